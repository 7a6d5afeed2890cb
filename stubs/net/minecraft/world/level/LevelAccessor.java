// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.world.level;

/** What a block event's level is typed as. */
public interface LevelAccessor {
}
