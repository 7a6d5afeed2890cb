/*
 * Lets the player pick a restaurant menu item from their inventory for one menu category of a
 * sign, then returns to the parent manager screen. Panel, grid and Back button positions are
 * computed once from the screen extents into fields, and both drawing and click handling read
 * those same fields, so the drawn slots and the clicked slots share one geometry. Each displayed
 * slot is mapped to an inventory index through InventoryPanelRenderer, and a slot is selectable
 * only when it holds the restaurant menu item whose stored category equals this screen's category.
 * Clicking such a slot sends ApplyRestaurantMenuItemPacket, updates the parent's summary and
 * reopens the parent; Back reopens the parent with no change.
 */
package com.gartavel.client;

import com.gartavel.item.RestaurantMenuItem;
import com.gartavel.network.ModNetwork;
import com.gartavel.network.packet.ApplyRestaurantMenuItemPacket;
import com.gartavel.restaurant.MenuCategory;
import com.gartavel.setup.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class RestaurantMenuSelectionScreen extends Screen {
    private static final int PANEL_WIDTH = 240;
    private static final int PANEL_HEIGHT = 184;
    private static final int TEXT_COLOR = 0x2B2118;

    private final RestaurantMenuManagerScreen parent;
    private final BlockPos signPos;
    private final MenuCategory category;

    private int leftPos;
    private int topPos;
    private int gridX;
    private int gridY;
    private int backX;
    private int backY;

    public RestaurantMenuSelectionScreen(RestaurantMenuManagerScreen parent, BlockPos signPos, MenuCategory category) {
        super(Component.m_237113_("Choose Menu"));
        this.parent = parent;
        this.signPos = signPos;
        // A null category falls back to MAIN_DISH, so the title, isMatchingMenu and the packet
        // never receive null.
        this.category = category == null ? MenuCategory.MAIN_DISH : category;
    }

    @Override
    protected void m_7856_() {
        // Centers the 240x184 panel within f_96543_ by f_96544_; for example, an extent of 480
        // gives leftPos (480 - 240) / 2 = 120. The grid and button origins are offsets from this
        // corner and are stored so that drawing and click tests use the same values.
        leftPos = (f_96543_ - PANEL_WIDTH) / 2;
        topPos = (f_96544_ - PANEL_HEIGHT) / 2;
        gridX = leftPos + 39;
        gridY = topPos + 50;
        backX = leftPos + 85;
        // The Back button sits 30 pixels above the panel's bottom edge, and at 70 wide from
        // leftPos + 85 its middle is at 85 + 35 = 120, the panel's horizontal center.
        backY = topPos + PANEL_HEIGHT - 30;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);

        // Three nested fills, inset by 0, 3 and 8 pixels, give a dark border, a light frame and
        // the inner face.
        graphics.m_280509_(leftPos, topPos, leftPos + PANEL_WIDTH, topPos + PANEL_HEIGHT, 0xFF2E2E2E);
        graphics.m_280509_(leftPos + 3, topPos + 3, leftPos + PANEL_WIDTH - 3, topPos + PANEL_HEIGHT - 3, 0xFFC7C5BF);
        graphics.m_280509_(leftPos + 8, topPos + 8, leftPos + PANEL_WIDTH - 8, topPos + PANEL_HEIGHT - 8, 0xFFB6B3AB);

        // The title is capped at PANEL_WIDTH - 24 = 216 pixels and centered on the panel's
        // midline; drawFittedCentered trims it with an ellipsis if it is longer.
        drawFittedCentered(graphics, "Choose menu - " + category.getDisplayName(), leftPos + PANEL_WIDTH / 2, topPos + 15, PANEL_WIDTH - 24, TEXT_COLOR);
        drawInventory(graphics, mouseX, mouseY);
        drawButton(graphics, backX, backY, 70, 20, "Back", 0xFF3C6596, mouseX, mouseY);
    }

    private void drawInventory(GuiGraphics graphics, int mouseX, int mouseY) {
        InventoryPanelRenderer.drawPanel(graphics, gridX, gridY);

        // Without a local player there is no inventory to read, so only the empty panel is drawn.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }

        // The hovered stack is remembered and its tooltip drawn after the loop, so no later slot
        // is painted over it.
        ItemStack hovered = ItemStack.f_41583_;
        for (int displaySlot = 0; displaySlot < InventoryPanelRenderer.DISPLAY_SLOT_COUNT; displaySlot++) {
            int inventorySlot = InventoryPanelRenderer.inventoryIndexForDisplaySlot(displaySlot);
            int x = InventoryPanelRenderer.slotX(gridX, displaySlot);
            int y = InventoryPanelRenderer.slotY(gridY, displaySlot);
            ItemStack stack = player.m_150109_().m_8020_(inventorySlot);
            // Slots that a click would accept are highlighted, using the same test the click
            // handler applies.
            boolean validMenu = isMatchingMenu(stack);
            InventoryPanelRenderer.drawHighlight(graphics, x, y, validMenu);
            InventoryPanelRenderer.drawStack(graphics, f_96547_, stack, x, y);

            if (isInside(mouseX, mouseY, x, y, InventoryPanelRenderer.SLOT_SIZE, InventoryPanelRenderer.SLOT_SIZE)) {
                InventoryPanelRenderer.drawHover(graphics, x, y);
                hovered = stack;
            }
        }

        if (!hovered.m_41619_()) {
            graphics.m_280153_(f_96547_, hovered, mouseX, mouseY);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Back is tested first and returns to the parent without sending anything.
        if (isInside(mouseX, mouseY, backX, backY, 70, 20)) {
            Minecraft.m_91087_().m_91152_(parent);
            return true;
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            for (int displaySlot = 0; displaySlot < InventoryPanelRenderer.DISPLAY_SLOT_COUNT; displaySlot++) {
                int x = InventoryPanelRenderer.slotX(gridX, displaySlot);
                int y = InventoryPanelRenderer.slotY(gridY, displaySlot);
                if (isInside(mouseX, mouseY, x, y, InventoryPanelRenderer.SLOT_SIZE, InventoryPanelRenderer.SLOT_SIZE)) {
                    int inventorySlot = InventoryPanelRenderer.inventoryIndexForDisplaySlot(displaySlot);
                    ItemStack stack = player.m_150109_().m_8020_(inventorySlot);
                    if (isMatchingMenu(stack)) {
                        // The server applies the menu by inventory slot index; the parent's
                        // summary is filled from the same stack, so it shows the chosen title and
                        // item count when it reopens.
                        ModNetwork.CHANNEL.sendToServer(new ApplyRestaurantMenuItemPacket(signPos, inventorySlot, category));
                        parent.setMenuSummary(category, RestaurantMenuItem.getMenuTitle(stack), RestaurantMenuItem.getMenuItems(stack).size());
                        Minecraft.m_91087_().m_91152_(parent);
                    }
                    // Any click inside a slot is consumed, even when the stack does not match, so
                    // it never reaches the base handler.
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

    private boolean isMatchingMenu(ItemStack stack) {
        // Both conditions must hold: the stack must be the restaurant menu item, and its stored
        // category must be this screen's category.
        return stack.m_150930_(ModItems.RESTAURANT_MENU.get()) && RestaurantMenuItem.getMenuCategory(stack) == category;
    }

    private void drawButton(GuiGraphics graphics, int x, int y, int width, int height, String label, int color, int mouseX, int mouseY) {
        // Hover only brightens the inner fill; the 2-pixel dark border keeps its color.
        int fill = isInside(mouseX, mouseY, x, y, width, height) ? brighten(color) : color;
        graphics.m_280509_(x, y, x + width, y + height, 0xFF1F1F1F);
        graphics.m_280509_(x + 2, y + 2, x + width - 2, y + height - 2, fill);
        graphics.m_280653_(f_96547_, Component.m_237113_(label), x + width / 2, y + 6, 0xFFFFFF);
    }

    private void drawFittedCentered(GuiGraphics graphics, String text, int centerX, int y, int maxWidth, int color) {
        String fitted = text;
        if (f_96547_.m_92895_(fitted) > maxWidth) {
            // Room is reserved for the ellipsis: the text is cut to maxWidth minus the width of
            // "..." (clamped at zero), and then "..." is appended.
            fitted = f_96547_.m_92834_(text, Math.max(0, maxWidth - f_96547_.m_92895_("..."))) + "...";
        }
        // Centering uses the width of the fitted string, so a trimmed title stays centered on
        // centerX.
        graphics.m_280614_(f_96547_, Component.m_237113_(fitted), centerX - f_96547_.m_92895_(fitted) / 2, y, color, false);
    }

    private int brighten(int color) {
        // Adds 28 to each RGB channel, capped at 255, and forces full alpha; for example, 0x3C6596
        // becomes 0xFF5881B2 (60→88, 101→129, 150→178).
        int r = Math.min(255, ((color >> 16) & 0xFF) + 28);
        int g = Math.min(255, ((color >> 8) & 0xFF) + 28);
        int b = Math.min(255, (color & 0xFF) + 28);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // The bounds are half-open: the right and bottom edges at x + width and y + height count
        // as outside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
