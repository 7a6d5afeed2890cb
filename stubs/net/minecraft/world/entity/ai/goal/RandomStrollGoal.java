// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/** Stock goal: left idle in the stand-in so that a run stays repeatable. */
public class RandomStrollGoal extends Goal {
    /**
     * No flags are set; the game's goal claims MOVE.
     */
    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
    }

    @Override
    public boolean m_8036_() { return false; }
}
