// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** The vanilla blocks the host brings: air and a plain building block. */
public class Blocks {
    public static final Block f_50016_ = new Block(BlockBehaviour.Properties.m_284310_().m_60996_());
    public static final Block f_50069_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5f));
}
