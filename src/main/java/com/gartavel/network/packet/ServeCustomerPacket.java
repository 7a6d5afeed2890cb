/*
 * Carries one action from the client's customer screen to a customer entity on the server, along
 * with a suggestion string and a request index that only some actions use. The handler looks the
 * entity up by id in the sender's level, requires it to be a CustomerEntity within range, and
 * forwards to the CustomerEntity method matching the action, passing the sender along.
 */
package com.gartavel.network.packet;

import com.gartavel.entity.CustomerEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class ServeCustomerPacket {
    public enum Action { SERVE, UNAVAILABLE, SUGGEST, UNAVAILABLE_ITEM, LOSE_REQUEST, REPLACE_ITEM, CANCEL_REPLACE_ITEM }

    private final int customerId;
    private final Action action;
    private final String suggestion;
    private final int requestIndex;

    public ServeCustomerPacket(int customerId, Action action, String suggestion) {
        // The three-argument form fills requestIndex with -1; SERVE, UNAVAILABLE, SUGGEST and
        // LOSE_REQUEST never read the index in handle.
        this(customerId, action, suggestion, -1);
    }

    public ServeCustomerPacket(int customerId, Action action, String suggestion, int requestIndex) {
        this.customerId = customerId;
        this.action = action;
        this.suggestion = suggestion;
        this.requestIndex = requestIndex;
    }

    public static void encode(ServeCustomerPacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.customerId);
        buffer.m_130068_(packet.action);
        // The suggestion is written for every action, including those that ignore it, keeping the
        // layout fixed at int, enum, string, int.
        buffer.m_130072_(packet.suggestion, 128);
        buffer.writeInt(packet.requestIndex);
    }

    public static ServeCustomerPacket decode(FriendlyByteBuf buffer) {
        return new ServeCustomerPacket(buffer.readInt(), buffer.m_130066_(Action.class), buffer.m_130136_(128), buffer.readInt());
    }

    public static void handle(ServeCustomerPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || player.m_9236_() == null) return;

            // Customer must exist and be within 6 blocks (squared distance)
            Entity entity = player.m_9236_().m_6815_(packet.customerId);
            // A missing id, any other entity type or a result above 36 ends the handler without a
            // reply.
            if (!(entity instanceof CustomerEntity customer) || player.m_20280_(customer) > 36D) return;

            // Each Action constant has a case here; since this is a switch statement with no
            // default, a new constant without a case would do nothing.
            switch (packet.action) {
                case SERVE -> {
                    // SERVE is the only action that branches, choosing the held-package path for
                    // takeout customers and the held-plate path for dine-in ones.
                    if (customer.isTakeoutCustomer()) {
                        customer.serveTakeoutFromHeldPackage(player);
                    } else {
                        customer.serveDineInFromHeldPlate(player);
                    }
                }
                case UNAVAILABLE      -> customer.markCurrentRequestUnavailable(player);
                case SUGGEST          -> customer.serveSuggestionFromInventory(player, packet.suggestion);
                case UNAVAILABLE_ITEM -> customer.startUnavailableNegotiation(player, packet.requestIndex);
                case LOSE_REQUEST     -> customer.loseRequest(player);
                case REPLACE_ITEM     -> customer.replaceTakeoutRequest(player, packet.requestIndex, packet.suggestion);
                case CANCEL_REPLACE_ITEM -> customer.cancelTakeoutRequestReplacement(player, packet.requestIndex);
            }
        });
        context.setPacketHandled(true);
    }
}
