/*
 * Renames the restaurant registered at a sign, on request from its owner. The server-side handler
 * applies the same level, range, lookup and ownership checks as the other sign packets and then
 * sets the name; every failed check drops the request without a reply.
 */
package com.gartavel.network.packet;

import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantManager;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class RenameRestaurantPacket {
    private final BlockPos signPos;
    private final String name;

    public RenameRestaurantPacket(BlockPos signPos, String name) {
        this.signPos = signPos;
        this.name = name;
    }

    public static void encode(RenameRestaurantPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.signPos);
        // The name is limited to 64 on both write and read; decode must use the same limit as
        // encode.
        buffer.m_130072_(packet.name, 64);
    }

    public static RenameRestaurantPacket decode(FriendlyByteBuf buffer) {
        return new RenameRestaurantPacket(buffer.m_130135_(), buffer.m_130136_(64));
    }

    public static void handle(RenameRestaurantPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || !(player.m_9236_() instanceof ServerLevel level)) return;
            // Measured to the centre of the sign's block (the +0.5 offsets); a result above 64
            // ends the handler.
            if (player.m_20275_(packet.signPos.m_123341_() + 0.5D, packet.signPos.m_123342_() + 0.5D, packet.signPos.m_123343_() + 0.5D) > 64D) return;
            RestaurantManager manager = RestaurantManager.get(level);
            Restaurant restaurant = manager.findBySignPos(packet.signPos).orElse(null);
            if (restaurant == null || !restaurant.isOwner(player.m_20148_())) return;
            // The name is stored as received, with no trimming or emptiness check in this handler.
            restaurant.setName(packet.name);
            manager.m_77762_();
        });
        context.setPacketHandled(true);
    }
}
