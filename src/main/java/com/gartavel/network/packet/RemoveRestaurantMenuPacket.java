/*
 * Lets a restaurant's owner take one category's menu off the restaurant and get it back as a menu
 * item. The client sends the sign position and category; on the server the handler checks the
 * sender's level, a range check against the sign's block centre, that a restaurant is registered
 * at that sign and that the sender owns it, and only then removes the menu and hands over a filled
 * item stack.
 */
package com.gartavel.network.packet;

import com.gartavel.item.RestaurantMenuItem;
import com.gartavel.restaurant.MenuCategory;
import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.restaurant.RestaurantMenu;
import com.gartavel.setup.ModItems;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class RemoveRestaurantMenuPacket {
    private final BlockPos signPos;
    private final MenuCategory category;

    public RemoveRestaurantMenuPacket(BlockPos signPos, MenuCategory category) {
        this.signPos = signPos;
        // A null category falls back to MAIN_DISH, so encode never writes a null enum.
        this.category = category == null ? MenuCategory.MAIN_DISH : category;
    }

    public static void encode(RemoveRestaurantMenuPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.signPos);
        buffer.m_130068_(packet.category);
    }

    public static RemoveRestaurantMenuPacket decode(FriendlyByteBuf buffer) {
        return new RemoveRestaurantMenuPacket(buffer.m_130135_(), buffer.m_130066_(MenuCategory.class));
    }

    public static void handle(RemoveRestaurantMenuPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Senders not in a server level are dropped silently.
            if (player == null || !(player.m_9236_() instanceof ServerLevel level)) return;
            // Squared distance: the player must be within 8 blocks of the sign
            if (player.m_20275_(packet.signPos.m_123341_() + 0.5D, packet.signPos.m_123342_() + 0.5D, packet.signPos.m_123343_() + 0.5D) > 64D) return;

            RestaurantManager manager = RestaurantManager.get(level);
            Restaurant restaurant = manager.findBySignPos(packet.signPos).orElse(null);
            // An unknown sign gives no message here, unlike the ownership failure below.
            if (restaurant == null) return;
            if (!restaurant.isOwner(player.m_20148_())) {
                player.m_213846_(Component.m_237113_("Only the restaurant owner can change this restaurant."));
                return;
            }

            // The menu is fetched before removal so its title, category and items can still be
            // copied after removeMenu drops it; if the lookup or the removal fails, nothing is
            // handed back.
            RestaurantMenu removedMenu = restaurant.getMenuByCategory(packet.category).orElse(null);
            if (removedMenu == null || !restaurant.removeMenu(packet.category)) return;

            ItemStack returnedMenu = new ItemStack(ModItems.RESTAURANT_MENU.get());
            // The category saved on the stack is read from the removed menu, not taken from the
            // packet.
            RestaurantMenuItem.saveMenu(returnedMenu, removedMenu.getTitle(), removedMenu.getCategory(), removedMenu.getItems());
            player.m_150109_().m_150079_(returnedMenu);
            // Reached only after a removal actually happened.
            manager.m_77762_();
            player.m_213846_(Component.m_237113_(packet.category.getDisplayName() + " menu removed and returned."));
        });
        context.setPacketHandled(true);
    }
}
