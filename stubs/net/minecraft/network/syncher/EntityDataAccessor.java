// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    private final int id;

    /**
     * The serializer is dropped; the game's accessor keeps it.
     */
    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) { this.id = id; }

    public int m_135015_() { return id; }
}
