// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of real transformation matrices. */
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.add(new Pose(new Matrix4f(), new Matrix3f())); }

    public void m_85837_(double x, double y, double z) { stack.getLast().pose.translate((float) x, (float) y, (float) z); }
    public void m_252880_(float x, float y, float z) { stack.getLast().pose.translate(x, y, z); }

    /**
     * Unlike Minecraft, which keeps the normal for uniform positive scales and
     * cube-root-normalizes otherwise, this applies the bare inverse scale.
     */
    public void m_85841_(float x, float y, float z) {
        stack.getLast().pose.scale(x, y, z);
        if (x != 0 && y != 0 && z != 0) stack.getLast().normal.scale(1 / x, 1 / y, 1 / z);
    }

    public void m_252781_(Quaternionf rotation) {
        stack.getLast().pose.rotate(rotation);
        stack.getLast().normal.rotate(rotation);
    }

    public void m_85836_() {
        Pose last = stack.getLast();
        stack.addLast(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal)));
    }

    /**
     * Minecraft's popPose removes the root without this check.
     */
    public void m_85849_() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack popped below its root");
        stack.removeLast();
    }

    public Pose m_85850_() { return stack.getLast(); }
    public boolean m_85851_() { return stack.size() == 1; }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }

        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }
}
