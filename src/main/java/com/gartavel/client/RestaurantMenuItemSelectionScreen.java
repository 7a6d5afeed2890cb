/*
 * Lets the player pick a restaurant menu item from their own inventory and apply it to the parent
 * restaurant's sign. Rendering and clicks walk the same display slots through
 * InventoryPanelRenderer, which maps each display slot to a position and a real inventory index,
 * so what is drawn matches what is clicked. Slots holding the RESTAURANT_MENU item are flagged in
 * the highlight. Clicking one sends its real inventory index with the parent's sign position and
 * returns to the parent; Back returns without sending.
 */
package com.gartavel.client;

import com.gartavel.network.ModNetwork;
import com.gartavel.network.packet.ApplyRestaurantMenuItemPacket;
import com.gartavel.setup.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class RestaurantMenuItemSelectionScreen extends Screen {
    private final RestaurantManagementScreen parent;
    private int leftPos;
    private int topPos;
    private int gridX;
    private int gridY;
    private int backX;
    private int backY;

    public RestaurantMenuItemSelectionScreen(RestaurantManagementScreen parent) {
        super(Component.m_237113_("Select Menu"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Centres a fixed 220x150 panel; the grid and the 70x20 Back button are offsets from its
        // corner.
        int panelWidth = 220;
        int panelHeight = 150;
        this.leftPos = (this.f_96543_ - panelWidth) / 2;
        this.topPos = (this.f_96544_ - panelHeight) / 2;
        this.gridX = this.leftPos + 20;
        this.gridY = this.topPos + 38;
        this.backX = this.leftPos + 75;
        this.backY = this.topPos + 122;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        // Three nested rectangles, the outer one dark and the others inset by 3 and 8 pixels, form
        // the frame; the title is centred at leftPos + 110, half the panel width.
        graphics.m_280509_(this.leftPos, this.topPos, this.leftPos + 220, this.topPos + 150, 0xFF2E2E2E);
        graphics.m_280509_(this.leftPos + 3, this.topPos + 3, this.leftPos + 217, this.topPos + 147, 0xFFC7C5BF);
        graphics.m_280509_(this.leftPos + 8, this.topPos + 8, this.leftPos + 212, this.topPos + 142, 0xFFB6B3AB);
        graphics.m_280653_(this.f_96547_, Component.m_237113_("Select Restaurant Menu"), this.leftPos + 110, this.topPos + 16, 0x2B2118);
        this.drawInventory(graphics, mouseX, mouseY);
        this.drawButton(graphics, this.backX, this.backY, 70, 20, "Back", 0xFF3C6596, mouseX, mouseY);
    }

    private void drawInventory(GuiGraphics graphics, int mouseX, int mouseY) {
        // hovered starts out as ItemStack.f_41583_ and is replaced by the stack under the cursor,
        // if any.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        ItemStack hovered = ItemStack.f_41583_;
        if (player == null) {
            return;
        }
        for (int slot = 0; slot < InventoryPanelRenderer.DISPLAY_SLOT_COUNT; slot++) {
            int x = InventoryPanelRenderer.slotX(this.gridX, slot);
            int y = InventoryPanelRenderer.slotY(this.gridY, slot);
            // The inventory is read through the display-to-inventory mapping, so the drawn order
            // can differ from inventory order.
            ItemStack stack = player.m_150109_().m_8020_(InventoryPanelRenderer.inventoryIndexForDisplaySlot(slot));
            this.drawSlot(graphics, x, y, stack.m_150930_(ModItems.RESTAURANT_MENU.get()));
            InventoryPanelRenderer.drawStack(graphics, this.f_96547_, stack, x, y);
            if (this.isInside(mouseX, mouseY, x, y, InventoryPanelRenderer.SLOT_SIZE, InventoryPanelRenderer.SLOT_SIZE)) {
                InventoryPanelRenderer.drawHover(graphics, x, y);
                hovered = stack;
            }
        }
        // The tooltip is drawn after the loop, so it appears above every slot.
        if (!hovered.m_41619_()) {
            graphics.m_280153_(this.f_96547_, hovered, mouseX, mouseY);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (this.isInside(mouseX, mouseY, this.backX, this.backY, 70, 20)) {
            Minecraft.m_91087_().m_91152_(this.parent);
            return true;
        }
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            // Repeats the layout math from drawInventory so the click positions match the drawn
            // slots.
            for (int slot = 0; slot < InventoryPanelRenderer.DISPLAY_SLOT_COUNT; slot++) {
                int x = InventoryPanelRenderer.slotX(this.gridX, slot);
                int y = InventoryPanelRenderer.slotY(this.gridY, slot);
                if (this.isInside(mouseX, mouseY, x, y, InventoryPanelRenderer.SLOT_SIZE, InventoryPanelRenderer.SLOT_SIZE)) {
                    // The real inventory index is sent, not the display index, since the server
                    // side reads the player's inventory.
                    int inventorySlot = InventoryPanelRenderer.inventoryIndexForDisplaySlot(slot);
                    ItemStack stack = player.m_150109_().m_8020_(inventorySlot);
                    if (stack.m_150930_(ModItems.RESTAURANT_MENU.get())) {
                        ModNetwork.CHANNEL.sendToServer(new ApplyRestaurantMenuItemPacket(this.parent.getSignPos(), inventorySlot));
                        Minecraft.m_91087_().m_91152_(this.parent);
                    }
                    // Any click on a slot is consumed, even when it holds no menu item; only menu
                    // items send the packet and go back.
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private void drawSlot(GuiGraphics graphics, int x, int y, boolean menuItem) {
        // The panel background is drawn once, together with the first slot
        if (x == this.gridX && y == this.gridY) {
            InventoryPanelRenderer.drawPanel(graphics, this.gridX, this.gridY);
        }
        InventoryPanelRenderer.drawHighlight(graphics, x, y, menuItem);
    }

    private void drawButton(GuiGraphics graphics, int x, int y, int width, int height, String label, int color, int mouseX, int mouseY) {
        // A dark 0xFF1F1F1F frame with a 2-pixel border surrounds the fill, which is brightened
        // while hovered.
        int fill = this.isInside(mouseX, mouseY, x, y, width, height) ? this.brighten(color) : color;
        graphics.m_280509_(x, y, x + width, y + height, 0xFF1F1F1F);
        graphics.m_280509_(x + 2, y + 2, x + width - 2, y + height - 2, fill);
        graphics.m_280653_(this.f_96547_, Component.m_237113_(label), x + width / 2, y + 6, 0xFFFFFF);
    }

    private int brighten(int color) {
        // Adds 28 to each channel and caps it at 255, then forces full alpha. For example,
        // 0xFF3C6596 becomes 0xFF5881B2 (60 to 88, 101 to 129, 150 to 178).
        int r = Math.min(255, ((color >> 16) & 255) + 28);
        int g = Math.min(255, ((color >> 8) & 255) + 28);
        int b = Math.min(255, (color & 255) + 28);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // The right and bottom edges are outside, as in the parent screen's copy of this test.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
