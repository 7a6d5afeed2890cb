package com.gartavel.network.packet;

import com.gartavel.restaurant.MenuCategory;
import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.restaurant.RestaurantMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Client request to store a menu on the restaurant tied to a sign. It needs range and ownership.
 */
public class SaveRestaurantMenuPacket {
    private final BlockPos signPos;
    private final String title;
    private final MenuCategory category;
    private final List<ResourceLocation> items;

    public SaveRestaurantMenuPacket(BlockPos signPos, String title, MenuCategory category, List<ResourceLocation> items) {
        this.signPos = signPos;
        // A null title is stored as empty text so encode always has a string to write.
        this.title = title == null ? "" : title;
        this.category = category == null ? MenuCategory.MAIN_DISH : category;
        // The copy rejects nulls and can't be changed later through the caller's list.
        this.items = List.copyOf(items);
    }

    public static void encode(SaveRestaurantMenuPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.signPos);
        buffer.m_130072_(packet.title, 64);
        buffer.m_130068_(packet.category);
        // Count, then ids, in the order decode reads them.
        buffer.writeInt(packet.items.size());
        for (ResourceLocation item : packet.items) {
            buffer.m_130085_(item);
        }
    }

    public static SaveRestaurantMenuPacket decode(FriendlyByteBuf buffer) {
        BlockPos signPos = buffer.m_130135_();
        String title = buffer.m_130136_(64);
        MenuCategory category = buffer.m_130066_(MenuCategory.class);
        // The count comes straight from the buffer, and zero or negative gives an empty list.
        int size = buffer.readInt();
        List<ResourceLocation> items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            items.add(buffer.m_130281_());
        }
        return new SaveRestaurantMenuPacket(signPos, title, category, items);
    }

    public static void handle(SaveRestaurantMenuPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || !(player.m_9236_() instanceof ServerLevel level)) return;

            if (player.m_20275_(packet.signPos.m_123341_() + 0.5D, packet.signPos.m_123342_() + 0.5D, packet.signPos.m_123343_() + 0.5D) > 64D) return;

            RestaurantManager manager = RestaurantManager.get(level);
            Restaurant restaurant = manager.findBySignPos(packet.signPos).orElse(null);
            if (restaurant == null) {
                player.m_213846_(Component.m_237113_("No registered restaurant found for this sign."));
                return;
            }
            // Ownership is checked after the lookup so a missing restaurant gets its own message.
            if (!restaurant.isOwner(player.m_20148_())) {
                player.m_213846_(Component.m_237113_("Only the restaurant owner can change this restaurant."));
                return;
            }

            // Same filter as SaveMenuItemPacket: known, edible, first occurrence kept, order
            // preserved.
            List<ResourceLocation> edibleItems = new ArrayList<>();
            for (ResourceLocation itemId : packet.items) {
                Item item = ForgeRegistries.ITEMS.getValue(itemId);
                if (item != null && new ItemStack(item).m_41614_() && !edibleItems.contains(itemId)) {
                    edibleItems.add(itemId);
                }
            }

            // Built from the filtered list, so the client's list is never stored.
            restaurant.addOrReplaceMenu(new RestaurantMenu(packet.title, packet.category, edibleItems));
            manager.m_77762_();
        });
        context.setPacketHandled(true);
    }
}
