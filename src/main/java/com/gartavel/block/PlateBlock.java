/*
 * Plate block with a FILLED state and a PlateBlockEntity that holds the foods on it. Placing it
 * from an item copies that item's foods, read through PlateItem.getFoods, into the new block
 * entity, and the entity keeps FILLED in step.
 */
package com.gartavel.block;

import com.gartavel.item.PlateItem;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class PlateBlock extends Block implements EntityBlock {
    public static final BooleanProperty FILLED = BooleanProperty.m_61465_("filled");

    public PlateBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // FILLED starts false, and PlateBlockEntity rewrites it each time its meals change.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FILLED, false));
    }

    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // The foods are copied only when level.m_5776_() is false and the entity at pos is a
        // PlateBlockEntity. setMeals then sets FILLED from whether any copied food was non-empty.
        if (!level.m_5776_() && level.m_7702_(pos) instanceof PlateBlockEntity plate) {
            plate.setMeals(PlateItem.getFoods(stack));
        }
    }

    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each plate position gets its own PlateBlockEntity, which the placement hook above looks
        // up at pos.
        return new PlateBlockEntity(pos, state);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FILLED);
    }
}
