/*
 * Marks a restaurant's door bell. Through LayoutAnchorBlock's bind and unbind hooks, it claims or
 * releases its position with the restaurant manager and the seating layout.
 */
package com.gartavel.block;

import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.seating.RestaurantSeatingApi;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DoorBellBlock extends LayoutAnchorBlock {
    public DoorBellBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    protected void bind(RestaurantManager manager, BlockPos pos, Direction facing, ServerLevel level) {
        // The seating layout learns of the bell and its facing only if assignDoorBell yields a
        // restaurant. Otherwise nothing is marked.
        manager.assignDoorBell(pos).ifPresent(restaurant -> RestaurantSeatingApi.markDoorBell(pos, facing, level));
    }

    protected void unbind(RestaurantManager manager, BlockPos pos, ServerLevel level) {
        // Clearing is unconditional: both steps run even if binding never succeeded.
        manager.clearDoorBell(pos);
        RestaurantSeatingApi.unmarkDoorBell(pos, level);
    }
}
