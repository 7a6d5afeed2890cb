/*
 * A Forge event handler that cancels breaking a linked restaurant sign when the breaking player is
 * not the restaurant's owner. Because the method is not static, it fires only for an instance
 * registered on the event bus.
 */
package com.gartavel.block;

import com.gartavel.restaurant.Restaurant;
import com.gartavel.setup.ModBlocks;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class RestaurantSignProtectionEvents {
    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        // Every block other than the restaurant sign is ignored.
        if (!event.getState().m_60713_(ModBlocks.RESTAURANT_SIGN.get())) {
            return;
        }

        // The event hands over a level accessor, so non-Level accessors and players that are not a
        // ServerPlayer pass through unchecked.
        if (!(event.getPlayer() instanceof ServerPlayer player) || !(event.getLevel() instanceof Level level)) {
            return;
        }

        Optional<Restaurant> restaurant = RestaurantSignBlock.getAnchoredRestaurant(level, event.getPos());
        // A sign with no resolvable restaurant can be broken by anyone. Cancelling the event keeps
        // the block in place, so neither the linked drop nor the detach runs.
        if (restaurant.isPresent() && !restaurant.get().isOwner(player.m_20148_())) {
            event.setCanceled(true);
            player.m_213846_(Component.m_237113_("Only the restaurant owner can remove this sign."));
        }
    }
}
