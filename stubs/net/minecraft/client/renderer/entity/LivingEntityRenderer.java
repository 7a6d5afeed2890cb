// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

/** Poses the model, then draws one textured quad standing for it (with the entity's texture), then the name tag. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected M f_115290_;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
    }

    public M m_7200_() { return f_115290_; }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        f_115290_.m_6973_(entity, 0, 0, entity.f_19797_ + partialTick, 0, 0);
        var consumer = buffer.m_6299_(RenderType.m_110473_(m_5478_(entity)));
        var pose = poseStack.m_85850_();
        float[][] corners = {{-0.5f, 0}, {0.5f, 0}, {0.5f, entity.m_20206_()}, {-0.5f, entity.m_20206_()}};
        for (float[] corner : corners) {
            consumer.m_252986_(pose.m_252922_(), corner[0], corner[1], 0).m_6122_(255, 255, 255, 255).m_7421_(0, 0)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(pose.m_252943_(), 0, 0, 1).m_5752_();
        }
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }
}
