// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);
}
