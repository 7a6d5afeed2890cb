/*
 * Server-to-client message that opens the player-facing menu screen for one category of the
 * restaurant at a sign, carrying the category and its item ids. The wire layout matches the editor
 * packet without the title: position, category, item count, then each id. handle forwards the
 * fields to ClientRestaurantScreens.openMenu on the client only.
 */
package com.gartavel.network.packet;

import com.gartavel.client.ClientRestaurantScreens;
import com.gartavel.restaurant.MenuCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class OpenRestaurantMenuPacket {

    private final BlockPos signPos;
    private final MenuCategory category;
    private final List<ResourceLocation> items;

    public OpenRestaurantMenuPacket(BlockPos signPos, MenuCategory category, List<ResourceLocation> items) {
        this.signPos = signPos;
        // A null category falls back to MAIN_DISH so encode always has a constant to write;
        // List.copyOf rejects a null list or a null entry.
        this.category = category == null ? MenuCategory.MAIN_DISH : category;
        this.items = List.copyOf(items);
    }

    public static void encode(OpenRestaurantMenuPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.signPos);
        buffer.m_130068_(packet.category);
        buffer.writeInt(packet.items.size());
        for (ResourceLocation item : packet.items) {
            buffer.m_130085_(item);
        }
    }

    public static OpenRestaurantMenuPacket decode(FriendlyByteBuf buffer) {
        BlockPos signPos = buffer.m_130135_();
        MenuCategory category = buffer.m_130066_(MenuCategory.class);
        // The count written by encode sizes the loop; a count of 0 yields an empty item list.
        int size = buffer.readInt();
        List<ResourceLocation> items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            items.add(buffer.m_130281_());
        }
        return new OpenRestaurantMenuPacket(signPos, category, items);
    }

    public static void handle(OpenRestaurantMenuPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Runs only on the client dist, keeping ClientRestaurantScreens off a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientRestaurantScreens.openMenu(packet.signPos, packet.category, packet.items)));
        context.setPacketHandled(true);
    }
}
