// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The client's view of a server level: block states read from it, block entities and entities as copies. */
public class ClientLevel extends Level {
    private final ServerLevel server;
    private final List<Player> players = new ArrayList<>();

    public ClientLevel(ServerLevel server) {
        super(server.m_46472_(), true);
        this.server = server;
        server.setClient(this);
    }

    @Override public BlockState m_8055_(BlockPos pos) { return server.m_8055_(pos); }
    @Override public List<Player> m_6907_() { return players; }

    /** Makes or drops the copy of the block entity at pos and loads it from the update packet (or update tag). */
    public void receiveBlockUpdate(BlockPos pos, BlockEntity serverBlockEntity, ClientboundBlockEntityDataPacket packet) {
        if (serverBlockEntity == null) {
            blockEntities.remove(pos);
            return;
        }
        BlockEntity copy = blockEntities.get(pos);
        if (copy == null || copy.m_58903_() != serverBlockEntity.m_58903_()) {
            copy = serverBlockEntity.m_58903_().m_155264_(pos, m_8055_(pos));
            copy.m_142339_(this);
            blockEntities.put(pos, copy);
        }
        copy.m_142466_(packet != null ? packet.m_131708_() : serverBlockEntity.m_5995_());
    }

    /** Drops the copy of an entity, as when it leaves what the client is sent, until the next update. */
    public void forget(int id) { entities.remove(id); }

    /** Keeps a copy of each server entity (same id) whose synced values and position follow the server's. */
    public void trackEntities() {
        Set<Integer> alive = new HashSet<>();
        for (Entity entity : server.allEntities()) {
            if (entity.m_6095_() == null) continue;
            alive.add(entity.m_19879_());
            Entity copy = entities.get(entity.m_19879_());
            if (copy == null) {
                copy = entity.m_6095_().m_20615_(this);
                if (copy == null) continue;
                copy.m_20234_(entity.m_19879_());
                copy.m_20084_(entity.m_20148_());
                entities.put(copy.m_19879_(), copy);
            }
            copy.m_20088_().copyFrom(entity.m_20088_());
            copy.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            copy.m_146922_(entity.m_146908_());
            copy.m_6593_(entity.m_7770_());
            copy.m_20340_(entity.m_20151_());
        }
        entities.keySet().removeIf(id -> !alive.contains(id));
    }
}
