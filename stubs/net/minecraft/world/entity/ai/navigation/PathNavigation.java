// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.level.Level;

/** No path finding: the mob walks in a straight line to its target, through anything, and is done when there. */
public abstract class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    private double targetX, targetY, targetZ, speedModifier;
    private boolean moving;

    protected PathNavigation(Mob mob, Level level) { this.f_26494_ = mob; this.f_26495_ = level; }

    public boolean m_26519_(double x, double y, double z, double speedModifier) {
        this.targetX = x; this.targetY = y; this.targetZ = z; this.speedModifier = speedModifier; this.moving = true;
        return true;
    }

    public void m_26573_() { moving = false; }
    public boolean m_26571_() { return !moving; }

    public void m_7638_() {
        if (moving && MoveControl.step(f_26494_, targetX, targetY, targetZ, speedModifier * f_26494_.m_21133_(Attributes.f_22279_))) {
            moving = false;
        }
    }
}
