/*
 * Draws a scaled menu-manager panel with one card per MenuCategory, showing each category's menu
 * title or a placeholder. A shared copy of titles and item counts, indexed by category ordinal,
 * drives both drawing and the checks for whether a card has a menu. Clicks are tested in order:
 * back button, then a card's remove button, then the card itself. Those clicks return to the
 * parent screen, clear a menu and send a remove packet, request the menu from the server, or open
 * a RestaurantMenuSelectionScreen. All positions are written in texture pixels and mapped to
 * screen pixels through the layout fields computed in m_7856_.
 */
package com.gartavel.client;

import com.gartavel.network.ModNetwork;
import com.gartavel.network.packet.RemoveRestaurantMenuPacket;
import com.gartavel.network.packet.RequestRestaurantMenuPacket;
import com.gartavel.restaurant.MenuCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class RestaurantMenuManagerScreen extends Screen {
    private static final ResourceLocation BACKGROUND =
        new ResourceLocation("restaurantmanager", "textures/gui/restaurant_menu_manager.png");

    /**
     * Full texture size in pixels; the blit uses only the GUI_SOURCE rectangle inside it, and
     * every layout constant below is measured in that rectangle's coordinates.
     */
    private static final int TEXTURE_WIDTH = 2680;
    private static final int TEXTURE_HEIGHT = 1480;
    private static final int GUI_SOURCE_X = 338;
    private static final int GUI_SOURCE_Y = 79;
    private static final int GUI_SOURCE_WIDTH = 2013;
    private static final int GUI_SOURCE_HEIGHT = 1304;

    /**
     * Indexed by MenuCategory ordinal in drawCards, drawRemoveButton and getRemoveCategory, so
     * these arrays need an entry for every category; the six slots form two columns of three rows.
     */
    private static final int[] CARD_X = {137, 1034, 137, 1034, 137, 1034};
    private static final int[] CARD_Y = {334, 334, 578, 578, 822, 822};
    private static final int CARD_WIDTH = 860;
    private static final int CARD_HEIGHT = 191;
    private static final int CARD_TEXT_INSET = 245;
    private static final int CARD_TEXT_RIGHT_PADDING = 78;
    private static final int REMOVE_BUTTON_X_OFFSET = 744;
    private static final int REMOVE_BUTTON_Y_OFFSET = 22;
    private static final int REMOVE_BUTTON_SIZE = 64;

    private final RestaurantManagementScreen parent;
    private final BlockPos signPos;
    /**
     * Both arrays are always sized to MenuCategory.values().length by the normalize helpers, so
     * ordinal lookups stay in range whatever the caller passed.
     */
    private final String[] menuTitles;
    private final int[] menuItemCounts;

    private int leftPos;
    private int topPos;
    private int guiWidth;
    private int guiHeight;

    public RestaurantMenuManagerScreen(RestaurantManagementScreen parent, BlockPos signPos, String[] menuTitles, int[] menuItemCounts) {
        super(Component.m_237113_("Menu Manager"));
        this.parent = parent;
        this.signPos = signPos;
        this.menuTitles = normalizeTitles(menuTitles);
        this.menuItemCounts = normalizeCounts(menuItemCounts);
    }

    @Override
    protected void m_7856_() {
        // Fits the source rectangle inside the screen less a 20-pixel margin while keeping its
        // aspect ratio; with f_96543_ 854 and f_96544_ 480, height allows 460*2013/1304 = 710,
        // which beats 834, so guiWidth is 710.
        guiWidth = Math.min(f_96543_ - 20, (f_96544_ - 20) * GUI_SOURCE_WIDTH / GUI_SOURCE_HEIGHT);
        // Height follows from the width, so the scale is the same on both axes; continuing the
        // example, 710*1304/2013 = 459, giving leftPos 72 and topPos 10.
        guiHeight = guiWidth * GUI_SOURCE_HEIGHT / GUI_SOURCE_WIDTH;
        leftPos = (f_96543_ - guiWidth) / 2;
        topPos = (f_96544_ - guiHeight) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280411_(
            BACKGROUND,
            leftPos,
            topPos,
            guiWidth,
            guiHeight,
            GUI_SOURCE_X,
            GUI_SOURCE_Y,
            GUI_SOURCE_WIDTH,
            GUI_SOURCE_HEIGHT,
            TEXTURE_WIDTH,
            TEXTURE_HEIGHT
        );
        // Cards and the back button are drawn after the background blit so their hover fills and
        // text sit on top of it.
        drawCards(graphics, mouseX, mouseY);
        drawBackButton(graphics, mouseX, mouseY);
    }

    private void drawCards(GuiGraphics graphics, int mouseX, int mouseY) {
        MenuCategory[] categories = MenuCategory.values();
        for (int i = 0; i < categories.length; i++) {
            MenuCategory category = categories[i];
            int x = textureX(CARD_X[i]);
            int y = textureY(CARD_Y[i]);
            int width = textureWidth(CARD_WIDTH);
            int height = textureHeight(CARD_HEIGHT);
            // Hover covers the whole card, but the fill is inset by 150, 12 and 14 texture units
            // so it stays inside the card frame of the artwork.
            boolean hovered = isInside(mouseX, mouseY, x, y, width, height);
            if (hovered) {
                graphics.m_280509_(x + textureWidth(150), y + textureHeight(12), x + width - textureWidth(14), y + height - textureHeight(14), 0x24FFFFFF);
            }

            int textX = x + textureWidth(CARD_TEXT_INSET);
            int textY = y + textureHeight(27);
            int textWidth = width - textureWidth(CARD_TEXT_INSET + CARD_TEXT_RIGHT_PADDING);
            drawStringWithShadow(graphics, category.getDisplayName(), textX, textY, 0x3A220F);
            // The title is looked up by ordinal rather than by loop index; this matches only
            // because values() is in ordinal order.
            String title = menuTitles[category.ordinal()];
            if (hasMenu(category)) {
                // A menu can count as present with a blank title when its item count is positive,
                // so a placeholder label is shown instead of empty text.
                drawFittedString(graphics, title.isBlank() ? "Untitled menu" : title, textX, textY + 13, textWidth, 0x5A381A);
                drawRemoveButton(graphics, category, mouseX, mouseY);
            } else {
                drawFittedString(graphics, "No menu selected", textX, textY + 17, textWidth, 0x7A5431);
            }
        }
    }

    private void drawRemoveButton(GuiGraphics graphics, MenuCategory category, int mouseX, int mouseY) {
        int index = category.ordinal();
        int x = textureX(CARD_X[index] + REMOVE_BUTTON_X_OFFSET);
        int y = textureY(CARD_Y[index] + REMOVE_BUTTON_Y_OFFSET);
        // Both sides use the width scale, so the button stays square on screen even though the two
        // axes round separately.
        int size = textureWidth(REMOVE_BUTTON_SIZE);
        boolean hovered = isInside(mouseX, mouseY, x, y, size, size);
        graphics.m_280509_(x, y, x + size, y + size, hovered ? 0xAA8E2F20 : 0x885A2A1F);
        // Centres the label horizontally and moves it down by half the button size less 8, but by
        // at least 2 pixels.
        graphics.m_280653_(f_96547_, Component.m_237113_("x"), x + size / 2, y + Math.max(2, (size - 8) / 2), 0xFFF2D2);
    }

    private void drawBackButton(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = textureX(203);
        int y = textureY(1102);
        int width = textureWidth(179);
        int height = textureHeight(78);
        if (isInside(mouseX, mouseY, x, y, width, height)) {
            graphics.m_280509_(x, y, x + width, y + height, 0x22FFFFFF);
        }
        graphics.m_280653_(f_96547_, Component.m_237113_("Back"), x + width / 2, y + height / 2 - 4, 0xE7DBC6);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // These rectangle numbers must match drawBackButton exactly, or the clickable area and the
        // drawn button drift apart.
        if (isInside(mouseX, mouseY, textureX(203), textureY(1102), textureWidth(179), textureHeight(78))) {
            Minecraft.m_91087_().m_91152_(parent);
            return true;
        }

        // The remove button lies inside its card, so it is tested before the card; otherwise the
        // card click would always win.
        MenuCategory removeCategory = getRemoveCategory(mouseX, mouseY);
        // Only the left button removes, and only when a menu exists. The local copy is cleared
        // before the packet is sent, so the card redraws empty at once.
        if (button == 0 && removeCategory != null && hasMenu(removeCategory)) {
            clearMenu(removeCategory);
            ModNetwork.CHANNEL.sendToServer(new RemoveRestaurantMenuPacket(signPos, removeCategory));
            return true;
        }

        MenuCategory category = getCardCategory(mouseX, mouseY);
        if (category != null) {
            // Right-click on a filled card asks the server for the menu; any other button, or a
            // right-click on an empty card, opens the selection screen.
            if (button == 1 && hasMenu(category)) {
                ModNetwork.CHANNEL.sendToServer(new RequestRestaurantMenuPacket(signPos, category));
                return true;
            }

            Minecraft.m_91087_().m_91152_(new RestaurantMenuSelectionScreen(this, signPos, category));
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Stores a null title as "" and clamps negative counts to 0 locally, but passes the arguments
     * to the parent unchanged, so both screens are updated from one call.
     */
    public void setMenuSummary(MenuCategory category, String title, int itemCount) {
        if (category == null) {
            return;
        }
        menuTitles[category.ordinal()] = title == null ? "" : title;
        menuItemCounts[category.ordinal()] = Math.max(0, itemCount);
        parent.setMenuSummary(category, title, itemCount);
    }

    private void clearMenu(MenuCategory category) {
        setMenuSummary(category, "", 0);
    }

    private boolean hasMenu(MenuCategory category) {
        // A category has a menu when its title is not blank or its item count is positive;
        // clearMenu sets both to empty values so this becomes false.
        return !menuTitles[category.ordinal()].isBlank() || menuItemCounts[category.ordinal()] > 0;
    }

    /**
     * Returns the first card containing the point, or null when the point is outside every card.
     */
    private MenuCategory getCardCategory(double mouseX, double mouseY) {
        MenuCategory[] categories = MenuCategory.values();
        for (int i = 0; i < categories.length; i++) {
            if (isInside(mouseX, mouseY, textureX(CARD_X[i]), textureY(CARD_Y[i]), textureWidth(CARD_WIDTH), textureHeight(CARD_HEIGHT))) {
                return categories[i];
            }
        }
        return null;
    }

    private MenuCategory getRemoveCategory(double mouseX, double mouseY) {
        MenuCategory[] categories = MenuCategory.values();
        for (int i = 0; i < categories.length; i++) {
            int x = textureX(CARD_X[i] + REMOVE_BUTTON_X_OFFSET);
            int y = textureY(CARD_Y[i] + REMOVE_BUTTON_Y_OFFSET);
            int size = textureWidth(REMOVE_BUTTON_SIZE);
            if (isInside(mouseX, mouseY, x, y, size, size)) {
                return categories[i];
            }
        }
        return null;
    }

    private void drawStringWithShadow(GuiGraphics graphics, String text, int x, int y, int color) {
        // Shadow is a fixed tan copy offset one pixel down and right, drawn before the main text
        // so the text sits above it.
        graphics.m_280614_(f_96547_, Component.m_237113_(text), x + 1, y + 1, 0x9D7A4C, false);
        graphics.m_280614_(f_96547_, Component.m_237113_(text), x, y, color, false);
    }

    private void drawFittedString(GuiGraphics graphics, String text, int x, int y, int maxWidth, int color) {
        String fitted = text;
        // Each pass drops four characters and appends three dots, a net loss of one; a 9-character
        // title that is too wide becomes 8 characters ending in "...", and the loop stops once
        // three or fewer characters remain.
        while (f_96547_.m_92895_(fitted) > maxWidth && fitted.length() > 3) {
            fitted = fitted.substring(0, fitted.length() - 4) + "...";
        }
        drawStringWithShadow(graphics, fitted, x, y, color);
    }

    // Converts texture-space coordinates to screen coordinates for the scaled GUI.
    private int textureX(int textureX) {
        // Integer maths truncates; with guiWidth 710 and leftPos 72, card x 1034 maps to 72 +
        // 1034*710/2013 = 72 + 364 = 436.
        return leftPos + textureX * guiWidth / GUI_SOURCE_WIDTH;
    }

    private int textureY(int textureY) {
        return topPos + textureY * guiHeight / GUI_SOURCE_HEIGHT;
    }

    private int textureWidth(int textureWidth) {
        return textureWidth * guiWidth / GUI_SOURCE_WIDTH;
    }

    private int textureHeight(int textureHeight) {
        return textureHeight * guiHeight / GUI_SOURCE_HEIGHT;
    }

    private static String[] normalizeTitles(String[] titles) {
        // Pads missing or null entries with "" and ignores any extra entries, so the result always
        // has one slot per category.
        String[] normalized = new String[MenuCategory.values().length];
        for (int i = 0; i < normalized.length; i++) {
            normalized[i] = titles != null && i < titles.length && titles[i] != null ? titles[i] : "";
        }
        return normalized;
    }

    private static int[] normalizeCounts(int[] counts) {
        int[] normalized = new int[MenuCategory.values().length];
        for (int i = 0; i < normalized.length; i++) {
            normalized[i] = counts != null && i < counts.length ? counts[i] : 0;
        }
        return normalized;
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Right and bottom edges are exclusive, so neighbouring rectangles never both claim the
        // same pixel.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
