// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.world.damagesource;

/** What hurts an entity; nothing in the stand-in deals damage. */
public class DamageSource {
}
