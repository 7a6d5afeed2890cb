// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.util;

public class Mth {
    /** Degrees per radian (RAD_TO_DEG). */
    public static final float f_144834_ = 57.295776F;

    /**
     * Exact Math.atan2; the game's version uses a lookup-table approximation, so results can
     * differ slightly.
     */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
}
