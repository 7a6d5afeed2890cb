/*
 * Carries a customer's id, name, the index of one request and an unavailable item's name to the
 * client, where handle opens the takeout negotiation screen with those four values. encode and
 * decode must keep the same field order (int, string, int, string) and the same 128 limit on both
 * strings, or the receiving side would misread the stream.
 */
package com.gartavel.network.packet;

import com.gartavel.client.ClientCustomerScreens;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class OpenTakeoutNegotiationPacket {
    private final int customerId;
    private final String customerName;
    private final int requestIndex;
    private final String unavailableItemName;

    public OpenTakeoutNegotiationPacket(int customerId, String customerName, int requestIndex, String unavailableItemName) {
        this.customerId = customerId;
        this.customerName = customerName;
        this.requestIndex = requestIndex;
        this.unavailableItemName = unavailableItemName;
    }

    public static void encode(OpenTakeoutNegotiationPacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.customerId);
        buffer.m_130072_(packet.customerName, 128);
        buffer.writeInt(packet.requestIndex);
        buffer.m_130072_(packet.unavailableItemName, 128);
    }

    public static OpenTakeoutNegotiationPacket decode(FriendlyByteBuf buffer) {
        return new OpenTakeoutNegotiationPacket(buffer.readInt(), buffer.m_130136_(128), buffer.readInt(), buffer.m_130136_(128));
    }

    public static void handle(OpenTakeoutNegotiationPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work is queued rather than run inline, and the nested supplier defers loading of the
        // client-only screen class, so a dedicated server that receives this never touches it.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientCustomerScreens.openTakeoutNegotiation(
                packet.customerId, packet.customerName, packet.requestIndex, packet.unavailableItemName)));
        context.setPacketHandled(true);
    }
}
