/*
 * Lets the player pick an edible stack from their own inventory for a customer, then returns to
 * the conversation screen. Layout is computed in m_7856_: a centred panel, a slot grid origin and
 * a Back button. Rendering and click handling loop over the same InventoryPanelRenderer display
 * slots and positions, so hit areas match what is drawn. Clicking an edible stack shows
 * CustomerConversationScreen with that stack, and Back shows it without one.
 */
package com.gartavel.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class FoodSelectionScreen extends Screen {
    /**
     * The id and name are kept only to rebuild the conversation screen when leaving.
     */
    private final int customerId;
    private final Component customerName;
    private int leftPos;
    private int topPos;
    private int panelWidth;
    private int panelHeight;
    private int gridX;
    private int gridY;
    private int backX;
    private int backY;
    private int backWidth;
    private int backHeight;

    public FoodSelectionScreen(int customerId, Component customerName) {
        super(Component.m_237113_("Select Food"));
        this.customerId = customerId;
        this.customerName = customerName;
    }

    @Override
    protected void m_7856_() {
        // The panel is at most 220 wide and keeps 10 pixels free on each side of narrow windows. A
        // 200-wide window gives width 180 and leftPos 10.
        panelWidth = Math.min(220, this.f_96543_ - 20);
        panelHeight = 160;
        leftPos = (this.f_96543_ - panelWidth) / 2;
        topPos = (this.f_96544_ - panelHeight) / 2;

        // Slot positions come from this origin through InventoryPanelRenderer.slotX and slotY.
        gridX = leftPos + 17;
        gridY = topPos + 34;

        backWidth = 70;
        backHeight = 20;
        // Back is centred horizontally, and its bottom edge ends 7 pixels above the panel's
        // bottom: 160 - 27 + 20 = 153.
        backX = leftPos + (panelWidth - backWidth) / 2;
        backY = topPos + panelHeight - 27;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        // Three nested fills, inset by 0, 3 and 8 pixels, draw a dark border with two lighter
        // bands inside.
        graphics.m_280509_(leftPos, topPos, leftPos + panelWidth, topPos + panelHeight, 0xFF2E2E2E);
        graphics.m_280509_(leftPos + 3, topPos + 3, leftPos + panelWidth - 3, topPos + panelHeight - 3, 0xFFC7C5BF);
        graphics.m_280509_(leftPos + 8, topPos + 8, leftPos + panelWidth - 8, topPos + panelHeight - 8, 0xFFB6B3AB);

        graphics.m_280653_(this.f_96547_, Component.m_237113_("Select a food item"), leftPos + panelWidth / 2, topPos + 14, 0x2B2118);

        // Holds the hovered slot's stack so its tooltip can be drawn after the Back button, on top
        // of everything.
        ItemStack hovered = ItemStack.f_41583_;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // With no local player, only the panel and the Back button are drawn.
        if (player != null) {
            for (int slot = 0; slot < InventoryPanelRenderer.DISPLAY_SLOT_COUNT; slot++) {
                int x = InventoryPanelRenderer.slotX(gridX, slot);
                int y = InventoryPanelRenderer.slotY(gridY, slot);
                ItemStack stack = player.m_150109_().m_8020_(InventoryPanelRenderer.inventoryIndexForDisplaySlot(slot));
                // Edibility is passed to the highlight so edible and inedible slots can be told
                // apart before clicking.
                drawSlot(graphics, x, y, stack.m_41614_());
                InventoryPanelRenderer.drawStack(graphics, this.f_96547_, stack, x, y);

                if (isInside(mouseX, mouseY, x, y, InventoryPanelRenderer.SLOT_SIZE, InventoryPanelRenderer.SLOT_SIZE)) {
                    InventoryPanelRenderer.drawHover(graphics, x, y);
                    hovered = stack;
                }
            }
        }

        drawButton(graphics, backX, backY, backWidth, backHeight, "Back", 0xFF3C6596, mouseX, mouseY);

        if (!hovered.m_41619_()) {
            graphics.m_280153_(this.f_96547_, hovered, mouseX, mouseY);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Back is tested before the slots, so it takes the click if the two areas overlap.
        if (isInside(mouseX, mouseY, backX, backY, backWidth, backHeight)) {
            Minecraft.m_91087_().m_91152_(new CustomerConversationScreen(customerId, customerName));
            return true;
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            for (int slot = 0; slot < InventoryPanelRenderer.DISPLAY_SLOT_COUNT; slot++) {
                int x = InventoryPanelRenderer.slotX(gridX, slot);
                int y = InventoryPanelRenderer.slotY(gridY, slot);
                if (isInside(mouseX, mouseY, x, y, InventoryPanelRenderer.SLOT_SIZE, InventoryPanelRenderer.SLOT_SIZE)) {
                    ItemStack stack = player.m_150109_().m_8020_(InventoryPanelRenderer.inventoryIndexForDisplaySlot(slot));
                    // Only a non-empty edible stack moves on. Clicks on empty or inedible slots
                    // still return true, so they never reach the base handler.
                    if (!stack.m_41619_() && stack.m_41614_()) {
                        Minecraft.m_91087_().m_91152_(new CustomerConversationScreen(customerId, customerName, stack));
                    }
                    return true;
                }
            }
        }

        // Clicks outside every slot and the button fall through to the base Screen handling.
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Assumes display slot 0 sits exactly at (gridX, gridY). That is the point where the panel
     * background is drawn, before any slot highlight.
     */
    private void drawSlot(GuiGraphics graphics, int x, int y, boolean edible) {
        // The panel background is drawn once, together with the first slot
        if (x == gridX && y == gridY) {
            InventoryPanelRenderer.drawPanel(graphics, gridX, gridY);
        }
        InventoryPanelRenderer.drawHighlight(graphics, x, y, edible);
    }

    private void drawButton(GuiGraphics graphics, int x, int y, int width, int height, String label, int color, int mouseX, int mouseY) {
        // Hovering lightens only the inner fill, and the 2-pixel dark frame stays fixed.
        int fill = isInside(mouseX, mouseY, x, y, width, height) ? brighten(color) : color;
        graphics.m_280509_(x, y, x + width, y + height, 0xFF1F1F1F);
        graphics.m_280509_(x + 2, y + 2, x + width - 2, y + height - 2, fill);
        graphics.m_280653_(this.f_96547_, Component.m_237113_(label), x + width / 2, y + 6, 0xFFFFFF);
    }

    private int brighten(int color) {
        // Adds 28 to each channel, capped at 255, and forces full alpha, so 0xFF3C6596 becomes
        // 0xFF5881B2.
        int r = Math.min(255, ((color >> 16) & 0xFF) + 28);
        int g = Math.min(255, ((color >> 8) & 0xFF) + 28);
        int b = Math.min(255, (color & 0xFF) + 28);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Bounds are half-open, so the right and bottom edges belong to the neighbour and adjacent
        // slots never both match.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
