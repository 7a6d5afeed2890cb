// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) { super(properties); this.block = block; }

    public Block m_40614_() { return block; }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // This stub checks only that the existing block can be replaced, skipping the game's
        // collision check, placement sound and the item's block-entity data.
        BlockPlaceContext place = new BlockPlaceContext(context);
        BlockPos pos = place.m_8083_();
        Level level = context.m_43725_();
        if (!level.m_8055_(pos).m_247087_()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(place);
        if (state == null) return InteractionResult.FAIL;
        ItemStack stack = context.m_43722_();
        if (!level.m_5776_()) {
            level.m_7731_(pos, state, 11);
            block.m_6402_(level, pos, level.m_8055_(pos), context.m_43723_(), stack);
            if (context.m_43723_() == null || !context.m_43723_().m_7500_()) stack.m_41774_(1);
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public String m_5524_() { return block.m_7705_(); }

    @Override
    public Component m_7626_(ItemStack stack) { return block.m_49954_(); }
}
