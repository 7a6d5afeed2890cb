/*
 * Client screen for editing a restaurant menu: a name, a category, and an ordered list of food
 * item ids picked from a searchable catalog of edible items. It is opened either for an item held
 * in a hand or for a restaurant sign position, and Save sends one of two packets to the server
 * before closing. m_7856_ turns pixel positions on a 1254-pixel-square background texture into
 * screen coordinates and stores them in fields. The render, click and scroll handlers all read
 * those same fields, so a clicked row is the same row that was drawn. Typing in the search box
 * rebuilds the filtered list, and both scroll offsets are kept between zero and their maximum.
 */
package com.gartavel.client;

import com.gartavel.food.FoodRegistryScanner;
import com.gartavel.item.RestaurantMenuItem;
import com.gartavel.network.ModNetwork;
import com.gartavel.network.packet.SaveMenuItemPacket;
import com.gartavel.network.packet.SaveRestaurantMenuPacket;
import com.gartavel.restaurant.MenuCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class MenuItemEditorScreen extends Screen {
    private static final ResourceLocation BACKGROUND =
            new ResourceLocation("restaurantmanager", "textures/gui/restaurant_menu_editor.png");
    private static final ResourceLocation SEARCH_ICON =
            new ResourceLocation("restaurantmanager", "textures/gui/search_icon.png");

    /**
     * Width and height in pixels of the square background texture; every layout number passed to
     * textureX, textureY, textureWidth and textureHeight is in this pixel space.
     */
    private static final int TEXTURE_SIZE = 1254;
    private static final int SEARCH_ICON_TEXTURE_SIZE = 1007;
    private static final int LIGHT_TEXT_COLOR = 0xFFF2D2;
    private static final int TEXT_SHADOW_COLOR = 0x6B3F1D;
    private static final int DARK_TEXT_COLOR = 0x2B2118;
    private static final int MUTED_TEXT_COLOR = 0x6F5538;
    private static final int DANGER_TEXT_COLOR = 0x9D1E16;
    /**
     * Number of rows each list draws and accepts clicks for; it also sets the scroll limits as
     * size minus this value.
     */
    private static final int VISIBLE_ROWS = 6;
    private static final float ITEM_ICON_SCALE = 0.70F;

    /**
     * Only one of hand and restaurantSignPos is set, depending on the constructor, and saveMenu
     * chooses the packet by checking whether restaurantSignPos is null.
     */
    private final InteractionHand hand;
    private final BlockPos restaurantSignPos;
    private final String initialTitle;
    /**
     * All edible foods, built once per screen by loadFoodCatalog; filteredFoods holds the subset
     * that matches the search text, in catalog order.
     */
    private final List<ItemStack> foodCatalog = new ArrayList<>();
    private final List<ItemStack> filteredFoods = new ArrayList<>();
    /**
     * Ids in the order they were picked; the catalog click handler never adds an id that is
     * already in the list, but the constructors copy their input as given.
     */
    private final List<ResourceLocation> selectedItems = new ArrayList<>();

    private MenuCategory category;
    private EditBox menuNameBox;
    private EditBox searchBox;

    private int leftPos;
    private int topPos;
    private int guiSize;
    private int restaurantNameX;
    private int restaurantNameY;
    private int restaurantNameWidth;
    private int menuNameX;
    private int menuNameY;
    private int menuNameWidth;
    private int categoryX;
    private int categoryY;
    private int categoryWidth;
    private int categoryLeftX;
    private int categoryRightX;
    private int categoryButtonY;
    private int categoryButtonSize;
    private int searchX;
    private int searchY;
    private int searchWidth;
    private int foodListX;
    private int foodListY;
    private int foodListWidth;
    private int selectedListX;
    private int selectedListY;
    private int selectedListWidth;
    private int rowHeight;
    private int iconSize;
    private int removeButtonSize;
    private int saveX;
    private int saveY;
    private int cancelX;
    private int cancelY;
    private int actionWidth;
    private int actionHeight;
    /**
     * Index of the first visible row in each list; clampScrollOffsets and scroll keep it between 0
     * and the list size minus VISIBLE_ROWS.
     */
    private int foodScrollOffset;
    private int selectedScrollOffset;

    /**
     * Item-based editor: title, items and category come from the stack through RestaurantMenuItem,
     * and the sign position stays null, so Save sends SaveMenuItemPacket with this hand.
     */
    public MenuItemEditorScreen(InteractionHand hand, ItemStack stack) {
        super(Component.m_237113_("Restaurant Menu"));
        this.hand = hand;
        this.restaurantSignPos = null;
        this.initialTitle = RestaurantMenuItem.getMenuTitle(stack);
        this.selectedItems.addAll(RestaurantMenuItem.getMenuItems(stack));
        this.category = RestaurantMenuItem.getMenuCategory(stack);
        loadFoodCatalog();
        // searchBox is still null here, so updateFilteredFoods uses an empty query and every
        // catalog food passes the filter.
        updateFilteredFoods();
    }

    /**
     * Sign-based editor: a null title becomes empty, a null category becomes MAIN_DISH, and null
     * items leave the selection empty; hand stays null, so Save sends SaveRestaurantMenuPacket.
     */
    public MenuItemEditorScreen(BlockPos restaurantSignPos, String title, MenuCategory category, List<ResourceLocation> items) {
        super(Component.m_237113_("Restaurant Menu"));
        this.hand = null;
        this.restaurantSignPos = restaurantSignPos;
        this.initialTitle = title == null ? "" : title;
        this.category = category == null ? MenuCategory.MAIN_DISH : category;
        if (items != null) {
            this.selectedItems.addAll(items);
        }
        loadFoodCatalog();
        updateFilteredFoods();
    }

    @Override
    protected void m_7856_() {
        // The GUI is a square of at most 310 pixels with at least a 10-pixel margin on each side.
        // For example, with f_96543_ 427 and f_96544_ 240, guiSize is min(310, 407, 220) = 220,
        // leftPos is 103 and topPos is 10.
        guiSize = Math.min(310, Math.min(this.f_96543_ - 20, this.f_96544_ - 20));
        leftPos = (this.f_96543_ - guiSize) / 2;
        topPos = (this.f_96544_ - guiSize) / 2;

        restaurantNameX = textureX(240);
        restaurantNameY = textureY(142);
        restaurantNameWidth = textureWidth(770);

        menuNameX = textureX(205);
        menuNameY = textureY(256);
        menuNameWidth = textureWidth(850);

        categoryLeftX = textureX(331);
        categoryRightX = textureX(857);
        categoryButtonY = textureY(318);
        categoryButtonSize = textureWidth(70);
        categoryX = textureX(426);
        categoryY = textureY(346);
        categoryWidth = textureWidth(405);

        searchX = textureX(230);
        searchY = textureY(448);
        searchWidth = textureWidth(303);

        foodListX = textureX(137);
        foodListY = textureY(502);
        foodListWidth = textureWidth(430);
        selectedListX = textureX(662);
        selectedListY = textureY(500);
        selectedListWidth = textureWidth(420);
        rowHeight = textureHeight(79);
        // Icon and remove-button sizes have lower limits so they stay usable when the GUI shrinks;
        // at guiSize 220, textureWidth(52) is 9, so iconSize becomes 16.
        iconSize = Math.max(16, textureWidth(52));
        removeButtonSize = Math.max(14, textureWidth(53));

        saveX = textureX(252);
        saveY = textureY(1044);
        cancelX = textureX(638);
        cancelY = saveY;
        actionWidth = textureWidth(365);
        actionHeight = textureHeight(82);

        // The edit boxes are rebuilt on every call, so their current text is read first and
        // written back. On the first call the name comes from initialTitle and the search starts
        // empty.
        String menuName = menuNameBox == null ? initialTitle : menuNameBox.m_94155_();
        String search = searchBox == null ? "" : searchBox.m_94155_();
        menuNameBox = new EditBox(this.f_96547_, menuNameX, menuNameY, menuNameWidth, 16, Component.m_237113_("Menu Name"));
        menuNameBox.m_94144_(menuName);
        menuNameBox.m_94199_(64);
        menuNameBox.m_94182_(false);
        menuNameBox.m_94202_(DARK_TEXT_COLOR);
        menuNameBox.m_94205_(DARK_TEXT_COLOR);
        m_142416_(menuNameBox);

        searchBox = new EditBox(this.f_96547_, searchX, searchY, searchWidth, 16, Component.m_237113_("Search Foods"));
        searchBox.m_94199_(64);
        searchBox.m_94144_(search);
        searchBox.m_94182_(false);
        searchBox.m_94202_(DARK_TEXT_COLOR);
        searchBox.m_94205_(DARK_TEXT_COLOR);
        // Any change to the search text moves the catalog back to its first row before
        // refiltering, so the results are never shown scrolled past their start.
        searchBox.m_94151_(value -> {
            foodScrollOffset = 0;
            updateFilteredFoods();
        });
        m_142416_(searchBox);
        // The screen size can change between calls, so the offsets are clamped again to match the
        // current list sizes.
        clampScrollOffsets();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        // The full texture is drawn stretched into the guiSize square; every later coordinate
        // depends on this same scaling.
        graphics.m_280411_(BACKGROUND, leftPos, topPos, guiSize, guiSize, 0, 0, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);

        drawCenteredDark(graphics, "Restaurant", restaurantNameX + restaurantNameWidth / 2, restaurantNameY);
        drawEditableCenteredDark(graphics, menuNameBox, menuNameX + menuNameWidth / 2, menuNameY);
        drawCenteredDark(graphics, category.getDisplayName(), categoryX + categoryWidth / 2, categoryY);
        // The search icon's position is computed here on each frame rather than stored in a field
        // like the other layout values.
        drawSearchIcon(graphics, textureX(139), textureY(427), textureWidth(52));

        renderFoodCatalog(graphics, mouseX, mouseY);
        renderSelectedItems(graphics, mouseX, mouseY);
        renderActionLabel(graphics, saveX, saveY, actionWidth, actionHeight, "Save", mouseX, mouseY);
        renderActionLabel(graphics, cancelX, cancelY, actionWidth, actionHeight, "Cancel", mouseX, mouseY);
        renderArrowHover(graphics, categoryLeftX, categoryButtonY, mouseX, mouseY);
        renderArrowHover(graphics, categoryRightX, categoryButtonY, mouseX, mouseY);
        // The search text is drawn by hand with a placeholder and truncation instead of letting
        // the box render itself; it comes last so it sits above the list drawing.
        drawEditableFittedDark(graphics, searchBox, searchX, searchY, searchWidth, "Search");
    }

    private void renderFoodCatalog(GuiGraphics graphics, int mouseX, int mouseY) {
        // The tooltip is shown after the loop so it draws on top of every row. If the mouse is
        // over no row, hovered stays the empty stack and no tooltip appears.
        ItemStack hovered = ItemStack.f_41583_;
        // Only rows from foodScrollOffset up to VISIBLE_ROWS later are drawn, capped at the list
        // size; for example, 10 results with offset 4 draw indices 4 through 9.
        int end = Math.min(filteredFoods.size(), foodScrollOffset + VISIBLE_ROWS);

        for (int i = foodScrollOffset; i < end; i++) {
            int row = i - foodScrollOffset;
            int rowY = foodListY + row * rowHeight;
            ItemStack stack = filteredFoods.get(i);
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            // Foods already in the menu get a green tint. The hover tint is drawn first, so a row
            // that is both hovered and selected shows both layers.
            boolean alreadySelected = id != null && selectedItems.contains(id);
            // Each row's hit box is 3 pixels shorter than rowHeight, leaving a gap between rows;
            // handleFoodCatalogClick uses the same rectangle.
            boolean hoveredRow = isInside(mouseX, mouseY, foodListX, rowY, foodListWidth, rowHeight - 3);

            if (hoveredRow) {
                graphics.m_280509_(foodListX, rowY, foodListX + foodListWidth, rowY + rowHeight - 3, 0x22FFFFFF);
                hovered = stack;
            }

            if (alreadySelected) {
                graphics.m_280509_(foodListX, rowY, foodListX + foodListWidth, rowY + rowHeight - 3, 0x226A8D46);
            }

            int iconX = textureX(146);
            int iconY = rowY + Math.max(0, (rowHeight - iconSize) / 2);
            renderScaledItem(graphics, stack, iconX, iconY);
            drawFittedDark(graphics, stack.m_41786_().getString(), textureX(213), rowY + rowHeight / 2 - 5, textureWidth(345));
        }

        if (filteredFoods.isEmpty()) {
            drawCenteredDark(graphics, "No foods found", textureX(355), textureY(720));
        }

        if (!hovered.m_41619_()) {
            graphics.m_280153_(this.f_96547_, hovered, mouseX, mouseY);
        }
    }

    private void renderSelectedItems(GuiGraphics graphics, int mouseX, int mouseY) {
        ItemStack hovered = ItemStack.f_41583_;
        int end = Math.min(selectedItems.size(), selectedScrollOffset + VISIBLE_ROWS);

        for (int i = selectedScrollOffset; i < end; i++) {
            int row = i - selectedScrollOffset;
            int rowY = selectedListY + row * rowHeight;
            // The selected list stores ids, so each visible row builds a stack again from the
            // registry to get its icon and name.
            ItemStack stack = stackForId(selectedItems.get(i));
            boolean hoveredRow = isInside(mouseX, mouseY, selectedListX, rowY, selectedListWidth, rowHeight - 3);

            if (hoveredRow) {
                graphics.m_280509_(selectedListX, rowY, selectedListX + selectedListWidth, rowY + rowHeight - 3, 0x22FFFFFF);
                hovered = stack;
            }

            int iconX = textureX(672);
            int iconY = rowY + Math.max(0, (rowHeight - iconSize) / 2);
            // When the id resolves to no usable item, the row shows the raw id text instead of an
            // icon, so entries that can't be resolved can still be seen and removed.
            if (!stack.m_41619_()) {
                renderScaledItem(graphics, stack, iconX, iconY);
                drawFittedDark(graphics, stack.m_41786_().getString(), textureX(735), rowY + rowHeight / 2 - 5, textureWidth(270));
            } else {
                drawFittedDark(graphics, selectedItems.get(i).toString(), textureX(735), rowY + rowHeight / 2 - 5, textureWidth(270));
            }

            // The remove button sits at a fixed texture column with a small offset from the row
            // top; handleSelectedItemsClick computes the same rectangle to detect clicks.
            int removeX = textureX(1023);
            int removeY = rowY + textureHeight(10);
            if (isInside(mouseX, mouseY, removeX, removeY, removeButtonSize, removeButtonSize)) {
                graphics.m_280509_(removeX, removeY, removeX + removeButtonSize, removeY + removeButtonSize, 0x22FFFFFF);
            }
            // The X is centered vertically by subtracting the font's f_92710_ from the button size
            // and halving the result.
            drawCentered(graphics, "X", removeX + removeButtonSize / 2, removeY + (removeButtonSize - this.f_96547_.f_92710_) / 2, DANGER_TEXT_COLOR);
        }

        if (selectedItems.isEmpty()) {
            drawCenteredDark(graphics, "No items", textureX(888), textureY(720));
        }

        if (!hovered.m_41619_()) {
            graphics.m_280153_(this.f_96547_, hovered, mouseX, mouseY);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Click regions are tested in order and the first match handles the click. The name box's
        // hit area begins 8 pixels above the box and is 26 pixels tall, so clicks just around the
        // text also focus it.
        if (isInside(mouseX, mouseY, menuNameX, menuNameY - 8, menuNameWidth, 26)) {
            menuNameBox.m_93692_(true);
            searchBox.m_93692_(false);
            m_7522_(menuNameBox);
            return true;
        }
        // The search box does its own hit test; when it takes the click, the name box loses focus
        // so only one box receives typed text.
        if (searchBox.m_6375_(mouseX, mouseY, button)) {
            menuNameBox.m_93692_(false);
            m_7522_(searchBox);
            return true;
        }
        if (isInside(mouseX, mouseY, categoryLeftX, categoryButtonY, categoryButtonSize, categoryButtonSize)) {
            cycleCategory(-1);
            return true;
        }
        if (isInside(mouseX, mouseY, categoryRightX, categoryButtonY, categoryButtonSize, categoryButtonSize)) {
            cycleCategory(1);
            return true;
        }
        // Save sends the packet first and then closes the screen through m_7379_; Cancel only
        // closes, so nothing is sent.
        if (isInside(mouseX, mouseY, saveX, saveY, actionWidth, actionHeight)) {
            saveMenu();
            m_7379_();
            return true;
        }
        if (isInside(mouseX, mouseY, cancelX, cancelY, actionWidth, actionHeight)) {
            m_7379_();
            return true;
        }
        if (handleFoodCatalogClick(mouseX, mouseY)) {
            return true;
        }
        if (handleSelectedItemsClick(mouseX, mouseY)) {
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // While the name box is focused, these three key codes only drop its focus and clear the
        // screen's focused element. The key is consumed, so it is neither typed nor passed to
        // super.
        if (menuNameBox.m_93696_() && (keyCode == 257 || keyCode == 335 || keyCode == 256)) {
            menuNameBox.m_93692_(false);
            m_7522_(null);
            return true;
        }
        if (menuNameBox.m_7933_(keyCode, scanCode, modifiers) || menuNameBox.m_94204_()) {
            return true;
        }
        // Because && binds tighter than ||, a focused search box consumes every key except code
        // 256, which falls through to super.
        if (searchBox.m_7933_(keyCode, scanCode, modifiers) || searchBox.m_94204_() && keyCode != 256) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // Characters go to the name box first and then to the search box; each box takes them only
        // when it accepts the input.
        if (menuNameBox.m_5534_(codePoint, modifiers)) {
            return true;
        }
        if (searchBox.m_5534_(codePoint, modifiers)) {
            return true;
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each scroll region covers a whole column of the texture, wider than the rows, so the
        // wheel works anywhere over that column.
        if (isInside(mouseX, mouseY, textureX(115), textureY(406), textureWidth(500), textureHeight(620))) {
            foodScrollOffset = scroll(foodScrollOffset, getMaxFoodScroll(), delta);
            return true;
        }
        if (isInside(mouseX, mouseY, textureX(636), textureY(406), textureWidth(500), textureHeight(620))) {
            selectedScrollOffset = scroll(selectedScrollOffset, getMaxSelectedScroll(), delta);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    private boolean handleFoodCatalogClick(double mouseX, double mouseY) {
        // Rows are tested with the same geometry as renderFoodCatalog, and the loop stops at the
        // end of the filtered list so short lists ignore empty rows.
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            int index = foodScrollOffset + row;
            if (index >= filteredFoods.size()) {
                break;
            }
            int rowY = foodListY + row * rowHeight;
            if (isInside(mouseX, mouseY, foodListX, rowY, foodListWidth, rowHeight - 3)) {
                ResourceLocation id = ForgeRegistries.ITEMS.getKey(filteredFoods.get(index).m_41720_());
                // After adding an item the selected list jumps to its last page so the new entry
                // is visible. Clicking a food that is already selected does nothing but still
                // consumes the click.
                if (id != null && !selectedItems.contains(id)) {
                    selectedItems.add(id);
                    selectedScrollOffset = getMaxSelectedScroll();
                }
                return true;
            }
        }
        return false;
    }

    private boolean handleSelectedItemsClick(double mouseX, double mouseY) {
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            int index = selectedScrollOffset + row;
            if (index >= selectedItems.size()) {
                break;
            }
            int rowY = selectedListY + row * rowHeight;
            int removeX = textureX(1023);
            int removeY = rowY + textureHeight(10);
            // Only the X button removes an entry; clicking elsewhere on a selected row falls
            // through. After a removal, the offset is capped at the new maximum so the view never
            // starts past the end.
            if (isInside(mouseX, mouseY, removeX, removeY, removeButtonSize, removeButtonSize)) {
                selectedItems.remove(index);
                selectedScrollOffset = Math.min(selectedScrollOffset, getMaxSelectedScroll());
                return true;
            }
        }
        return false;
    }

    private void loadFoodCatalog() {
        // The shared scanner runs only when it reports no edible foods yet. Each edible item is
        // then wrapped in a new one-count stack for display.
        if (!FoodRegistryScanner.hasEdibleFoods()) {
            FoodRegistryScanner.scanEdibleFoods();
        }
        foodCatalog.clear();
        for (Item item : FoodRegistryScanner.getEdibleItems()) {
            foodCatalog.add(new ItemStack(item));
        }
    }

    private void updateFilteredFoods() {
        // Matching ignores case and surrounding spaces and checks both the display name and the
        // full registry id. For example, the query "minecraft:" matches every vanilla food by its
        // id.
        String query = searchBox == null ? "" : searchBox.m_94155_().trim().toLowerCase(Locale.ROOT);
        filteredFoods.clear();

        for (ItemStack stack : foodCatalog) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            String itemId = id == null ? "" : id.toString().toLowerCase(Locale.ROOT);
            String name = stack.m_41786_().getString().toLowerCase(Locale.ROOT);
            if (query.isEmpty() || name.contains(query) || itemId.contains(query)) {
                filteredFoods.add(stack);
            }
        }

        clampScrollOffsets();
    }

    private void saveMenu() {
        if (restaurantSignPos != null) {
            // The packet carries the current name text, category and selected ids; the sign
            // variant is chosen whenever a sign position was given.
            ModNetwork.CHANNEL.sendToServer(new SaveRestaurantMenuPacket(restaurantSignPos, menuNameBox.m_94155_(), category, selectedItems));
            return;
        }
        ModNetwork.CHANNEL.sendToServer(new SaveMenuItemPacket(hand, menuNameBox.m_94155_(), category, selectedItems));
    }

    private void cycleCategory(int direction) {
        MenuCategory[] categories = MenuCategory.values();
        // Java's % keeps the sign of the left operand, so stepping back from ordinal 0 gives -1,
        // which is wrapped to the last category; stepping forward from the last ordinal wraps to
        // 0.
        int index = (category.ordinal() + direction) % categories.length;
        if (index < 0) {
            index += categories.length;
        }
        category = categories[index];
    }

    private ItemStack stackForId(ResourceLocation id) {
        Item item = ForgeRegistries.ITEMS.getValue(id);
        // If the registry lookup returns null, the empty stack is returned, and the render code
        // then falls back to drawing the id text.
        return item == null ? ItemStack.f_41583_ : new ItemStack(item);
    }

    /**
     * Each wheel event moves one row, whatever the size of delta. A negative delta scrolls down
     * toward maxOffset and a positive delta scrolls up toward 0; for example, with 10 results the
     * offset stops at 4.
     */
    private int scroll(int offset, int maxOffset, double delta) {
        if (delta < 0) {
            return Math.min(maxOffset, offset + 1);
        }
        if (delta > 0) {
            return Math.max(0, offset - 1);
        }
        return offset;
    }

    /**
     * Called after the filtered list changes and after the layout is rebuilt, because either can
     * leave an offset past the new maximum.
     */
    private void clampScrollOffsets() {
        foodScrollOffset = Math.min(foodScrollOffset, getMaxFoodScroll());
        selectedScrollOffset = Math.min(selectedScrollOffset, getMaxSelectedScroll());
    }

    private int getMaxFoodScroll() {
        // Lists of VISIBLE_ROWS entries or fewer give 0, so they never scroll.
        return Math.max(0, filteredFoods.size() - VISIBLE_ROWS);
    }

    private int getMaxSelectedScroll() {
        return Math.max(0, selectedItems.size() - VISIBLE_ROWS);
    }

    private void renderActionLabel(GuiGraphics graphics, int x, int y, int width, int height, String label, int mouseX, int mouseY) {
        if (isInside(mouseX, mouseY, x, y, width, height)) {
            // The hover highlight is inset 4 pixels on each side of the action area, but the click
            // test in m_6375_ uses the full rectangle.
            graphics.m_280509_(x + 4, y + 4, x + width - 4, y + height - 4, 0x22FFFFFF);
        }
        drawCenteredDark(graphics, label, x + width / 2, y + height / 2 - 4);
    }

    private void renderArrowHover(GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
        if (isInside(mouseX, mouseY, x, y, categoryButtonSize, categoryButtonSize)) {
            graphics.m_280509_(x + 3, y + 3, x + categoryButtonSize - 3, y + categoryButtonSize - 3, 0x22FFFFFF);
        }
    }

    /**
     * A zero or negative width draws nothing. Otherwise, text that is too wide is cut down to the
     * width left after the "..." suffix and then gets "..." appended, so the result fits maxWidth.
     */
    private void drawFittedDark(GuiGraphics graphics, String text, int x, int y, int maxWidth) {
        if (maxWidth <= 0) {
            return;
        }
        String fitted = text;
        if (this.f_96547_.m_92895_(fitted) > maxWidth) {
            fitted = this.f_96547_.m_92834_(text, Math.max(0, maxWidth - this.f_96547_.m_92895_("..."))) + "...";
        }
        graphics.m_280614_(this.f_96547_, Component.m_237113_(fitted), x, y, DARK_TEXT_COLOR, false);
    }

    private void renderScaledItem(GuiGraphics graphics, ItemStack stack, int slotX, int slotY) {
        // Item models are drawn at 70% scale: the render size is round(16 × 0.70) = 11. With
        // iconSize 16, the icon is centered with a (16 − 11) / 2 = 2 pixel inset and then moved
        // left by textureWidth(14).
        int renderSize = Math.round(16 * ITEM_ICON_SCALE);
        int itemX = slotX + (iconSize - renderSize) / 2 - textureWidth(14);
        int itemY = slotY + (iconSize - renderSize) / 2;

        // Push, translate, scale and pop the pose stack, so the scaling applies only to this icon
        // and its decorations.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(itemX, itemY, 0.0F);
        graphics.m_280168_().m_85841_(ITEM_ICON_SCALE, ITEM_ICON_SCALE, 1.0F);
        graphics.m_280480_(stack, 0, 0);
        graphics.m_280370_(this.f_96547_, stack, 0, 0);
        graphics.m_280168_().m_85849_();
    }

    private void drawSearchIcon(GuiGraphics graphics, int x, int y, int size) {
        graphics.m_280411_(SEARCH_ICON, x, y, size, size, 0, 0, SEARCH_ICON_TEXTURE_SIZE, SEARCH_ICON_TEXTURE_SIZE,
                SEARCH_ICON_TEXTURE_SIZE, SEARCH_ICON_TEXTURE_SIZE);
    }

    private void drawEditableCenteredDark(GuiGraphics graphics, EditBox box, int centerX, int y) {
        String value = box.m_94155_();
        String text = value.isEmpty() && !box.m_93696_() ? "Menu Name" : value;
        // The cursor blinks by alternating on each 500 ms of wall-clock time, and it is added only
        // while the box is focused. An empty box shows the placeholder only while unfocused.
        if (box.m_93696_() && (System.currentTimeMillis() / 500L) % 2L == 0L) {
            text = text + "_";
        }
        // Muted color marks an empty value, so a focused but empty box shows just the muted
        // cursor.
        drawCentered(graphics, text, centerX, y, value.isEmpty() ? MUTED_TEXT_COLOR : DARK_TEXT_COLOR);
    }

    private void drawEditableFittedDark(GuiGraphics graphics, EditBox box, int x, int y, int maxWidth, String placeholder) {
        String value = box.m_94155_();
        String text = value.isEmpty() && !box.m_93696_() ? placeholder : value;
        if (box.m_93696_() && (System.currentTimeMillis() / 500L) % 2L == 0L) {
            text = text + "_";
        }
        // The cursor is added before measuring, so the blinking underscore can itself push long
        // text into truncation on alternate half-seconds.
        if (this.f_96547_.m_92895_(text) > maxWidth) {
            text = this.f_96547_.m_92834_(text, Math.max(0, maxWidth - this.f_96547_.m_92895_("..."))) + "...";
        }
        graphics.m_280614_(this.f_96547_, Component.m_237113_(text), x, y, value.isEmpty() ? MUTED_TEXT_COLOR : DARK_TEXT_COLOR, false);
    }

    private void drawCenteredLight(GuiGraphics graphics, String text, int centerX, int y) {
        graphics.m_280614_(this.f_96547_, Component.m_237113_(text), centerX - this.f_96547_.m_92895_(text) / 2 + 1, y + 1, TEXT_SHADOW_COLOR, false);
        graphics.m_280614_(this.f_96547_, Component.m_237113_(text), centerX - this.f_96547_.m_92895_(text) / 2, y, LIGHT_TEXT_COLOR, false);
    }

    private void drawCenteredDark(GuiGraphics graphics, String text, int centerX, int y) {
        drawCentered(graphics, text, centerX, y, DARK_TEXT_COLOR);
    }

    private void drawCentered(GuiGraphics graphics, String text, int centerX, int y, int color) {
        graphics.m_280614_(this.f_96547_, Component.m_237113_(text), centerX - this.f_96547_.m_92895_(text) / 2, y, color, false);
    }

    // Maps a position in the background texture's pixel space to screen space.
    private int textureX(int textureX) {
        return leftPos + textureX * guiSize / TEXTURE_SIZE;
    }

    /**
     * Multiplication comes before division so integer truncation loses under one pixel; at guiSize
     * 220, texture row 142 maps to topPos plus 24.
     */
    private int textureY(int textureY) {
        return topPos + textureY * guiSize / TEXTURE_SIZE;
    }

    /**
     * Sizes are scaled without an offset; small texture sizes can round down to 0 on small
     * screens, which is why icon sizes have lower limits.
     */
    private int textureWidth(int textureWidth) {
        return textureWidth * guiSize / TEXTURE_SIZE;
    }

    private int textureHeight(int textureHeight) {
        return textureHeight * guiSize / TEXTURE_SIZE;
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // The rectangle is half-open: the left and top edges are inside, the right and bottom
        // edges are not, so adjacent rows never both match.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
