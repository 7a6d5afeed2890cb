/*
 * Asks the server for one category's menu of the restaurant at a sign and replies to the same
 * player with an OpenRestaurantMenuEditorPacket holding the sign position, menu title, category
 * and items. Unlike the packets that change a restaurant, the handler checks neither range nor
 * ownership before replying, and a restaurant with no menu in that category gets one through
 * getOrCreateMenu.
 */
package com.gartavel.network.packet;

import com.gartavel.network.ModNetwork;
import com.gartavel.restaurant.MenuCategory;
import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.restaurant.RestaurantMenu;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class RequestRestaurantMenuPacket {
    private final BlockPos signPos;
    private final MenuCategory category;

    public RequestRestaurantMenuPacket(BlockPos signPos) {
        // The one-argument form asks for the MAIN_DISH menu.
        this(signPos, MenuCategory.MAIN_DISH);
    }

    public RequestRestaurantMenuPacket(BlockPos signPos, MenuCategory category) {
        this.signPos = signPos;
        // Null becomes MAIN_DISH so the enum written by encode is never null.
        this.category = category == null ? MenuCategory.MAIN_DISH : category;
    }

    public static void encode(RequestRestaurantMenuPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.signPos);
        buffer.m_130068_(packet.category);
    }

    public static RequestRestaurantMenuPacket decode(FriendlyByteBuf buffer) {
        return new RequestRestaurantMenuPacket(buffer.m_130135_(), buffer.m_130066_(MenuCategory.class));
    }

    public static void handle(RequestRestaurantMenuPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || !(player.m_9236_() instanceof ServerLevel level)) return;

            RestaurantManager manager = RestaurantManager.get(level);
            Restaurant restaurant = manager.findBySignPos(packet.signPos).orElse(null);
            // This is the only failure that tells the player why no editor opened.
            if (restaurant == null) {
                player.m_213846_(Component.m_237113_("No registered restaurant found for this sign."));
                return;
            }

            RestaurantMenu menu = restaurant.getOrCreateMenu(packet.category);
            // The reply echoes the requested category rather than reading it from the menu, and
            // the distributor targets only the sender, so no other player receives this menu.
            ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new OpenRestaurantMenuEditorPacket(packet.signPos, menu.getTitle(), packet.category, menu.getItems())
            );
        });
        context.setPacketHandled(true);
    }
}
