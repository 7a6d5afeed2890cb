/*
 * Opens or closes the restaurant at a sign on its owner's request. After the level, range, lookup
 * and ownership checks the handler sets the open flag; on closing it also finds that restaurant's
 * customers of each registered customer type near its bounds and tells each to leave, then reports
 * the outcome to the owner in chat.
 */
package com.gartavel.network.packet;

import com.gartavel.entity.CustomerEntity;
import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.setup.ModEntities;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;

public class ToggleRestaurantOpenPacket {
    private final BlockPos signPos;
    /**
     * The requested state, not a flip of the current one: sending true to an open restaurant
     * leaves it open.
     */
    private final boolean open;

    public ToggleRestaurantOpenPacket(BlockPos signPos, boolean open) {
        this.signPos = signPos;
        this.open = open;
    }

    public static void encode(ToggleRestaurantOpenPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.signPos);
        buffer.writeBoolean(packet.open);
    }

    public static ToggleRestaurantOpenPacket decode(FriendlyByteBuf buffer) {
        return new ToggleRestaurantOpenPacket(buffer.m_130135_(), buffer.readBoolean());
    }

    public static void handle(ToggleRestaurantOpenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || !(player.m_9236_() instanceof ServerLevel level)) return;

            // Same range rule as the other sign packets: above 64 from the centre of the sign's
            // block ends the handler with no message.
            if (player.m_20275_(packet.signPos.m_123341_() + 0.5D, packet.signPos.m_123342_() + 0.5D, packet.signPos.m_123343_() + 0.5D) > 64D) return;

            RestaurantManager manager = RestaurantManager.get(level);
            Optional<Restaurant> restaurant = manager.findBySignPos(packet.signPos);
            if (restaurant.isEmpty()) {
                player.m_213846_(Component.m_237113_("No registered restaurant found for this sign."));
                return;
            }
            if (!restaurant.get().isOwner(player.m_20148_())) {
                player.m_213846_(Component.m_237113_("Only the restaurant owner can change this restaurant."));
                return;
            }

            Restaurant value = restaurant.get();
            value.setOpen(packet.open);
            // Opening never touches customers, so the count stays 0 and the message below does not
            // show it.
            int leavingCustomers = packet.open ? 0 : makeAssignedCustomersLeave(level, value);
            manager.m_77762_();
            // For example closing a restaurant named Bistro with 3 customers found prints:
            // "Bistro" restaurant is closed. 3 customer(s) leaving.
            player.m_213846_(Component.m_237113_("\"" + value.getName() + "\" restaurant is " + (packet.open ? "opened." : "closed. " + leavingCustomers + " customer(s) leaving.")));
        });
        context.setPacketHandled(true);
    }

    private static int makeAssignedCustomersLeave(ServerLevel level, Restaurant restaurant) {
        // The search box is built from the restaurant's bounds and 128; an assigned customer
        // outside it is neither told to leave nor counted.
        AABB searchBounds = restaurant.getBounds().m_82400_(128D);
        int count = 0;
        for (EntityType<? extends CustomerEntity> customerType : ModEntities.customerTypes()) {
            // The filter matches on restaurant id, so customers of other restaurants inside the
            // box are left alone.
            for (CustomerEntity customer : level.m_142425_(customerType, searchBounds, candidate -> restaurant.getId().equals(candidate.getRestaurantId()))) {
                customer.leaveBecauseRestaurantClosed();
                count++;
            }
        }
        return count;
    }
}
