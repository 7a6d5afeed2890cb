// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Draws nothing: records the vertices, text and items it was asked to draw, so a run can read a render. */
public class RecordingBufferSource implements MultiBufferSource {
    public final List<Vertex> vertices = new ArrayList<>();
    public final List<String> texts = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();

    public record Vertex(RenderType type, Vector3f position, float u, float v) {
    }

    @Override
    public VertexConsumer m_6299_(RenderType type) {
        return new VertexConsumer() {
            private Vector3f position;
            private float u, v;

            public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) { position = pose.transformPosition(new Vector3f(x, y, z)); return this; }
            public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }
            public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }
            public VertexConsumer m_86008_(int overlay) { return this; }
            public VertexConsumer m_85969_(int light) { return this; }
            public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) { return this; }
            public void m_5752_() { vertices.add(new Vertex(type, position, u, v)); }
        };
    }
}
