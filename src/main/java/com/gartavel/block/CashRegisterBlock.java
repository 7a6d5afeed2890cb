/*
 * Marks a restaurant's counter. When LayoutAnchorBlock binds it, the block claims its position as
 * the counter, and when unbound it releases that position.
 */
package com.gartavel.block;

import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.seating.RestaurantSeatingApi;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class CashRegisterBlock extends LayoutAnchorBlock {
    public CashRegisterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    protected void bind(RestaurantManager manager, BlockPos pos, Direction facing, ServerLevel level) {
        // The seating layout is marked only if assignCounter returns a restaurant. An empty result
        // leaves seating unmarked and does not report a failure.
        manager.assignCounter(pos).ifPresent(restaurant -> RestaurantSeatingApi.markCounter(pos, facing, level));
    }

    protected void unbind(RestaurantManager manager, BlockPos pos, ServerLevel level) {
        // Both the counter and the seating mark are cleared even if the earlier bind produced no
        // restaurant.
        manager.clearCounter(pos);
        RestaurantSeatingApi.unmarkCounter(pos, level);
    }
}
