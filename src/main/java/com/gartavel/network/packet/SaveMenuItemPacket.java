/*
 * Writes a title, category and item list from the client's editor into the restaurant menu item
 * held in one of the sender's hands. The item list travels as a count followed by that many
 * resource locations; on the server the handler drops entries that are not registered items, fail
 * the item check or repeat an earlier entry, and then saves the result onto the held stack.
 */
package com.gartavel.network.packet;

import com.gartavel.item.RestaurantMenuItem;
import com.gartavel.restaurant.MenuCategory;
import com.gartavel.setup.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class SaveMenuItemPacket {
    private final InteractionHand hand;
    private final String title;
    private final MenuCategory category;
    private final List<ResourceLocation> items;

    public SaveMenuItemPacket(InteractionHand hand, String title, MenuCategory category, List<ResourceLocation> items) {
        this.hand = hand;
        this.title = title;
        this.category = category == null ? MenuCategory.MAIN_DISH : category;
        // List.copyOf stores an unmodifiable copy and throws on a null list or a null entry, so
        // callers must pass neither.
        this.items = List.copyOf(items);
    }

    public static void encode(SaveMenuItemPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130068_(packet.hand);
        buffer.m_130072_(packet.title, 64);
        buffer.m_130068_(packet.category);
        // The count is written first because decode needs it to know how many locations to read.
        buffer.writeInt(packet.items.size());
        for (ResourceLocation item : packet.items) {
            buffer.m_130085_(item);
        }
    }

    public static SaveMenuItemPacket decode(FriendlyByteBuf buffer) {
        // Reads run in exactly the order encode writes: hand, title, category, count, then the
        // items.
        InteractionHand hand = buffer.m_130066_(InteractionHand.class);
        String title = buffer.m_130136_(64);
        MenuCategory category = buffer.m_130066_(MenuCategory.class);
        // The count comes straight from the buffer; zero or a negative value leaves the list
        // empty.
        int size = buffer.readInt();
        List<ResourceLocation> items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            items.add(buffer.m_130281_());
        }
        return new SaveMenuItemPacket(hand, title, category, items);
    }

    public static void handle(SaveMenuItemPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            ItemStack stack = player.m_21120_(packet.hand);
            // If the chosen hand does not hold a restaurant menu, the request is dropped and
            // nothing is saved.
            if (!stack.m_150930_(ModItems.RESTAURANT_MENU.get())) return;

            // Keep only known, edible items, without duplicates
            List<ResourceLocation> edibleItems = new ArrayList<>();
            for (ResourceLocation itemId : packet.items) {
                Item item = ForgeRegistries.ITEMS.getValue(itemId);
                // Order is kept and only the first copy survives: for example ids [a, b, a] where
                // a passes and b fails give [a].
                if (item != null && new ItemStack(item).m_41614_() && !edibleItems.contains(itemId)) {
                    edibleItems.add(itemId);
                }
            }

            RestaurantMenuItem.saveMenu(stack, packet.title, packet.category, edibleItems);
        });
        context.setPacketHandled(true);
    }
}
