/*
 * Draws customers with a player model wearing one of fifteen skins, chosen by hashing the
 * customer's m_20148_ value. It suppresses the default name rendering and floats a patience icon
 * and an optional state label above the head. The body renders first, then the icon quad, then the
 * label. The icon and the label each push and pop their own pose, so neither transform carries
 * into the other. The inner model overrides body, leg and arm angles into a seated pose whenever
 * the customer reports it is seated for rendering.
 */
package com.gartavel.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.gartavel.entity.CustomerEntity;
import com.gartavel.entity.CustomerPatience;

import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class CustomerRenderer<T extends CustomerEntity> extends HumanoidMobRenderer<T, PlayerModel<T>> {
    /**
     * Adding or removing entries changes which skin existing customers get, because the index is
     * the hash taken modulo this array's length.
     */
    private static final ResourceLocation[] SKINS = new ResourceLocation[]{
            customerSkin("customer_01.png"),
            customerSkin("customer_02.png"),
            customerSkin("customer_03.png"),
            customerSkin("customer_04.png"),
            customerSkin("customer_05.png"),
            customerSkin("customer_06.png"),
            customerSkin("customer_07.png"),
            customerSkin("customer_08.png"),
            customerSkin("customer_09.png"),
            customerSkin("customer_10.png"),
            customerSkin("customer_11.png"),
            customerSkin("customer_12.png"),
            customerSkin("customer_13.png"),
            customerSkin("customer_14.png"),
            customerSkin("customer_15.png")
    };
    /**
     * Side length of the icon quad in blocks. The quad spans half of it on each side of the anchor
     * point.
     */
    private static final float ICON_SIZE = 0.55F;
    /**
     * Text is scaled to 0.025, so one font pixel is a fortieth of a block. LABEL_X of 16 therefore
     * shifts the label 0.4 blocks sideways, clear of the icon's 0.275 half-width.
     */
    private static final float LABEL_SCALE = 0.025F;
    private static final float LABEL_X = 16.0F;
    private static final float LABEL_Y = -4.0F;
    private static final int LABEL_COLOR = 0xFFFFFF;
    /**
     * An alpha of 0x66 gives a translucent black box behind the label text.
     */
    private static final int LABEL_BACKGROUND = 0x66000000;

    private final EntityRenderDispatcher renderDispatcher;

    public CustomerRenderer(EntityRendererProvider.Context context) {
        super(context, new SittingCustomerModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5F);
        this.renderDispatcher = context.m_174022_();
    }

    @Override
    public ResourceLocation m_5478_(T customer) {
        // floorMod keeps the index in 0..14 even for negative hash codes. A hash of -1 gives 14,
        // where the % operator would give -1 and fail the array access.
        int index = Math.floorMod(customer.m_20148_().hashCode(), SKINS.length);
        return SKINS[index];
    }

    @Override
    public void m_7392_(T customer, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The icon and label are drawn after the standard body render and use the same packed
        // light.
        super.m_7392_(customer, entityYaw, partialTick, poseStack, buffer, packedLight);
        renderPatienceIcon(customer, poseStack, buffer, packedLight);
    }

    /**
     * Left empty so the name Component is never drawn. The state label shows in its place.
     */
    @Override
    protected void m_7649_(T customer, Component name, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
    }

    private void renderPatienceIcon(T customer, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The texture path is the patience constant's lower-case name, so each CustomerPatience
        // constant needs a matching png under customer_patience.
        ResourceLocation texture = getPatienceTexture(customer.getPatienceForRendering());
        float halfSize = ICON_SIZE / 2.0F;

        poseStack.m_85836_();
        // Anchors 0.65 blocks above the customer's m_20206_ value, then applies the dispatcher's
        // camera rotation so the quad always faces the viewer.
        poseStack.m_85837_(0.0D, customer.m_20206_() + 0.65D, 0.0D);
        poseStack.m_252781_(renderDispatcher.m_253208_());
        // Negating X and Y after the camera rotation keeps the texture upright and unmirrored,
        // with v growing downward on screen.
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);

        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f positionMatrix = pose.m_252922_();
        Matrix3f normalMatrix = pose.m_252943_();
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110473_(texture));

        // The four corners run from uv (0,0) to (1,1), so the whole texture maps onto one
        // ICON_SIZE square.
        addIconVertex(consumer, positionMatrix, normalMatrix, -halfSize, -halfSize, 0.0F, 0.0F, 0.0F, packedLight);
        addIconVertex(consumer, positionMatrix, normalMatrix, halfSize, -halfSize, 0.0F, 1.0F, 0.0F, packedLight);
        addIconVertex(consumer, positionMatrix, normalMatrix, halfSize, halfSize, 0.0F, 1.0F, 1.0F, packedLight);
        addIconVertex(consumer, positionMatrix, normalMatrix, -halfSize, halfSize, 0.0F, 0.0F, 1.0F, packedLight);

        // Pops before drawing the label, and the label repeats the same translation and rotation
        // from the entity's origin on its own.
        poseStack.m_85849_();
        renderStateLabel(customer, poseStack, buffer, packedLight);
    }

    private void renderStateLabel(T customer, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        String label = customer.getStateLabelForRendering();
        // A blank label returns before any push, so only the icon shows.
        if (label.isBlank()) {
            return;
        }

        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, customer.m_20206_() + 0.65D, 0.0D);
        poseStack.m_252781_(renderDispatcher.m_253208_());
        // Uses the same anchor and facing as the icon, but the much smaller scale lets the label
        // be positioned and sized in font pixels.
        poseStack.m_85841_(-LABEL_SCALE, -LABEL_SCALE, LABEL_SCALE);

        Font font = m_114481_();
        Matrix4f positionMatrix = poseStack.m_85850_().m_252922_();
        font.m_271703_(
                label,
                LABEL_X,
                LABEL_Y,
                LABEL_COLOR,
                false,
                positionMatrix,
                buffer,
                Font.DisplayMode.NORMAL,
                LABEL_BACKGROUND,
                packedLight
        );

        poseStack.m_85849_();
    }

    private static void addIconVertex(VertexConsumer consumer, Matrix4f positionMatrix, Matrix3f normalMatrix, float x, float y, float z, float u, float v, int packedLight) {
        // White vertex colour leaves the texture untinted. Every vertex gets the default overlay
        // and an up-facing normal.
        consumer.m_252986_(positionMatrix, x, y, z)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normalMatrix, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    private static ResourceLocation getPatienceTexture(CustomerPatience patience) {
        return new ResourceLocation("restaurantmanager", "textures/entity/customer_patience/" + patience.name().toLowerCase(Locale.ROOT) + ".png");
    }

    private static ResourceLocation customerSkin(String fileName) {
        return new ResourceLocation("restaurantmanager", "textures/entity/customer_skins/" + fileName);
    }

    private static class SittingCustomerModel<T extends CustomerEntity> extends PlayerModel<T> {
        /**
         * Angles are in radians: about -80 degrees for the legs, 8 degrees outward, -25 degrees
         * for the arms and 5 degrees of body lean.
         */
        private static final float LEG_FORWARD_ROTATION = -1.3962634F;
        private static final float LEG_SIDE_ROTATION = 0.13962634F;
        private static final float ARM_REST_ROTATION = -0.43633232F;
        private static final float BODY_LEAN_ROTATION = 0.08726646F;

        SittingCustomerModel(ModelPart root) {
            super(root, false);
        }

        @Override
        public void m_6973_(T customer, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
            // The parent's animation runs first, and its angles are overwritten only while seated,
            // so standing customers keep the default movement.
            super.m_6973_(customer, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            if (!customer.isSeatedForRendering()) {
                return;
            }

            f_102810_.f_104203_ = BODY_LEAN_ROTATION;

            f_102813_.f_104203_ = LEG_FORWARD_ROTATION;
            f_102814_.f_104203_ = LEG_FORWARD_ROTATION;
            f_102813_.f_104204_ = LEG_SIDE_ROTATION;
            // Each paired value is negated on the second part, including the 0.0698 (4 degree) arm
            // angle, so the pose is mirror-symmetric.
            f_102814_.f_104204_ = -LEG_SIDE_ROTATION;
            f_102811_.f_104203_ = ARM_REST_ROTATION;
            f_102812_.f_104203_ = ARM_REST_ROTATION;
            f_102811_.f_104205_ = 0.06981317F;
            f_102812_.f_104205_ = -0.06981317F;
        }
    }
}
