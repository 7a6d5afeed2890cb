/*
 * Lets the player edit one category's food list next to a clickable view of their inventory. The
 * item ids are held locally in menuItems, and each change is applied to that list before an
 * UpdateRestaurantMenuPacket is sent with the sign position and category. Up to seven list rows
 * are drawn and made clickable using the same geometry, and clicking a row removes that item.
 * Clicking an inventory slot adds the item's id when the stack passes the m_41614_ check and is
 * not already listed. m_7856_ must run before drawing or clicking, because it sets every position
 * field those methods use.
 */
package com.gartavel.client;

import com.gartavel.network.ModNetwork;
import com.gartavel.network.packet.UpdateRestaurantMenuPacket;
import com.gartavel.restaurant.MenuCategory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class RestaurantMenuScreen extends Screen {
    private static final ResourceLocation MENU_TEXTURE =
            new ResourceLocation("restaurantmanager", "textures/gui/restaurant_menu.png");
    private static final int TEXTURE_SIZE = 1024;
    private static final int TEXT_COLOR = 0x2B2118;
    private static final int MUTED_TEXT_COLOR = 0x5A3E25;
    private static final int ERROR_TEXT_COLOR = 0x8A1F1F;

    private final BlockPos signPos;
    private final MenuCategory category;
    private final List<ResourceLocation> menuItems = new ArrayList<>();

    private int leftPos;
    private int topPos;
    private int panelWidth;
    private int panelHeight;
    private int listX;
    private int listY;
    private int gridX;
    private int gridY;
    private int backX;
    private int backY;

    public RestaurantMenuScreen(BlockPos signPos, MenuCategory category, List<ResourceLocation> menuItems) {
        super(Component.m_237113_("Restaurant Menu"));
        this.signPos = signPos;
        // A null category falls back to MAIN_DISH, so the header and the packets always carry a
        // category.
        this.category = category == null ? MenuCategory.MAIN_DISH : category;
        // The given list is copied into this screen's own list; it must not be null, because
        // addAll throws NullPointerException on null.
        this.menuItems.addAll(menuItems);
    }

    @Override
    protected void m_7856_() {
        // The panel is at most 360 by 250 and shrinks to the screen less a 20-pixel margin; list,
        // grid and back-button positions are all fixed offsets from its corners.
        panelWidth = Math.min(360, f_96543_ - 20);
        panelHeight = Math.min(250, f_96544_ - 20);
        leftPos = (f_96543_ - panelWidth) / 2;
        topPos = (f_96544_ - panelHeight) / 2;
        listX = leftPos + 92;
        listY = topPos + 42;
        gridX = leftPos + 24;
        gridY = topPos + 154;
        backX = leftPos + panelWidth - 82;
        backY = topPos + panelHeight - 28;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);

        graphics.m_280509_(leftPos, topPos, leftPos + panelWidth, topPos + panelHeight, 0xFF2E2E2E);
        graphics.m_280509_(leftPos + 3, topPos + 3, leftPos + panelWidth - 3, topPos + panelHeight - 3, 0xFFC7C5BF);
        graphics.m_280509_(leftPos + 8, topPos + 8, leftPos + panelWidth - 8, topPos + panelHeight - 8, 0xFFB6B3AB);
        // The whole 1024-pixel texture is squeezed into a 52-pixel icon at the panel's top-left.
        graphics.m_280411_(MENU_TEXTURE, leftPos + 18, topPos + 18, 52, 52, 0, 0, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);

        int textX = leftPos + 86;
        int headerWidth = leftPos + panelWidth - 16 - textX;
        drawFittedString(graphics, category.getDisplayName(), textX, topPos + 18, headerWidth, TEXT_COLOR);
        drawFittedString(graphics, "Add food below. Click list item to remove.", textX, topPos + 30, headerWidth, MUTED_TEXT_COLOR);

        drawMenuItems(graphics, mouseX, mouseY);
        drawInventory(graphics, mouseX, mouseY);
        drawButton(graphics, backX, backY, 64, 20, "Back", 0xFF3C6596, mouseX, mouseY);
    }

    private void drawMenuItems(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280509_(listX - 6, listY - 6, leftPos + panelWidth - 20, listY + 92, 0xFFE8DFC9);

        // This row cap must match the hard-coded 7 in m_6375_, or rows would be drawn that cannot
        // be clicked, or clicked without being drawn.
        int maxRows = 7;
        if (menuItems.isEmpty()) {
            drawFittedString(graphics, "No food on this menu yet.", listX, listY, leftPos + panelWidth - 24 - listX, MUTED_TEXT_COLOR);
            return;
        }

        for (int i = 0; i < menuItems.size() && i < maxRows; i++) {
            ResourceLocation id = menuItems.get(i);
            Item item = ForgeRegistries.ITEMS.getValue(id);
            // Ids with no registry entry are still listed, but their raw id is shown in the error
            // colour, so they can still be clicked away.
            ItemStack stack = item == null ? ItemStack.f_41583_ : new ItemStack(item);
            int y = listY + i * 12;
            // Row hit width is panelWidth - 120 and rows are 12 pixels apart starting 2 above each
            // text line; m_6375_ repeats this rectangle.
            if (isInside(mouseX, mouseY, listX - 2, y - 2, panelWidth - 120, 12)) {
                graphics.m_280509_(listX - 2, y - 2, leftPos + panelWidth - 24, y + 10, 0x44FFFFFF);
            }

            if (!stack.m_41619_()) {
                graphics.m_280480_(stack, listX, y - 4);
                drawFittedString(graphics, stack.m_41786_().getString(), listX + 20, y, leftPos + panelWidth - 24 - (listX + 20), TEXT_COLOR);
            } else {
                drawFittedString(graphics, id.toString(), listX + 20, y, leftPos + panelWidth - 24 - (listX + 20), ERROR_TEXT_COLOR);
            }
        }
    }

    private void drawInventory(GuiGraphics graphics, int mouseX, int mouseY) {
        drawFittedString(graphics, "Inventory", gridX, gridY - 13, leftPos + panelWidth - 20 - gridX, TEXT_COLOR);
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        ItemStack hovered = ItemStack.f_41583_;
        if (player == null) {
            return;
        }

        for (int slot = 0; slot < InventoryPanelRenderer.DISPLAY_SLOT_COUNT; slot++) {
            int x = InventoryPanelRenderer.slotX(gridX, slot);
            int y = InventoryPanelRenderer.slotY(gridY, slot);
            ItemStack stack = player.m_150109_().m_8020_(InventoryPanelRenderer.inventoryIndexForDisplaySlot(slot));
            // Passes the m_41614_ result for non-empty stacks as the slot highlight flag, the same
            // test m_6375_ uses before adding an item.
            drawSlot(graphics, x, y, !stack.m_41619_() && stack.m_41614_());
            InventoryPanelRenderer.drawStack(graphics, f_96547_, stack, x, y);
            if (isInside(mouseX, mouseY, x, y, InventoryPanelRenderer.SLOT_SIZE, InventoryPanelRenderer.SLOT_SIZE)) {
                InventoryPanelRenderer.drawHover(graphics, x, y);
                hovered = stack;
            }
        }

        // The tooltip is drawn after the loop so it lands above every slot, not just those drawn
        // before the hovered one.
        if (!hovered.m_41619_()) {
            graphics.m_280153_(f_96547_, hovered, mouseX, mouseY);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (isInside(mouseX, mouseY, backX, backY, 64, 20)) {
            m_7379_();
            return true;
        }

        // The list entry is removed before the packet is sent, so the next frame no longer shows
        // it; because the method returns at once, later indices never shift inside the loop.
        for (int i = 0; i < menuItems.size() && i < 7; i++) {
            int y = listY + i * 12;
            if (isInside(mouseX, mouseY, listX - 2, y - 2, panelWidth - 120, 12)) {
                ResourceLocation id = menuItems.remove(i);
                ModNetwork.CHANNEL.sendToServer(new UpdateRestaurantMenuPacket(signPos, category, id, UpdateRestaurantMenuPacket.Action.REMOVE));
                return true;
            }
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            for (int slot = 0; slot < InventoryPanelRenderer.DISPLAY_SLOT_COUNT; slot++) {
                int x = InventoryPanelRenderer.slotX(gridX, slot);
                int y = InventoryPanelRenderer.slotY(gridY, slot);
                if (isInside(mouseX, mouseY, x, y, InventoryPanelRenderer.SLOT_SIZE, InventoryPanelRenderer.SLOT_SIZE)) {
                    ItemStack stack = player.m_150109_().m_8020_(InventoryPanelRenderer.inventoryIndexForDisplaySlot(slot));
                    ResourceLocation id = stack.m_41619_() ? null : ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                    // Duplicates, empty slots and stacks failing m_41614_ are ignored, yet the
                    // click still returns true, so a slot click never reaches the superclass.
                    if (id != null && stack.m_41614_() && !menuItems.contains(id)) {
                        menuItems.add(id);
                        ModNetwork.CHANNEL.sendToServer(new UpdateRestaurantMenuPacket(signPos, category, id, UpdateRestaurantMenuPacket.Action.ADD));
                    }
                    return true;
                }
            }
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    private void drawSlot(GuiGraphics graphics, int x, int y, boolean edible) {
        // The panel behind the grid is drawn once, together with the first slot.
        if (x == gridX && y == gridY) {
            InventoryPanelRenderer.drawPanel(graphics, gridX, gridY);
        }
        InventoryPanelRenderer.drawHighlight(graphics, x, y, edible);
    }

    private void drawButton(GuiGraphics graphics, int x, int y, int width, int height, String label, int color, int mouseX, int mouseY) {
        int fill = isInside(mouseX, mouseY, x, y, width, height) ? brighten(color) : color;
        graphics.m_280509_(x, y, x + width, y + height, 0xFF1F1F1F);
        graphics.m_280509_(x + 2, y + 2, x + width - 2, y + height - 2, fill);
        graphics.m_280653_(f_96547_, Component.m_237113_(label), x + width / 2, y + 6, 0xFFFFFF);
    }

    private void drawFittedString(GuiGraphics graphics, String text, int x, int y, int maxWidth, int color) {
        // A zero or negative width draws nothing, which happens when the panel is squeezed on a
        // tiny screen.
        if (maxWidth <= 0) {
            return;
        }

        String fitted = text;
        if (f_96547_.m_92895_(fitted) > maxWidth) {
            // Trims to the space left after the width of "...", never below zero, so text plus
            // dots fits within maxWidth.
            fitted = f_96547_.m_92834_(text, Math.max(0, maxWidth - f_96547_.m_92895_("...")));
            fitted += "...";
        }
        graphics.m_280614_(f_96547_, Component.m_237113_(fitted), x, y, color, false);
    }

    private int brighten(int color) {
        // Each channel gains 28, capped at 255, and the alpha is forced opaque; 0xFF3C6596 becomes
        // 0xFF5881B2.
        int r = Math.min(255, ((color >> 16) & 0xFF) + 28);
        int g = Math.min(255, ((color >> 8) & 0xFF) + 28);
        int b = Math.min(255, (color & 0xFF) + 28);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
