/*
 * Server-to-client message carrying a customer id and name; on arrival it asks
 * ClientCustomerScreens to open the suggestion screen for that customer.
 */
package com.gartavel.network.packet;

import com.gartavel.client.ClientCustomerScreens;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class OpenCustomerSuggestionPacket {

    private final int customerId;
    private final String customerName;

    public OpenCustomerSuggestionPacket(int customerId, String customerName) {
        this.customerId = customerId;
        this.customerName = customerName;
    }

    public static void encode(OpenCustomerSuggestionPacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.customerId);
        // The 128 length cap here must stay equal to the one in decode.
        buffer.m_130072_(packet.customerName, 128);
    }

    public static OpenCustomerSuggestionPacket decode(FriendlyByteBuf buffer) {
        return new OpenCustomerSuggestionPacket(buffer.readInt(), buffer.m_130136_(128));
    }

    public static void handle(OpenCustomerSuggestionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The call runs only on the client dist; the nested supplier keeps ClientCustomerScreens
        // from being loaded on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientCustomerScreens.openSuggestion(packet.customerId, packet.customerName)));
        context.setPacketHandled(true);
    }
}
