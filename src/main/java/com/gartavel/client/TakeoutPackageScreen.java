/*
 * Container screen for TakeoutPackageMenu that draws a 256x144 package texture and the shared
 * inventory panel below it at offset 48, 145 from the screen's corner. The outer draw call runs
 * m_280273_, then the base container drawing, which reaches the texture-and-panel hook, and
 * finally m_280072_ with the cursor position.
 */
package com.gartavel.client;

import com.gartavel.menu.TakeoutPackageMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class TakeoutPackageScreen extends AbstractContainerScreen<TakeoutPackageMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("restaurantmanager", "textures/gui/takeout_package.png");

    public TakeoutPackageScreen(TakeoutPackageMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 256;
        this.f_97727_ = 230;
        this.f_97728_ = 48;
        this.f_97729_ = 12;
        this.f_97730_ = 48;
        this.f_97731_ = 132;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Only the top 144 rows come from the texture; the panel starts at row 145, one pixel
        // below it.
        graphics.m_280163_(TEXTURE, f_97735_, f_97736_, 0.0F, 0.0F, 256, 144, 256, 144);
        InventoryPanelRenderer.drawPanel(graphics, f_97735_ + 48, f_97736_ + 145);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }
}
