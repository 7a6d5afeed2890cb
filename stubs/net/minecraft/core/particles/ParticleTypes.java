// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("end_rod");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("smoke");
    public static final SimpleParticleType f_123809_ = new SimpleParticleType("composter");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("crit");
    public static final SimpleParticleType f_175828_ = new SimpleParticleType("wax_on");
}
