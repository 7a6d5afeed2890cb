// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public static class Properties {
        float strength;
        boolean noOcclusion;
        boolean air;
        boolean replaceable;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_60978_(float strength) { this.strength = strength; return this; }
        public Properties m_60955_() { this.noOcclusion = true; return this; }
        public Properties m_60996_() { this.air = true; this.replaceable = true; return this; }
    }

    protected boolean isAirBlock() { return properties.air; }
    protected boolean isReplaceableBlock() { return properties.replaceable; }
}
