// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

/** The client's player: it shows the same inventory, chat, sneaking and game mode as its server player. */
public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    @SuppressWarnings("unchecked")
    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super((EntityType<? extends Player>) serverPlayer.m_6095_(), level, serverPlayer.m_7755_().getString(), serverPlayer.m_150109_(), serverPlayer.chat());
        this.serverPlayer = serverPlayer;
        m_20234_(serverPlayer.m_19879_());
        m_20084_(serverPlayer.m_20148_());
    }

    public ServerPlayer serverPlayer() { return serverPlayer; }

    @Override public boolean m_6144_() { return serverPlayer.m_6144_(); }
    @Override public boolean m_7500_() { return serverPlayer.m_7500_(); }
    @Override public double m_20185_() { return serverPlayer.m_20185_(); }
    @Override public double m_20186_() { return serverPlayer.m_20186_(); }
    @Override public double m_20189_() { return serverPlayer.m_20189_(); }
    @Override public float m_146908_() { return serverPlayer.m_146908_(); }
}
