// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Runs goals by priority: a goal starts when it can be used and no running goal of higher or equal priority holds one of its flags. */
public class GoalSelector {
    private final List<Wrapped> goals = new ArrayList<>();
    private final Map<Goal.Flag, Wrapped> locked = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    public void tick() {
        for (Wrapped wrapped : goals) {
            if (wrapped.running && !wrapped.goal.m_8045_()) stop(wrapped);
        }
        for (Wrapped wrapped : goals) {
            if (wrapped.running || !canTakeFlags(wrapped) || !wrapped.goal.m_8036_()) continue;
            for (Goal.Flag flag : wrapped.goal.m_7684_()) {
                Wrapped owner = locked.get(flag);
                if (owner != null) stop(owner);
                locked.put(flag, wrapped);
            }
            wrapped.running = true;
            wrapped.goal.m_8056_();
        }
        for (Wrapped wrapped : goals) {
            if (wrapped.running) wrapped.goal.m_8037_();
        }
    }

    private boolean canTakeFlags(Wrapped wrapped) {
        for (Goal.Flag flag : wrapped.goal.m_7684_()) {
            Wrapped owner = locked.get(flag);
            if (owner != null && (owner.priority <= wrapped.priority || !owner.goal.m_6767_())) return false;
        }
        return true;
    }

    private void stop(Wrapped wrapped) {
        wrapped.running = false;
        wrapped.goal.m_8041_();
        locked.values().removeIf(owner -> owner == wrapped);
    }

    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }
}
