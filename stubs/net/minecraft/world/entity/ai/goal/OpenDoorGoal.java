// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/** Stock goal: the stand-in world has no doors, so it never runs. */
public class OpenDoorGoal extends Goal {
    /**
     * Accepts any mob; the game's constructor throws unless the mob uses ground navigation.
     */
    public OpenDoorGoal(Mob mob, boolean closeDoor) {
    }

    @Override
    public boolean m_8036_() { return false; }
}
