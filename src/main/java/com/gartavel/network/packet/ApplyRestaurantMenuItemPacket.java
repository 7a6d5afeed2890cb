/*
 * Carries a sign position, an inventory slot and an optional category to the server, where the
 * handler copies the menu item in that slot onto the restaurant at the sign. The handler is a
 * chain of early returns: sender present, server level, range, slot bounds, item type, category
 * match, restaurant found and ownership. Only when every check passes does it build a
 * RestaurantMenu from the stack and store it. A category mismatch or a non-owner gets a chat
 * message; every other rejection drops the request silently.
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

public class ApplyRestaurantMenuItemPacket {

    private final BlockPos signPos;
    private final int slot;
    private final MenuCategory category;

    /**
     * A null category means the handler accepts a menu item of any category.
     */
    public ApplyRestaurantMenuItemPacket(BlockPos signPos, int slot) {
        this(signPos, slot, null);
    }

    public ApplyRestaurantMenuItemPacket(BlockPos signPos, int slot, MenuCategory category) {
        this.signPos = signPos;
        this.slot = slot;
        this.category = category;
    }

    public static void encode(ApplyRestaurantMenuItemPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.signPos);
        buffer.writeInt(packet.slot);
        // The presence flag goes first so decode knows whether a category follows; decode must
        // read the fields in exactly this order.
        buffer.writeBoolean(packet.category != null);
        if (packet.category != null) {
            buffer.m_130068_(packet.category);
        }
    }

    public static ApplyRestaurantMenuItemPacket decode(FriendlyByteBuf buffer) {
        BlockPos signPos = buffer.m_130135_();
        int slot = buffer.readInt();
        MenuCategory category = buffer.readBoolean()
                ? buffer.m_130066_(MenuCategory.class)
                : null;
        return new ApplyRestaurantMenuItemPacket(signPos, slot, category);
    }

    public static void handle(ApplyRestaurantMenuItemPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork defers the body to the main thread, so the inventory and restaurant data are
        // touched there rather than on the network thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            if (!(player.m_9236_() instanceof ServerLevel level)) {
                return;
            }

            // Coordinates plus 0.5 target the centre of the sign block; a value above 64 from
            // m_20275_ ends handling.
            if (player.m_20275_(packet.signPos.m_123341_() + 0.5D, packet.signPos.m_123342_() + 0.5D,
                    packet.signPos.m_123343_() + 0.5D) > 64D) {
                return;
            }

            // The slot must lie from 0 up to, but not including, the inventory's m_6643_ count;
            // for example -1, or a slot equal to that count, is ignored before m_8020_ reads it.
            if (packet.slot < 0 || packet.slot >= player.m_150109_().m_6643_()) {
                return;
            }

            ItemStack stack = player.m_150109_().m_8020_(packet.slot);
            if (!stack.m_150930_(ModItems.RESTAURANT_MENU.get())) {
                return;
            }

            MenuCategory stackCategory = RestaurantMenuItem.getMenuCategory(stack);
            // When the screen asked for a particular category, a stack of any other category is
            // refused and the player is told which slot it belongs in.
            if (packet.category != null && stackCategory != packet.category) {
                player.m_213846_(Component.m_237113_(
                        "That menu belongs in the " + stackCategory.getDisplayName() + " slot."));
                return;
            }

            RestaurantManager manager = RestaurantManager.get(level);
            Restaurant restaurant = manager.findBySignPos(packet.signPos).orElse(null);
            if (restaurant == null) {
                return;
            }
            if (!restaurant.isOwner(player.m_20148_())) {
                player.m_213846_(Component.m_237113_("Only the restaurant owner can change this restaurant."));
                return;
            }

            // Title, category and items all come from the stack, not the packet, so the packet's
            // category only filters; addOrReplaceMenu receives the stack's own category.
            RestaurantMenu menu = new RestaurantMenu(
                    RestaurantMenuItem.getMenuTitle(stack),
                    RestaurantMenuItem.getMenuCategory(stack),
                    RestaurantMenuItem.getMenuItems(stack)
            );
            restaurant.addOrReplaceMenu(menu);
            manager.m_77762_();

            player.m_213846_(Component.m_237113_(
                    "Restaurant menu applied: " + menu.getCategory().getDisplayName() + " with "
                            + menu.getItems().size() + " item(s)."));
        });
        // Marked handled immediately after queuing; the queued body runs later.
        context.setPacketHandled(true);
    }
}
