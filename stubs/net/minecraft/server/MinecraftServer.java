// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** The server: its levels and the tick (ServerTickEvent START, every entity, ServerTickEvent END). */
public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private int tickCount;

    public void addLevel(ServerLevel level) { levels.add(level); }
    public Iterable<ServerLevel> m_129785_() { return levels; }
    public int m_129921_() { return tickCount; }

    public void tickServer() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels) {
            // Entities tick straight from the server loop; no per-level tick events are posted,
            // unlike Forge.
            for (Entity entity : level.allEntities()) {
                if (!entity.m_213877_()) entity.m_8119_();
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
