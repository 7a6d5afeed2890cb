/*
 * Draws a 176-by-90 panel holding a 9-by-4 slot grid and maps each grid position to an inventory
 * index. slotX and slotY turn a display slot into screen coordinates from the grid origin (gridX,
 * gridY). drawPanel places the panel around that origin using the margin constants.
 */
package com.gartavel.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

final class InventoryPanelRenderer {
    static final int SLOT_SIZE = 18;
    static final int COLUMNS = 9;
    static final int ROWS = 4;
    /**
     * Yields 176: 162 for the slots plus 14, which PANEL_MARGIN_X splits into 7 on each side.
     */
    static final int PANEL_WIDTH = COLUMNS * SLOT_SIZE + 14;
    static final int PANEL_HEIGHT = ROWS * SLOT_SIZE + 18;
    static final int PANEL_MARGIN_X = (PANEL_WIDTH - COLUMNS * SLOT_SIZE) / 2;
    static final int PANEL_MARGIN_Y = 7;
    static final int SLOT_STEP = SLOT_SIZE;
    static final int DISPLAY_SLOT_COUNT = COLUMNS * ROWS;

    /**
     * Yields 58 instead of the 54 a plain fourth row would get, so the hotbar row sits 4 pixels
     * lower.
     */
    private static final int HOTBAR_Y = (ROWS - 1) * SLOT_STEP + 4;
    private static final int FRAME_COLOR = 0xff2e2e2e;
    private static final int PANEL_COLOR = 0xffc7c5bf;
    private static final int SLOT_DARK = 0xff555555;
    private static final int SLOT_LIGHT = 0xffe8e8e8;
    private static final int SLOT_FILL = 0xff8b8b8b;

    private InventoryPanelRenderer() {
    }

    static void drawPanel(GuiGraphics graphics, int gridX, int gridY) {
        int panelX = gridX - PANEL_MARGIN_X;
        int panelY = gridY - PANEL_MARGIN_Y;
        // The first call covers the full panel bounds with FRAME_COLOR, and the second covers the
        // bounds inset by 2 with PANEL_COLOR, so a 2-pixel band of frame color stays visible.
        graphics.m_280509_(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, FRAME_COLOR);
        graphics.m_280509_(panelX + 2, panelY + 2, panelX + PANEL_WIDTH - 2, panelY + PANEL_HEIGHT - 2, PANEL_COLOR);

        for (int displaySlot = 0; displaySlot < DISPLAY_SLOT_COUNT; displaySlot++) {
            int x = slotX(gridX, displaySlot);
            int y = slotY(gridY, displaySlot);
            drawSlotBackground(graphics, x, y);
        }
    }

    private static void drawSlotBackground(GuiGraphics graphics, int x, int y) {
        // These calls are layered, so their order matters: dark covers the whole slot, light is
        // offset by 1 at the top-left, and fill is inset by 1 on every side.
        graphics.m_280509_(x, y, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_DARK);
        graphics.m_280509_(x + 1, y + 1, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_LIGHT);
        graphics.m_280509_(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, SLOT_FILL);
    }

    static int slotX(int gridX, int displaySlot) {
        return gridX + (displaySlot % COLUMNS) * SLOT_STEP;
    }

    static int slotY(int gridY, int displaySlot) {
        // Slots 0–26 use rows 0–2, and slots 27–35 all share the hotbar row.
        if (displaySlot < (ROWS - 1) * COLUMNS) {
            return gridY + (displaySlot / COLUMNS) * SLOT_STEP;
        }
        return gridY + HOTBAR_Y;
    }

    // Display slots list the main inventory rows first, then the hotbar (inventory indices 0..8).
    static int inventoryIndexForDisplaySlot(int displaySlot) {
        if (displaySlot < (ROWS - 1) * COLUMNS) {
            // For example, display slot 0 gives index 9 and slot 27 gives 0. The input range is
            // not checked.
            return displaySlot + COLUMNS;
        }
        return displaySlot - ((ROWS - 1) * COLUMNS);
    }

    static void drawHighlight(GuiGraphics graphics, int x, int y, boolean valid) {
        // An invalid target draws nothing.
        if (valid) {
            graphics.m_280509_(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0x446a8d46);
        }
    }

    static void drawHover(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0x66ffffff);
    }

    static void drawStack(GuiGraphics graphics, Font font, ItemStack stack, int x, int y) {
        // Stacks for which m_41619_ returns true are skipped.
        if (!stack.m_41619_()) {
            graphics.m_280480_(stack, x + 1, y + 1);
            graphics.m_280370_(font, stack, x + 1, y + 1);
        }
    }
}
