// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    private final Font font;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.m_174022_();
        this.font = context.m_174028_();
    }

    public abstract ResourceLocation m_5478_(T entity);

    public Font m_114481_() { return font; }

    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (entity.m_20151_() && entity.m_7770_() != null) m_7649_(entity, entity.m_5446_(), poseStack, buffer, packedLight);
    }

    protected void m_7649_(T entity, Component name, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Draws the name once at the pose's origin, unlike the game, which first raises it above
        // the entity, turns it to the camera and scales it down.
        font.m_271703_(name.getString(), 0, 0, 0xFFFFFF, false, poseStack.m_85850_().m_252922_(), buffer, Font.DisplayMode.NORMAL, 0, packedLight);
    }
}
