// Stand-in for Forge 47 (stubs/, not Forge's code): only what the mod calls, under the names it uses.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static int nextContainerId;

    /** The server menu from the provider; the client menu from its MenuType with the extra data; then the screen registered for it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.f_36096_ != null) player.f_36096_.m_6877_(player);
        int id = ++nextContainerId % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        Minecraft minecraft = Minecraft.m_91087_();
        MenuType type = menu.m_6772_();
        AbstractContainerMenu clientMenu = type.create(id, minecraft.f_91074_.m_150109_(), extraData);
        MenuScreens.m_96201_(type, minecraft, id, provider.m_5446_(), clientMenu, minecraft.f_91074_.m_150109_());
    }
}
