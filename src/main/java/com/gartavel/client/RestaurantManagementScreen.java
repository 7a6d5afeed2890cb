/*
 * Client screen for one restaurant, found by its sign position, showing a rename box, owner and
 * statistics lines and three buttons drawn over a scaled background texture. All layout positions
 * are written in the background region's own pixel space and converted through textureX, textureY,
 * textureWidth and textureHeight. The name is sent to the server by saveName whenever the player
 * leaves through the Menus button, the toggle or a close. The open/closed toggle flips local state
 * and sends the new value. Per-category menu summaries live in arrays sized to MenuCategory, which
 * setMenuSummary edits and the copy methods expose.
 */
package com.gartavel.client;

import com.gartavel.network.ModNetwork;
import com.gartavel.network.packet.RenameRestaurantPacket;
import com.gartavel.network.packet.ToggleRestaurantOpenPacket;
import com.gartavel.restaurant.MenuCategory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class RestaurantManagementScreen extends Screen {
    private static final ResourceLocation BACKGROUND = new ResourceLocation("restaurantmanager", "textures/gui/restaurant_management.png");
    /**
     * The background is a 2000x1960 texture whose GUI region is the 1502x1392 rectangle starting
     * at (249, 299).
     */
    private static final int TEXTURE_WIDTH = 2000;
    private static final int TEXTURE_HEIGHT = 1960;
    private static final int GUI_SOURCE_X = 249;
    private static final int GUI_SOURCE_Y = 299;
    private static final int GUI_SOURCE_WIDTH = 1502;
    private static final int GUI_SOURCE_HEIGHT = 1392;
    /**
     * 751 is half of 1502, so the title and the statistics are centred on the GUI region.
     */
    private static final int TITLE_CENTER_TEXTURE_X = 751;
    private static final int TITLE_TEXTURE_Y = 72;
    private static final int STATS_CENTER_TEXTURE_X = 751;
    private static final int STATS_START_TEXTURE_Y = 428;
    private static final int NAME_TEXT_COLOR = 0x5A2B13;
    private static final int PLATE_TEXT_COLOR = 0x5A2B13;
    private static final int LIGHT_OUTLINE_COLOR = 0xFFE8B4;
    private static final int BUTTON_TEXT_COLOR = 0xFFF6D5;
    private static final int BUTTON_OUTLINE_COLOR = 0x4B2412;

    private final BlockPos signPos;
    /**
     * The only state flag the screen changes itself; it holds the value sent in the latest toggle
     * packet.
     */
    private boolean open;
    private final String ownerName;
    private final int reputation;
    private final int starRating;
    private final int customersServed;
    private final int ordersCompleted;
    private final int ordersFailed;
    private final int customersLost;
    private final int moneyEarned;
    private final String[] menuTitles;
    private final int[] menuItemCounts;
    /**
     * Replaced by the box text each time saveName runs, blank text included.
     */
    private String restaurantName;
    private EditBox nameBox;
    /**
     * Layout fields are all recomputed in m_7856_ and hold zero until it has run.
     */
    private int leftPos;
    private int topPos;
    private int guiWidth;
    private int guiHeight;
    private int menuX;
    private int toggleX;
    private int closeX;
    private int buttonY;
    private int buttonWidth;
    private int buttonHeight;

    public RestaurantManagementScreen(BlockPos signPos, boolean open) {
        // Shows a default screen: name "Restaurant", owner "Unknown" after normalisation, one star
        // and zero for every other statistic.
        this(signPos, open, "Restaurant", "", 0, 1, 0, 0, 0, 0, 0, "", 0);
    }

    public RestaurantManagementScreen(BlockPos signPos, boolean open, String name, String ownerName, int reputation,
                                      int starRating, int customersServed, int ordersCompleted, int ordersFailed,
                                      int customersLost, int moneyEarned, String menuTitle, int menuItemCount) {
        // Delegates with null arrays, which normalisation turns into a blank title and a zero
        // count for every category.
        this(signPos, open, name, ownerName, reputation, starRating, customersServed, ordersCompleted, ordersFailed,
                customersLost, moneyEarned, menuTitle, menuItemCount, null, null);
    }

    public RestaurantManagementScreen(BlockPos signPos, boolean open, String name, String ownerName, int reputation,
                                      int starRating, int customersServed, int ordersCompleted, int ordersFailed,
                                      int customersLost, int moneyEarned, String menuTitle, int menuItemCount,
                                      String[] menuTitles, int[] menuItemCounts) {
        super(Component.m_237113_("Restaurant"));
        this.signPos = signPos;
        this.open = open;
        // Blank or null owner and name fall back to "Unknown" and "Restaurant". The check happens
        // only here, so later blank input is not replaced.
        this.ownerName = ownerName == null || ownerName.isBlank() ? "Unknown" : ownerName;
        this.reputation = reputation;
        this.starRating = starRating;
        this.customersServed = customersServed;
        this.ordersCompleted = ordersCompleted;
        this.ordersFailed = ordersFailed;
        this.customersLost = customersLost;
        this.moneyEarned = moneyEarned;
        this.menuTitles = normalizeTitles(menuTitles);
        this.menuItemCounts = normalizeCounts(menuItemCounts);
        this.restaurantName = name == null || name.isBlank() ? "Restaurant" : name;
    }

    @Override
    protected void m_7856_() {
        // Fits the GUI into the f_96543_ by f_96544_ area with a 10-pixel margin on each side,
        // keeping the 1502:1392 ratio. For 854x480: width 500 gives height 500*1392/1502 = 463,
        // which exceeds 460. So the height becomes 460, the width 460*1502/1392 = 496, and the GUI
        // is placed at leftPos 179, topPos 10.
        this.guiWidth = Math.min(500, this.f_96543_ - 20);
        this.guiHeight = this.guiWidth * GUI_SOURCE_HEIGHT / GUI_SOURCE_WIDTH;
        if (this.guiHeight > this.f_96544_ - 20) {
            this.guiHeight = this.f_96544_ - 20;
            this.guiWidth = this.guiHeight * GUI_SOURCE_WIDTH / GUI_SOURCE_HEIGHT;
        }
        this.leftPos = (this.f_96543_ - this.guiWidth) / 2;
        this.topPos = (this.f_96544_ - this.guiHeight) / 2;

        // A rebuilt box keeps the text typed so far; only the first build takes restaurantName.
        String name = this.nameBox == null ? this.restaurantName : this.nameBox.m_94155_();
        this.nameBox = new EditBox(this.f_96547_, this.textureX(247), this.textureY(72), this.textureWidth(1007), 18, Component.m_237113_("Restaurant Name"));
        this.nameBox.m_94144_(name);
        this.nameBox.m_94199_(32);
        this.nameBox.m_94182_(false);
        this.nameBox.m_94202_(NAME_TEXT_COLOR);
        this.m_142416_(this.nameBox);

        this.menuX = this.textureX(135);
        this.toggleX = this.textureX(550);
        this.closeX = this.textureX(966);
        this.buttonY = this.textureY(1057);
        this.buttonWidth = this.textureWidth(386);
        this.buttonHeight = this.textureHeight(148);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280411_(BACKGROUND, this.leftPos, this.topPos, this.guiWidth, this.guiHeight,
                GUI_SOURCE_X, GUI_SOURCE_Y, GUI_SOURCE_WIDTH, GUI_SOURCE_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);

        // Shows the live box text rather than restaurantName, so edits appear at once; blank text
        // is shown as "Restaurant".
        this.drawCenteredOutlined(graphics, this.nameBox.m_94155_().isBlank() ? "Restaurant" : this.nameBox.m_94155_(),
                this.textureX(TITLE_CENTER_TEXTURE_X), this.textureY(TITLE_TEXTURE_Y), NAME_TEXT_COLOR, LIGHT_OUTLINE_COLOR);

        this.drawStats(graphics);

        this.drawButtonLabel(graphics, this.menuX, this.buttonY, this.buttonWidth, this.buttonHeight, "Menus", mouseX, mouseY);
        // The toggle's label names the action it would take, so an open restaurant shows "Close",
        // the same label as the third button.
        this.drawButtonLabel(graphics, this.toggleX, this.buttonY, this.buttonWidth, this.buttonHeight, this.open ? "Close" : "Open", mouseX, mouseY);
        this.drawButtonLabel(graphics, this.closeX, this.buttonY, this.buttonWidth, this.buttonHeight, "Close", mouseX, mouseY);
    }

    /**
     * Five centred lines, 12 pixels apart, starting at texture row 428.
     */
    private void drawStats(GuiGraphics graphics) {
        int x = this.textureX(STATS_CENTER_TEXTURE_X);
        int y = this.textureY(STATS_START_TEXTURE_Y);
        this.drawCenteredOutlined(graphics, "Owner: " + this.ownerName, x, y, PLATE_TEXT_COLOR, LIGHT_OUTLINE_COLOR);
        this.drawCenteredOutlined(graphics, "Stars: " + this.starRating + "/5   Rep: " + this.reputation, x, y + 12, PLATE_TEXT_COLOR, LIGHT_OUTLINE_COLOR);
        this.drawCenteredOutlined(graphics, "Served: " + this.customersServed + "   Earned: " + this.moneyEarned, x, y + 24, PLATE_TEXT_COLOR, LIGHT_OUTLINE_COLOR);
        this.drawCenteredOutlined(graphics, "Orders: " + this.ordersCompleted + " OK / " + this.ordersFailed + " Failed", x, y + 36, PLATE_TEXT_COLOR, LIGHT_OUTLINE_COLOR);
        this.drawCenteredOutlined(graphics, "Lost: " + this.customersLost, x, y + 48, PLATE_TEXT_COLOR, LIGHT_OUTLINE_COLOR);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A right click (button 1) on the title area focuses the name box; this test comes before
        // the buttons, so it takes priority.
        if (button == 1 && this.isInside(mouseX, mouseY, this.textureX(229), this.textureY(12), this.textureWidth(1043), this.textureHeight(191))) {
            this.m_7522_(this.nameBox);
            return true;
        }
        if (this.isInside(mouseX, mouseY, this.menuX, this.buttonY, this.buttonWidth, this.buttonHeight)) {
            // Saves the name first, then opens the menu manager with this screen as parent and the
            // menu arrays themselves, not the copies.
            this.saveName();
            this.f_96541_.m_91152_(new RestaurantMenuManagerScreen(this, this.signPos, this.menuTitles, this.menuItemCounts));
            return true;
        }
        if (this.isInside(mouseX, mouseY, this.toggleX, this.buttonY, this.buttonWidth, this.buttonHeight)) {
            // The flag flips before sending, so the packet carries the new state, and the label
            // changes on the next frame.
            this.saveName();
            this.open = !this.open;
            ModNetwork.CHANNEL.sendToServer(new ToggleRestaurantOpenPacket(this.signPos, this.open));
            return true;
        }
        if (this.isInside(mouseX, mouseY, this.closeX, this.buttonY, this.buttonWidth, this.buttonHeight)) {
            // Goes through m_7379_ so the name is saved here too.
            this.m_7379_();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        // Each exit path sends a rename packet, even when the name is unchanged.
        this.saveName();
        super.m_7379_();
    }

    private void saveName() {
        this.restaurantName = this.nameBox.m_94155_();
        ModNetwork.CHANNEL.sendToServer(new RenameRestaurantPacket(this.signPos, this.restaurantName));
    }

    private void drawButtonLabel(GuiGraphics graphics, int x, int y, int width, int height, String label, int mouseX, int mouseY) {
        if (this.isInside(mouseX, mouseY, x, y, width, height)) {
            // On hover, a translucent white fill (alpha 0x22) is drawn 6 pixels inside the
            // button's edges.
            graphics.m_280509_(x + 6, y + 6, x + width - 6, y + height - 6, 0x22FFFFFF);
        }
        this.drawCenteredOutlined(graphics, label, x + width / 2, y + height / 2 - 4, BUTTON_TEXT_COLOR, BUTTON_OUTLINE_COLOR);
    }

    private void drawCenteredOutlined(GuiGraphics graphics, String text, int centerX, int y, int textColor, int outlineColor) {
        Component component = Component.m_237113_(text);
        // Draws the outline colour at four one-pixel offsets and one diagonal offset, then the
        // text colour last so it sits on top.
        graphics.m_280653_(this.f_96547_, component, centerX - 1, y, outlineColor);
        graphics.m_280653_(this.f_96547_, component, centerX + 1, y, outlineColor);
        graphics.m_280653_(this.f_96547_, component, centerX, y - 1, outlineColor);
        graphics.m_280653_(this.f_96547_, component, centerX, y + 1, outlineColor);
        graphics.m_280653_(this.f_96547_, component, centerX + 1, y + 1, outlineColor);
        graphics.m_280653_(this.f_96547_, component, centerX, y, textColor);
    }

    public BlockPos getSignPos() {
        return this.signPos;
    }

    public void setMenuSummary(MenuCategory category, String title, int itemCount) {
        if (category == null) {
            return;
        }
        // Indexing by ordinal stays in range because both arrays are built with one entry per
        // MenuCategory. A null title becomes "" and a negative count becomes 0.
        this.menuTitles[category.ordinal()] = title == null ? "" : title;
        this.menuItemCounts[category.ordinal()] = Math.max(0, itemCount);
    }

    public String[] copyMenuTitles() {
        // Returns clones, so callers cannot change the screen's arrays through them.
        return this.menuTitles.clone();
    }

    public int[] copyMenuItemCounts() {
        return this.menuItemCounts.clone();
    }

    /**
     * Sizes the result to the category count: entries that are missing or null become "", and
     * extra entries are dropped.
     */
    private static String[] normalizeTitles(String[] titles) {
        String[] normalized = new String[MenuCategory.values().length];
        for (int i = 0; i < normalized.length; i++) {
            normalized[i] = titles == null || i >= titles.length || titles[i] == null ? "" : titles[i];
        }
        return normalized;
    }

    private static int[] normalizeCounts(int[] counts) {
        int[] normalized = new int[MenuCategory.values().length];
        for (int i = 0; i < normalized.length; i++) {
            // Unlike setMenuSummary, negative counts are kept here.
            normalized[i] = counts == null || i >= counts.length ? 0 : counts[i];
        }
        return normalized;
    }

    private int textureX(int textureX) {
        // Multiplies before dividing so integer truncation happens once. With guiWidth 496 and
        // leftPos 179, textureX(751) = 179 + 751*496/1502 = 179 + 248 = 427, the centre of an
        // 854-wide area.
        return this.leftPos + textureX * this.guiWidth / GUI_SOURCE_WIDTH;
    }

    private int textureY(int textureY) {
        return this.topPos + textureY * this.guiHeight / GUI_SOURCE_HEIGHT;
    }

    private int textureWidth(int textureWidth) {
        return textureWidth * this.guiWidth / GUI_SOURCE_WIDTH;
    }

    private int textureHeight(int textureHeight) {
        return textureHeight * this.guiHeight / GUI_SOURCE_HEIGHT;
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Left and top edges are inside and right and bottom edges are outside, so two touching
        // rectangles never both match.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
