/*
 * Toggles a counter marker on the clicked block, on the server only. A block already marked as a
 * counter is unmarked and cleared from the restaurant manager. Otherwise the manager must first
 * accept the spot through assignCounter before the marker is placed. Every server outcome sends a
 * message to the player, when there is one, and returns CONSUME. A successful mark also spawns
 * particles above the block.
 */
package com.gartavel.item;

import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.seating.RestaurantSeatingApi;
import com.gartavel.seating.SeatingMarkSavedData;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public class CounterToolItem extends Item {
    public CounterToolItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // On the client this returns SUCCESS without changing anything; all marker and manager
        // state is changed server-side.
        if (!(context.m_43725_() instanceof ServerLevel level)) return InteractionResult.SUCCESS;

        // The saved marker data decides between remove and add, so clicking the same block twice
        // toggles it.
        if (SeatingMarkSavedData.get(level).isCounter(context.m_8083_())) {
            RestaurantSeatingApi.unmarkCounter(context.m_8083_(), level);
            RestaurantManager.get(level).clearCounter(context.m_8083_());
            if (context.m_43723_() != null) {
                context.m_43723_().m_5661_(Component.m_237113_("Counter spot removed."), true);
            }
            return InteractionResult.CONSUME;
        }

        // An empty result means the manager rejected the position, and in that case no marker is
        // written.
        if (RestaurantManager.get(level).assignCounter(context.m_8083_()).isEmpty()) {
            if (context.m_43723_() != null) {
                context.m_43723_().m_5661_(Component.m_237113_("Counter must be inside or near a restaurant."), true);
            }
            return InteractionResult.CONSUME;
        }

        RestaurantSeatingApi.markCounter(context.m_8083_(), level);
        if (context.m_43723_() != null) {
            context.m_43723_().m_5661_(Component.m_237113_("Counter spot marked."), true);
        }
        // Ten particles are spread around the point centred over the block and one block above its
        // base.
        level.m_8767_(ParticleTypes.f_175828_, context.m_8083_().m_123341_() + 0.5,
                context.m_8083_().m_123342_() + 1.0, context.m_8083_().m_123343_() + 0.5,
                10, 0.25, 0.25, 0.25, 0.0);
        return InteractionResult.CONSUME;
    }
}
