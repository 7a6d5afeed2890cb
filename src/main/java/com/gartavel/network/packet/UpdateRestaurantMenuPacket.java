/*
 * Carries a client request to add or remove one item on a restaurant's menu in a given category,
 * with the restaurant identified by its sign's block position. encode and decode write and read
 * the four fields in the same order (position, category, item id, action), so the two must change
 * together. handle queues the change onto the server thread. There it checks that a sender exists,
 * the sender's distance to the sign, that a restaurant is registered there, ownership, and for ADD
 * that the item is edible. Only then does it edit the menu and make the final call on the manager.
 */
package com.gartavel.network.packet;

import com.gartavel.restaurant.MenuCategory;
import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantManager;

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

public class UpdateRestaurantMenuPacket {
    private final BlockPos signPos;
    private final MenuCategory category;
    private final ResourceLocation itemId;
    private final Action action;

    public enum Action {
        ADD, REMOVE
    }

    /**
     * Shorter form for callers that pick no category; the request lands in MAIN_DISH.
     */
    public UpdateRestaurantMenuPacket(BlockPos signPos, ResourceLocation itemId, Action action) {
        this(signPos, MenuCategory.MAIN_DISH, itemId, action);
    }

    public UpdateRestaurantMenuPacket(BlockPos signPos, MenuCategory category, ResourceLocation itemId, Action action) {
        this.signPos = signPos;
        // A null category falls back to MAIN_DISH, matching the fallback in Restaurant's menu
        // lookups, so encode never gets a null enum.
        this.category = category == null ? MenuCategory.MAIN_DISH : category;
        this.itemId = itemId;
        this.action = action;
    }

    public static void encode(UpdateRestaurantMenuPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.signPos);
        buffer.m_130068_(packet.category);
        buffer.m_130085_(packet.itemId);
        buffer.m_130068_(packet.action);
    }

    /**
     * Java evaluates arguments left to right, which keeps this read order matching encode;
     * reordering them would misread the buffer.
     */
    public static UpdateRestaurantMenuPacket decode(FriendlyByteBuf buffer) {
        return new UpdateRestaurantMenuPacket(buffer.m_130135_(), buffer.m_130066_(MenuCategory.class),
            buffer.m_130281_(), buffer.m_130066_(Action.class));
    }

    public static void handle(UpdateRestaurantMenuPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The body runs later on the server thread, where level and saved-data access belong;
        // setPacketHandled below runs at once, before the queued work.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Drops the request when there is no sending player or the player's level is not a
            // server level.
            if (player == null || !(player.m_9236_() instanceof ServerLevel level)) {
                return;
            }

            // Squared distance: the player must be within 8 blocks of the sign
            if (player.m_20275_(packet.signPos.m_123341_() + 0.5, packet.signPos.m_123342_() + 0.5, packet.signPos.m_123343_() + 0.5) > 64.0) {
                return;
            }

            Restaurant restaurant = RestaurantManager.get(level).findBySignPos(packet.signPos).orElse(null);
            if (restaurant == null) {
                player.m_213846_(Component.m_237113_("No registered restaurant found for this sign."));
                return;
            }
            // isOwner also passes when the restaurant has no owner, so an unowned restaurant can
            // be edited by any player within range.
            if (!restaurant.isOwner(player.m_20148_())) {
                player.m_213846_(Component.m_237113_("Only the restaurant owner can change this restaurant."));
                return;
            }

            if (packet.action == Action.ADD) {
                // Only ADD checks the item: a null registry result or a stack that fails the
                // edibility test is refused, while REMOVE accepts any id.
                Item item = ForgeRegistries.ITEMS.getValue(packet.itemId);
                if (item == null || !new ItemStack(item).m_41614_()) {
                    player.m_213846_(Component.m_237113_("Only edible items can be added to the menu."));
                    return;
                }
                // getOrCreateMenu adds an empty menu for the category when none exists, so the
                // first ADD in a new category creates that menu.
                restaurant.getOrCreateMenu(packet.category).addItem(packet.itemId);
            } else {
                // Removal also goes through getOrCreateMenu, so a REMOVE in a category with no
                // menu leaves a new empty menu of that category behind.
                restaurant.getOrCreateMenu(packet.category).removeItem(packet.itemId);
            }

            // Reached only after a menu change; every refusal above returns before this call.
            RestaurantManager.get(level).m_77762_();
        });
        context.setPacketHandled(true);
    }
}
