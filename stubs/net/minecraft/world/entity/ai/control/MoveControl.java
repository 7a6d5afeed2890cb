// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Moves the mob straight towards the wanted position at its movement speed times the given factor. */
public class MoveControl {
    private final Mob mob;
    private double wantedX, wantedY, wantedZ, speed;
    private boolean hasWanted;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void m_6849_(double x, double y, double z, double speed) {
        this.wantedX = x; this.wantedY = y; this.wantedZ = z; this.speed = speed; this.hasWanted = true;
    }

    public void m_8126_() {
        if (!hasWanted) return;
        if (!step(mob, wantedX, wantedY, wantedZ, speed * mob.m_21133_(Attributes.f_22279_))) return;
        hasWanted = false;
    }

    /** One tick's straight-line step; true once the mob stands at the target. */
    public static boolean step(Mob mob, double x, double y, double z, double distance) {
        double dx = x - mob.m_20185_(), dy = y - mob.m_20186_(), dz = z - mob.m_20189_();
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length <= distance || length < 1.0E-4) {
            mob.m_6034_(x, y, z);
            return true;
        }
        if (distance <= 0) return false;
        double scale = distance / length;
        mob.m_6034_(mob.m_20185_() + dx * scale, mob.m_20186_() + dy * scale, mob.m_20189_() + dz * scale);
        mob.m_146922_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
        return false;
    }
}
