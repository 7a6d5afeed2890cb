// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<SentParticles> particles = new ArrayList<>();
    private ClientLevel client;

    public ServerLevel(ResourceKey<Level> dimension, Map<String, CompoundTag> savedData) {
        super(dimension, false);
        this.dataStorage = new DimensionDataStorage(savedData);
    }

    public DimensionDataStorage m_8895_() { return dataStorage; }
    @Override public List<ServerPlayer> m_6907_() { return players; }
    public void addPlayer(ServerPlayer player) { players.add(player); }

    /** The client level that watches this one. */
    public void setClient(ClientLevel client) { this.client = client; }

    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity blockEntity = m_7702_(pos);
        ClientboundBlockEntityDataPacket packet = blockEntity == null ? null : blockEntity.m_58483_();
        if (client != null) client.receiveBlockUpdate(pos, blockEntity, packet);
    }

    /**
     * This stub always returns true, while the game returns false when the entity cannot be added,
     * for example a removed entity or one whose UUID is already in the level.
     */
    @Override
    public boolean m_7967_(Entity entity) {
        super.m_7967_(entity);
        if (client != null) client.trackEntities();
        return true;
    }

    /** Every position holding a block other than air. */
    public java.util.Set<BlockPos> knownPositions() { return new java.util.HashSet<>(states.keySet()); }

    /** Loading a saved block: its state with no placement callbacks. */
    public void putState(BlockPos pos, BlockState state) { states.put(pos, state); }

    /** Loading a saved block entity. */
    public void putBlockEntity(BlockEntity blockEntity) {
        blockEntity.m_142339_(this);
        blockEntities.put(blockEntity.m_58899_(), blockEntity);
        m_7260_(blockEntity.m_58899_(), blockEntity.m_58900_(), blockEntity.m_58900_(), 3);
    }

    public List<Entity> allEntities() { return new ArrayList<>(entities.values()); }

    /**
     * This stub sends nothing and always returns 0, whereas the game sends the particles to every
     * player in the level and returns how many players received them.
     */
    public int m_8767_(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return 0;
    }

    /**
     * This stub records the particles and always returns true, ignoring longDistance; the game
     * sends them only to a player in this level within range (32 blocks, or 512 when longDistance)
     * and returns whether it did.
     */
    public boolean m_8624_(ServerPlayer player, ParticleOptions type, boolean longDistance, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(player, type, x, y, z, count));
        return true;
    }

    /** Particles sent to players, oldest first. */
    public List<SentParticles> sentParticles() { return particles; }

    public record SentParticles(ServerPlayer player, ParticleOptions type, double x, double y, double z, int count) {
    }
}
