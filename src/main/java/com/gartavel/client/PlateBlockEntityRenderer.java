/*
 * Draws up to three meal stacks from a plate block entity as small items lying on the plate. The
 * render override checks the block state's FILLED property and skips empty stacks. It then hands
 * each remaining slot to renderMeal, which offsets, turns and scales the item from that slot's row
 * in SLOT_POSITIONS before passing it to the item renderer.
 */
package com.gartavel.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.gartavel.block.PlateBlock;
import com.gartavel.block.PlateBlockEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Quaternionf;

public class PlateBlockEntityRenderer implements BlockEntityRenderer<PlateBlockEntity> {
    /**
     * One row per slot: x, y and z offsets inside the block, then a turn in degrees. The middle
     * slot sits slightly higher (0.16 against 0.15) and further in (0.54 against 0.40).
     */
    private static final double[][] SLOT_POSITIONS = {
            {0.38D, 0.15D, 0.40D, -18.0D},
            {0.50D, 0.16D, 0.54D, 6.0D},
            {0.62D, 0.15D, 0.40D, 22.0D}
    };

    private final ItemRenderer itemRenderer;

    public PlateBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.m_234447_();
    }

    @Override
    public void m_6922_(PlateBlockEntity plate, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // Draws nothing when the state carries FILLED and its value is false; a state without that
        // property still renders its meals.
        if (plate.m_58900_().m_61138_(PlateBlock.FILLED) && !plate.m_58900_().m_61143_(PlateBlock.FILLED)) {
            return;
        }

        List<ItemStack> meals = plate.getMeals();
        // Bounded by both the list and the table, so meals past the third are never drawn and a
        // shorter list simply draws fewer.
        for (int slot = 0; slot < meals.size() && slot < SLOT_POSITIONS.length; slot++) {
            ItemStack meal = meals.get(slot);
            if (!meal.m_41619_()) {
                renderMeal(plate, meal, slot, poseStack, buffer, packedLight);
            }
        }
    }

    private void renderMeal(PlateBlockEntity plate, ItemStack meal, int slot, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        double[] position = SLOT_POSITIONS[slot];

        poseStack.m_85836_();
        poseStack.m_85837_(position[0], position[1], position[2]);
        // Turns 90 degrees about X, then by the row's angle about Z; slot 0, for example, turns by
        // -18 degrees.
        poseStack.m_252781_(new Quaternionf().rotationXYZ((float) Math.toRadians(90.0D), 0.0F, (float) Math.toRadians(position[3])));
        poseStack.m_85841_(0.28F, 0.28F, 0.28F);
        // Uses the client's f_91073_ when the plate has no level; the slot index goes in as the
        // last argument, so each slot passes a different value.
        this.itemRenderer.m_269128_(meal, ItemDisplayContext.FIXED, packedLight, OverlayTexture.f_118083_, poseStack, buffer, plate.m_58904_() == null ? Minecraft.m_91087_().f_91073_ : plate.m_58904_(), slot);
        poseStack.m_85849_();
    }
}
