/*
 * Base class for blocks that face one horizontal way and register with a server level's
 * RestaurantManager while they exist. A subclass supplies bind and unbind. The placement hook
 * calls bind with the FACING stored in the placed state, and the removal hook calls unbind before
 * the normal removal runs. Both hooks act only when the level is a ServerLevel, so a client-side
 * level never reaches RestaurantManager.
 */
package com.gartavel.block;

import com.gartavel.restaurant.RestaurantManager;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** A facing block that binds itself to the nearby restaurant while it stands (door bell, cash register). */
public abstract class LayoutAnchorBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    protected LayoutAnchorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // FACING has to be in the default state because the state definition below adds it; NORTH
        // is the value a state keeps when placement does not set one.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    /**
     * Receives the manager of the level the block was placed in, together with the position and
     * the FACING read from the placed state.
     */
    protected abstract void bind(RestaurantManager manager, BlockPos pos, Direction facing, ServerLevel level);

    protected abstract void unbind(RestaurantManager manager, BlockPos pos, ServerLevel level);

    public BlockState m_5573_(BlockPlaceContext context) {
        // The placement state takes FACING from the placement context's direction, so the stored
        // facing depends on how the block was placed and not on the NORTH default.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        if (level instanceof ServerLevel serverLevel) {
            // bind runs after super, and the facing it receives is the one stored in the placed
            // state.
            bind(RestaurantManager.get(serverLevel), pos, state.m_61143_(FACING), serverLevel);
        }
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The old state is compared with the new state's block, so unbind is skipped when the same
        // block stays and only its state changes, such as a new FACING. It runs before super.
        if (!state.m_60713_(newState.m_60734_()) && level instanceof ServerLevel serverLevel) {
            unbind(RestaurantManager.get(serverLevel), pos, serverLevel);
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Adding FACING here is what lets the constructor and the placement state set it.
        builder.m_61104_(FACING);
    }
}
