/*
 * Shows a customer's conversation panel in two layouts, a scaled dining panel and a takeout panel,
 * and turns clicks into ServeCustomerPacket messages sent to the server. The overridden m_7856_
 * computes the panel rectangle and every button rectangle from texture-space coordinates, and both
 * rendering and click handling read those fields, so it must run before either. The takeout path
 * rereads the live CustomerEntity by id each frame and falls back to the snapshot passed to the
 * constructor when that entity cannot be found. In the dining layout, the suggested-item state
 * changes which extra button is drawn and clickable and which action the Serve button sends.
 */
package com.gartavel.client;

import com.gartavel.entity.CustomerEntity;
import com.gartavel.network.ModNetwork;
import com.gartavel.network.packet.ServeCustomerPacket;
import com.gartavel.setup.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class CustomerConversationScreen extends Screen {
    private static final ResourceLocation BACKGROUND = new ResourceLocation("restaurantmanager",
            "textures/gui/customer_conversation.png");
    private static final ResourceLocation TAKEOUT_BACKGROUND = new ResourceLocation("restaurantmanager",
            "textures/gui/takeout_customer.png");
    /**
     * Pixel size of the dining background texture; textureX/Y/Width/Height scale every dining
     * coordinate against these two values.
     */
    private static final int TEXTURE_WIDTH = 1402;
    private static final int TEXTURE_HEIGHT = 1122;
    /**
     * The takeout texture is 1448x1086 overall, but only the 1369x1036 region starting at (40,16)
     * is drawn, and the takeout* helpers scale against that cropped size.
     */
    private static final int TAKEOUT_TEXTURE_FULL_WIDTH = 1448;
    private static final int TAKEOUT_TEXTURE_FULL_HEIGHT = 1086;
    private static final int TAKEOUT_TEXTURE_SOURCE_X = 40;
    private static final int TAKEOUT_TEXTURE_SOURCE_Y = 16;
    private static final int TAKEOUT_TEXTURE_WIDTH = 1369;
    private static final int TAKEOUT_TEXTURE_HEIGHT = 1036;
    private static final int ITEM_RENDER_SIZE = 16;
    /**
     * Texture-space centers for item icons, measured inside the cropped takeout region, and
     * converted to top-left sprite positions by takeoutCenteredItemX/Y.
     */
    private static final int TAKEOUT_PACKAGE_SLOT_CENTER_X = 263;
    private static final int TAKEOUT_PACKAGE_SLOT_CENTER_Y = 620;
    private static final int TAKEOUT_ORDER_ICON_CENTER_X = 585;
    private static final int TAKEOUT_ORDER_ICON_CENTER_Y = 480;
    /**
     * Vertical step between the three order rows; icon centers land at 480, 619 and 758 for rows
     * 0, 1 and 2.
     */
    private static final int TAKEOUT_ORDER_ROW_SPACING = 139;
    private static final int TAKEOUT_ORDER_STATUS_X = 1191;
    private static final int TAKEOUT_ORDER_STATUS_Y = 435;
    private static final int TAKEOUT_ORDER_STATUS_SIZE = 88;
    private static final int TAKEOUT_TEXT_COLOR = 0x3B2717;
    /**
     * Greeting shown in the takeout panel, picked by customer id so a given customer always shows
     * the same line.
     */
    private static final String[] TAKEOUT_DIALOG_LINES = {
            "I'm starving... I need:",
            "I've been craving this all day:",
            "How are you? I'll be having:",
            "I'd like to grab:",
            "I'm thinking of ordering:",
            "Great day today, I'm craving:",
            "Hello! I'd like to order:"
    };

    /**
     * Entity id used both to address server packets and to look up the live CustomerEntity in the
     * client world.
     */
    private final int customerId;
    private final Component customerName;
    private final String orderSummary;
    private final List<ItemStack> orderItems;
    /**
     * takeoutLayout picks the panel style, while takeoutCustomer is only the fallback for
     * isViewingTakeoutCustomer when the entity is not found.
     */
    private final boolean takeoutLayout;
    private final boolean takeoutCustomer;
    /**
     * Offset of the first shown order row within the customer's full request list, added to the
     * row number when reporting an unavailable item.
     */
    private final int orderStartIndex;
    /**
     * When true and the snapshot list is non-empty, the snapshot wins over the live entity's order
     * items.
     */
    private final boolean preferTakeoutOrderSnapshot;

    /**
     * Starts as ItemStack.f_41583_, which the m_41619_ checks below treat as "no suggestion", and
     * the Clear item button restores that value.
     */
    private ItemStack suggestedItem = ItemStack.f_41583_;

    /**
     * Panel rectangle in screen pixels, recomputed by m_7856_ and initTakeoutLayout and read by
     * every coordinate helper.
     */
    private int leftPos;
    private int topPos;
    private int guiWidth;
    private int guiHeight;

    /**
     * Dining-layout button rectangles; all three main buttons share buttonY, buttonWidth and
     * buttonHeight.
     */
    private int serveX;
    private int askX;
    private int refuseX;
    private int buttonY;
    private int buttonWidth;
    private int buttonHeight;

    private int suggestX;
    private int suggestY;
    private int suggestWidth;
    private int openInventoryX;
    private int openInventoryY;
    private int openInventoryWidth;
    private int suggestionSlotX;
    private int suggestionSlotY;
    private boolean suggestionControlsVisible;

    private int takeoutServeX;
    private int takeoutLoseX;
    private int takeoutCloseX;
    private int takeoutButtonY;
    private int takeoutButtonWidth;
    private int takeoutButtonHeight;

    /**
     * Builds a takeout-layout screen straight from an entity, always with takeoutLayout true and
     * the snapshot not preferred, so live data is read first.
     */
    public CustomerConversationScreen(CustomerEntity customer) {
        this(customer.m_19879_(), customer.m_5446_(), customer.getOrderSummary(), customer.getOrderItemStacks(), true,
                customer.getOrderStartIndex(), false, customer.isTakeoutCustomer());
    }

    public CustomerConversationScreen(int customerId, Component customerName) {
        this(customerId, customerName, "");
    }

    public CustomerConversationScreen(int customerId, Component customerName, String orderSummary) {
        this(customerId, customerName, orderSummary, List.of(), false, 0);
    }

    public CustomerConversationScreen(int customerId, Component customerName, String orderSummary,
                                      List<ItemStack> orderItems, boolean takeoutLayout, int orderStartIndex) {
        this(customerId, customerName, orderSummary, orderItems, takeoutLayout, orderStartIndex, false);
    }

    public CustomerConversationScreen(int customerId, Component customerName, String orderSummary,
                                      List<ItemStack> orderItems, boolean takeoutLayout, int orderStartIndex,
                                      boolean preferTakeoutOrderSnapshot) {
        this(customerId, customerName, orderSummary, orderItems, takeoutLayout, orderStartIndex,
                preferTakeoutOrderSnapshot, takeoutLayout);
    }

    /**
     * Only this constructor stores state, and every other constructor chains into it.
     */
    public CustomerConversationScreen(int customerId, Component customerName, String orderSummary,
                                      List<ItemStack> orderItems, boolean takeoutLayout, int orderStartIndex,
                                      boolean preferTakeoutOrderSnapshot, boolean takeoutCustomer) {
        super(Component.m_237113_("Customer"));
        this.customerId = customerId;
        this.customerName = customerName;
        // A null summary becomes empty so later isBlank and split calls cannot fail.
        this.orderSummary = orderSummary == null ? "" : orderSummary;
        // List.copyOf keeps an unmodifiable copy and throws if the list or any element is null.
        this.orderItems = List.copyOf(orderItems);
        this.takeoutLayout = takeoutLayout;
        this.takeoutCustomer = takeoutCustomer;
        // Negative start indexes are clamped to 0, so request indexes sent later are never
        // negative.
        this.orderStartIndex = Math.max(0, orderStartIndex);
        this.preferTakeoutOrderSnapshot = preferTakeoutOrderSnapshot;
    }

    /**
     * Chains through the two-argument constructor, so this screen always uses the dining layout
     * with an empty summary, then stores m_255036_(1) of the given stack and turns on the
     * suggestion controls.
     */
    public CustomerConversationScreen(int customerId, Component customerName, ItemStack suggestedItem) {
        this(customerId, customerName);
        this.suggestedItem = suggestedItem.m_255036_(1);
        this.suggestionControlsVisible = true;
    }

    /**
     * Fits the dining panel inside the screen with a 10-pixel margin per side while keeping the
     * texture's aspect ratio, then converts fixed texture coordinates into button rectangles.
     */
    @Override
    protected void m_7856_() {
        if (takeoutLayout) {
            initTakeoutLayout();
            return;
        }

        // Width is capped at 520 first, and height follows from the aspect ratio. If that height
        // does not fit, height is capped and width shrunk instead. For example, an extent of
        // 400x300 gives width 380 and height 304; 304 exceeds 280, so height becomes 280 and width
        // 280*1402/1122 = 349.
        guiWidth = Math.min(520, this.f_96543_ - 20);
        guiHeight = guiWidth * TEXTURE_HEIGHT / TEXTURE_WIDTH;
        if (guiHeight > this.f_96544_ - 20) {
            guiHeight = this.f_96544_ - 20;
            guiWidth = guiHeight * TEXTURE_WIDTH / TEXTURE_HEIGHT;
        }
        // Centers the panel: with the numbers above, leftPos = (400-349)/2 = 25 and topPos =
        // (300-280)/2 = 10.
        leftPos = (this.f_96543_ - guiWidth) / 2;
        topPos = (this.f_96544_ - guiHeight) / 2;

        // Main buttons span texture rows 825 to 913, and the suggestion buttons start at 935, so
        // the two groups do not overlap.
        buttonY = textureY(825);
        buttonHeight = textureHeight(88);
        serveX = textureX(86);
        askX = textureX(540);
        refuseX = textureX(965);
        buttonWidth = textureWidth(340);
        suggestionSlotX = textureX(855);
        suggestionSlotY = textureY(685);
        suggestX = textureX(520);
        suggestY = textureY(935);
        suggestWidth = textureWidth(230);
        openInventoryX = textureX(485);
        openInventoryY = textureY(935);
        openInventoryWidth = textureWidth(310);
    }

    /**
     * Same fitting as the dining layout with the roles swapped: height is capped first, then width
     * is derived. For example, an extent of 400x300 gives height 280 and width 280*1369/1036 =
     * 370, which fits inside 380, so leftPos is 15 and topPos is 10.
     */
    private void initTakeoutLayout() {
        guiHeight = Math.min(TAKEOUT_TEXTURE_HEIGHT, this.f_96544_ - 20);
        guiWidth = guiHeight * TAKEOUT_TEXTURE_WIDTH / TAKEOUT_TEXTURE_HEIGHT;
        if (guiWidth > this.f_96543_ - 20) {
            guiWidth = this.f_96543_ - 20;
            guiHeight = guiWidth * TAKEOUT_TEXTURE_HEIGHT / TAKEOUT_TEXTURE_WIDTH;
        }
        leftPos = (this.f_96543_ - guiWidth) / 2;
        topPos = (this.f_96544_ - guiHeight) / 2;

        // Three equal-width buttons along one row of the takeout texture, checked by
        // mouseClickedTakeout in the same left-to-right order.
        takeoutServeX = takeoutX(80);
        takeoutLoseX = takeoutX(518);
        takeoutCloseX = takeoutX(929);
        takeoutButtonY = takeoutY(881);
        takeoutButtonWidth = takeoutWidth(360);
        takeoutButtonHeight = takeoutHeight(106);
    }

    /**
     * Chooses between the two render paths on takeoutLayout, so the dining-only fields are never
     * read for takeout screens.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (takeoutLayout) {
            renderTakeout(graphics, mouseX, mouseY);
            return;
        }

        this.m_280273_(graphics);
        // Stretches the whole dining texture into the panel rectangle; the source and texture
        // sizes are equal, so no cropping happens.
        graphics.m_280411_(BACKGROUND, leftPos, topPos, guiWidth, guiHeight, 0, 0, TEXTURE_WIDTH,
                TEXTURE_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);

        int textColor = 0x2B2118;
        int titleCenterX = textureX(725);
        int titleY = textureY(112);
        int nameCenterX = textureX(725);
        int nameY = textureY(203);
        int dialogueX = textureX(435);
        int dialogueY = textureY(318);
        int dialogueWidth = textureWidth(575);
        int orderX = textureX(300);
        int orderY = textureY(632);
        int orderWidth = textureWidth(595);

        graphics.m_280653_(this.f_96547_, Component.m_237113_("Customer"), titleCenterX, titleY, textColor);
        graphics.m_280653_(this.f_96547_, Component.m_237113_("Restaurant Guest"), nameCenterX, nameY, textColor);
        // At most four wrapped lines of greeting are drawn, and anything longer is dropped.
        drawWrapped(graphics, Component.m_237113_("Ah, nothing beats a good meal after traveling. I'm starving!"),
                dialogueX, dialogueY, dialogueWidth, textColor, 4);
        graphics.m_280614_(this.f_96547_, Component.m_237113_("I'd like:"), orderX, orderY, textColor, false);
        drawOrderSummary(graphics, orderX, orderY + 12, orderWidth, textColor);

        // The prompt text switches on whether a suggestion is held, and is drawn 34 pixels below
        // the order heading.
        if (suggestionControlsVisible) {
            graphics.m_280614_(this.f_96547_, Component.m_237113_(suggestedItem.m_41619_() ? "Open inventory and pick food." : "Suggested item:"),
                    orderX, orderY + 34, textColor, false);
            // The slot is at least 18 pixels so a 16-pixel item drawn at a 3-pixel offset still
            // sits inside it; a gray rectangle one pixel larger on each side frames a dark fill.
            int slotSize = Math.max(18, textureWidth(45));
            graphics.m_280509_(suggestionSlotX - 1, suggestionSlotY - 1, suggestionSlotX + slotSize + 1,
                    suggestionSlotY + slotSize + 1, 0xFF8B8B8B);
            graphics.m_280509_(suggestionSlotX, suggestionSlotY, suggestionSlotX + slotSize,
                    suggestionSlotY + slotSize, 0xFF202020);
            if (!suggestedItem.m_41619_()) {
                graphics.m_280480_(suggestedItem, suggestionSlotX + 3, suggestionSlotY + 3);
                graphics.m_280370_(this.f_96547_, suggestedItem, suggestionSlotX + 3, suggestionSlotY + 3);
            }
        }

        // The middle button is labeled Unavailable, matching the UNAVAILABLE action sent for the
        // askX rectangle.
        drawButtonLabel(graphics, serveX, buttonY, buttonWidth, buttonHeight, "Serve", mouseX, mouseY);
        drawButtonLabel(graphics, askX, buttonY, buttonWidth, buttonHeight, "Unavailable", mouseX, mouseY);
        drawButtonLabel(graphics, refuseX, buttonY, buttonWidth, buttonHeight, "Close", mouseX, mouseY);
        // Only one of the two suggestion buttons is shown at a time: Open Inventory when no item
        // is suggested, Clear item when one is.
        if (suggestionControlsVisible) {
            if (suggestedItem.m_41619_()) {
                drawButtonLabel(graphics, openInventoryX, openInventoryY, openInventoryWidth, buttonHeight,
                        "Open Inventory", mouseX, mouseY);
            } else {
                drawButtonLabel(graphics, suggestX, suggestY, suggestWidth, buttonHeight, "Clear item", mouseX, mouseY);
            }
        }
    }

    private void renderTakeout(GuiGraphics graphics, int mouseX, int mouseY) {
        this.m_280273_(graphics);
        // Draws only the cropped region of the takeout texture, scaled to the panel, so texture
        // coordinate 0 in the takeout* helpers means source pixel 40 across and 16 down.
        graphics.m_280411_(TAKEOUT_BACKGROUND, leftPos, topPos, guiWidth, guiHeight,
                TAKEOUT_TEXTURE_SOURCE_X, TAKEOUT_TEXTURE_SOURCE_Y, TAKEOUT_TEXTURE_WIDTH,
                TAKEOUT_TEXTURE_HEIGHT, TAKEOUT_TEXTURE_FULL_WIDTH, TAKEOUT_TEXTURE_FULL_HEIGHT);

        renderTakeoutDialog(graphics);
        renderTakeoutPackageSlot(graphics, mouseX, mouseY);
        renderTakeoutOrderRows(graphics, mouseX, mouseY);

        // Hover fills are drawn before the labels so the text stays on top of the translucent
        // overlay.
        renderTakeoutButtonHover(graphics, takeoutServeX, takeoutButtonY, takeoutButtonWidth, takeoutButtonHeight, mouseX, mouseY);
        renderTakeoutButtonHover(graphics, takeoutLoseX, takeoutButtonY, takeoutButtonWidth, takeoutButtonHeight, mouseX, mouseY);
        renderTakeoutButtonHover(graphics, takeoutCloseX, takeoutButtonY, takeoutButtonWidth, takeoutButtonHeight, mouseX, mouseY);

        drawButtonLabel(graphics, takeoutServeX, takeoutButtonY, takeoutButtonWidth, takeoutButtonHeight, "Serve", mouseX, mouseY);
        drawButtonLabel(graphics, takeoutLoseX, takeoutButtonY, takeoutButtonWidth, takeoutButtonHeight, "Unavailable", mouseX, mouseY);
        drawButtonLabel(graphics, takeoutCloseX, takeoutButtonY, takeoutButtonWidth, takeoutButtonHeight, "Close", mouseX, mouseY);
    }

    private void renderTakeoutDialog(GuiGraphics graphics) {
        String dialog = TAKEOUT_DIALOG_LINES[Math.floorMod(customerId, TAKEOUT_DIALOG_LINES.length)];
        drawWrapped(graphics, Component.m_237113_(dialog), takeoutX(352), takeoutY(158),
                takeoutWidth(860), TAKEOUT_TEXT_COLOR, 3);
    }

    /**
     * Shows whichever serving container the player holds, and shows a tooltip only while the mouse
     * is inside its 16x16 sprite.
     */
    private void renderTakeoutPackageSlot(GuiGraphics graphics, int mouseX, int mouseY) {
        ItemStack packageStack = getHeldServingContainer();
        int x = takeoutCenteredItemX(TAKEOUT_PACKAGE_SLOT_CENTER_X);
        int y = takeoutCenteredItemY(TAKEOUT_PACKAGE_SLOT_CENTER_Y);
        if (!packageStack.m_41619_()) {
            graphics.m_280480_(packageStack, x, y);
            graphics.m_280370_(this.f_96547_, packageStack, x, y);
            if (isInside(mouseX, mouseY, x, y, ITEM_RENDER_SIZE, ITEM_RENDER_SIZE)) {
                graphics.m_280153_(this.f_96547_, packageStack, mouseX, mouseY);
            }
        }
    }

    /**
     * Draws exactly three rows, so any order entries past the third are not shown.
     */
    private void renderTakeoutOrderRows(GuiGraphics graphics, int mouseX, int mouseY) {
        List<String> names = getTakeoutOrderNames();
        List<ItemStack> items = getTakeoutOrderItems();
        for (int row = 0; row < 3; row++) {
            int iconX = takeoutCenteredItemX(TAKEOUT_ORDER_ICON_CENTER_X);
            int iconY = takeoutCenteredItemY(TAKEOUT_ORDER_ICON_CENTER_Y + row * TAKEOUT_ORDER_ROW_SPACING);
            int textX = takeoutX(656);
            int textY = takeoutY(472 + row * TAKEOUT_ORDER_ROW_SPACING);
            int statusX = takeoutX(TAKEOUT_ORDER_STATUS_X);
            int statusY = takeoutY(TAKEOUT_ORDER_STATUS_Y + row * TAKEOUT_ORDER_ROW_SPACING);
            int statusSize = takeoutWidth(TAKEOUT_ORDER_STATUS_SIZE);

            // The icon and the name are checked separately, so a row can show a name parsed from
            // the summary with no icon when no item stacks are available.
            if (row < items.size() && !items.get(row).m_41619_()) {
                ItemStack stack = items.get(row);
                graphics.m_280480_(stack, iconX, iconY);
                graphics.m_280370_(this.f_96547_, stack, iconX, iconY);
                if (isInside(mouseX, mouseY, iconX, iconY, ITEM_RENDER_SIZE, ITEM_RENDER_SIZE)) {
                    graphics.m_280153_(this.f_96547_, stack, mouseX, mouseY);
                }
            }
            // The "!" status button exists only on rows with a non-blank name, and this same test
            // decides whether mouseClickedTakeout accepts a click there.
            if (row < names.size() && !names.get(row).isBlank()) {
                drawClippedString(graphics, names.get(row), textX, textY, takeoutWidth(485), TAKEOUT_TEXT_COLOR);
                graphics.m_280653_(this.f_96547_, Component.m_237113_("!"),
                        statusX + statusSize / 2, statusY + statusSize / 2 - 4, 0xFFF2D0);
                if (isInside(mouseX, mouseY, statusX, statusY, statusSize, statusSize)) {
                    graphics.m_280509_(statusX + 3, statusY + 3, statusX + statusSize - 3,
                            statusY + statusSize - 3, 0x44FFFFFF);
                    graphics.m_280557_(this.f_96547_, Component.m_237113_("Item unavailable"), mouseX, mouseY);
                }
            }
        }
    }

    /**
     * Returns one name per order stack, keeping index alignment with the item list. When there are
     * no stacks, it falls back to names parsed from the summary text.
     */
    private List<String> getTakeoutOrderNames() {
        List<ItemStack> items = getTakeoutOrderItems();
        List<String> names = new ArrayList<>();
        if (items.isEmpty()) {
            return getOrderLines();
        }
        for (int index = 0; index < items.size(); index++) {
            ItemStack stack = items.get(index);
            if (!stack.m_41619_()) {
                names.add(stack.m_41786_().getString());
                continue;
            }
            // An empty stack still takes a slot as a blank name, so row numbers keep matching
            // request positions and that row gets no status button.
            names.add("");
        }
        return names;
    }

    /**
     * Cuts the text to what m_92834_ returns for maxWidth. If anything was cut, the last kept
     * character is swapped for "...", so "Mushroom Stew" cut to "Mushroom St" becomes "Mushroom
     * S...".
     */
    private void drawClippedString(GuiGraphics graphics, String text, int x, int y, int maxWidth, int color) {
        String clipped = this.f_96547_.m_92834_(text, maxWidth);
        if (!clipped.equals(text) && clipped.length() > 1) {
            clipped = clipped.substring(0, clipped.length() - 1) + "...";
        }
        graphics.m_280614_(this.f_96547_, Component.m_237113_(clipped), x, y, color, false);
    }

    /**
     * Parses summary lines shaped like "2. Cooked Beef (15 coins)" into "Cooked Beef". It removes
     * everything through the first ". " and everything from the last " (" onward, and skips lines
     * left blank.
     */
    private List<String> getOrderLines() {
        List<String> lines = new ArrayList<>();
        for (String rawLine : getTakeoutOrderSummary().split("\\R")) {
            String line = rawLine.trim();
            int dot = line.indexOf(". ");
            if (dot >= 0) {
                line = line.substring(dot + 2);
            }
            // The test is greater than 0, not at least 0, so a line that would become empty by
            // starting with " (" is left whole; after trim a line cannot start with a space
            // anyway.
            int rewardStart = line.lastIndexOf(" (");
            if (rewardStart > 0) {
                line = line.substring(0, rewardStart);
            }
            if (!line.isBlank()) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * Picks the item list in priority order: a non-empty snapshot when preferred, then the live
     * entity's non-empty list, then the snapshot, even when empty.
     */
    private List<ItemStack> getTakeoutOrderItems() {
        if (preferTakeoutOrderSnapshot && !orderItems.isEmpty()) {
            return orderItems;
        }
        CustomerEntity customer = getLiveCustomer();
        if (customer != null) {
            List<ItemStack> liveItems = customer.getOrderItemStacks();
            if (!liveItems.isEmpty()) {
                return liveItems;
            }
        }
        return orderItems;
    }

    /**
     * The live summary is used only when it is non-blank; otherwise the constructor's summary is
     * used.
     */
    private String getTakeoutOrderSummary() {
        CustomerEntity customer = getLiveCustomer();
        if (customer != null && !customer.getOrderSummary().isBlank()) {
            return customer.getOrderSummary();
        }
        return orderSummary;
    }

    /**
     * The live start index wins whenever the entity is found, even when it differs from the
     * snapshot's.
     */
    private int getTakeoutOrderStartIndex() {
        CustomerEntity customer = getLiveCustomer();
        return customer == null ? orderStartIndex : customer.getOrderStartIndex();
    }

    /**
     * Returns null when f_91073_ is null, or when the id maps to nothing or to an entity that is
     * not a CustomerEntity; every caller then falls back to snapshot fields.
     */
    private CustomerEntity getLiveCustomer() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return null;
        }
        Entity entity = minecraft.f_91073_.m_6815_(customerId);
        return entity instanceof CustomerEntity customer ? customer : null;
    }

    /**
     * Inset 5 pixels from the button edges, one pixel more than the fill drawLabel adds.
     */
    private void renderTakeoutButtonHover(GuiGraphics graphics, int x, int y, int width, int height,
                                          int mouseX, int mouseY) {
        if (isInside(mouseX, mouseY, x, y, width, height)) {
            graphics.m_280509_(x + 5, y + 5, x + width - 5, y + height - 5, 0x22FFFFFF);
        }
    }

    /**
     * Shared by both layouts. It adds a translucent fill when hovered, then centers white text,
     * shifted up 4 pixels so the single line sits near the vertical middle.
     */
    private void drawButtonLabel(GuiGraphics graphics, int x, int y, int width, int height,
                                 String label, int mouseX, int mouseY) {
        if (isInside(mouseX, mouseY, x, y, width, height)) {
            graphics.m_280509_(x + 4, y + 4, x + width - 4, y + height - 4, 0x22FFFFFF);
        }
        graphics.m_280653_(this.f_96547_, Component.m_237113_(label), x + width / 2, y + height / 2 - 4, 0xFFFFFF);
    }

    private void drawWrapped(GuiGraphics graphics, Component text, int x, int y, int width, int color, int maxLines) {
        int line = 0;
        for (FormattedCharSequence sequence : this.f_96547_.m_92923_(text, width)) {
            if (line >= maxLines) {
                return;
            }
            graphics.m_280649_(this.f_96547_, sequence, x, y + line * 10, color, false);
            line++;
        }
    }

    private void drawOrderSummary(GuiGraphics graphics, int x, int y, int width, int color) {
        // A blank summary shows the customer name instead, so the order area is never empty.
        String text = orderSummary.isBlank() ? customerName.getString() : orderSummary;
        int line = 0;
        for (String orderLine : text.split("\\R")) {
            for (FormattedCharSequence sequence : this.f_96547_.m_92923_(Component.m_237113_(orderLine), width)) {
                // The four-line cap counts wrapped lines across all summary lines together, not
                // per summary line.
                if (line >= 4) {
                    return;
                }
                graphics.m_280649_(this.f_96547_, sequence, x, y + line * 10, color, false);
                line++;
            }
        }
    }

    private void showSuggestionControls() {
        suggestionControlsVisible = true;
    }

    /**
     * Takeout clicks go to mouseClickedTakeout first, and only unhandled clicks reach the
     * superclass.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (takeoutLayout) {
            return mouseClickedTakeout(mouseX, mouseY) || super.m_6375_(mouseX, mouseY, button);
        }

        if (isInside(mouseX, mouseY, serveX, buttonY, buttonWidth, buttonHeight)) {
            // Serve sends SUGGEST with the item's registry id when a suggestion is shown and set,
            // and plain SERVE otherwise.
            if (suggestionControlsVisible && !suggestedItem.m_41619_()) {
                // A stack whose item has no registry key is sent with an empty id string.
                ResourceLocation id = ForgeRegistries.ITEMS.getKey(suggestedItem.m_41720_());
                ModNetwork.CHANNEL.sendToServer(new ServeCustomerPacket(customerId, ServeCustomerPacket.Action.SUGGEST,
                        id == null ? "" : id.toString()));
            } else {
                ModNetwork.CHANNEL.sendToServer(new ServeCustomerPacket(customerId, ServeCustomerPacket.Action.SERVE, ""));
            }
            this.m_7379_();
            return true;
        }
        // Unavailable and Close both call m_7379_ after handling; Close sends nothing.
        if (isInside(mouseX, mouseY, askX, buttonY, buttonWidth, buttonHeight)) {
            ModNetwork.CHANNEL.sendToServer(new ServeCustomerPacket(customerId, ServeCustomerPacket.Action.UNAVAILABLE, ""));
            this.m_7379_();
            return true;
        }
        if (isInside(mouseX, mouseY, refuseX, buttonY, buttonWidth, buttonHeight)) {
            this.m_7379_();
            return true;
        }
        // Replaces this screen with FoodSelectionScreen for the same customer, so the suggestion
        // state here is not carried over.
        if (suggestionControlsVisible && suggestedItem.m_41619_()
                && isInside(mouseX, mouseY, openInventoryX, openInventoryY, openInventoryWidth, buttonHeight)) {
            Minecraft.m_91087_().m_91152_(new FoodSelectionScreen(customerId, customerName));
            return true;
        }
        if (suggestionControlsVisible && !suggestedItem.m_41619_()
                && isInside(mouseX, mouseY, suggestX, suggestY, suggestWidth, buttonHeight)) {
            // Clearing the suggestion makes the Open Inventory button active again on the next
            // click and frame.
            suggestedItem = ItemStack.f_41583_;
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Status icons are tested before the three bottom buttons. Returning false lets m_6375_ pass
     * the click to the superclass.
     */
    private boolean mouseClickedTakeout(double mouseX, double mouseY) {
        for (int row = 0; row < 3; row++) {
            int statusX = takeoutX(TAKEOUT_ORDER_STATUS_X);
            int statusY = takeoutY(TAKEOUT_ORDER_STATUS_Y + row * TAKEOUT_ORDER_ROW_SPACING);
            int statusSize = takeoutWidth(TAKEOUT_ORDER_STATUS_SIZE);
            List<String> names = getTakeoutOrderNames();
            // Uses the same non-blank-name rule as rendering, so only visible "!" icons accept
            // clicks.
            if (row < names.size() && !names.get(row).isBlank()
                    && isInside(mouseX, mouseY, statusX, statusY, statusSize, statusSize)) {
                // Converts a row into a position in the full request list: with a start index of
                // 3, clicking row 1 reports request 4.
                int requestIndex = getTakeoutOrderStartIndex() + row;
                ModNetwork.CHANNEL.sendToServer(new ServeCustomerPacket(customerId,
                        ServeCustomerPacket.Action.UNAVAILABLE_ITEM, "", requestIndex));
                return true;
            }
        }
        if (isInside(mouseX, mouseY, takeoutServeX, takeoutButtonY, takeoutButtonWidth, takeoutButtonHeight)) {
            ModNetwork.CHANNEL.sendToServer(new ServeCustomerPacket(customerId, ServeCustomerPacket.Action.SERVE, ""));
            this.m_7379_();
            return true;
        }
        if (isInside(mouseX, mouseY, takeoutLoseX, takeoutButtonY, takeoutButtonWidth, takeoutButtonHeight)) {
            ModNetwork.CHANNEL.sendToServer(new ServeCustomerPacket(customerId,
                    ServeCustomerPacket.Action.LOSE_REQUEST, ""));
            this.m_7379_();
            return true;
        }
        if (isInside(mouseX, mouseY, takeoutCloseX, takeoutButtonY, takeoutButtonWidth, takeoutButtonHeight)) {
            this.m_7379_();
            return true;
        }
        return false;
    }

    /**
     * The main hand wins over the off hand, and an empty stack is returned when neither hand holds
     * the expected container or there is no local player.
     */
    private ItemStack getHeldServingContainer() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return ItemStack.f_41583_;
        }
        // A plate is the container for customers who are not takeout customers, and a takeout
        // package is the container for takeout customers.
        if (!isViewingTakeoutCustomer()) {
            ItemStack mainHand = player.m_21205_();
            if (mainHand.m_41720_() == ModItems.PLATE.get()) {
                return mainHand;
            }
            ItemStack offHand = player.m_21206_();
            return offHand.m_41720_() == ModItems.PLATE.get() ? offHand : ItemStack.f_41583_;
        }
        ItemStack mainHand = player.m_21205_();
        if (mainHand.m_41720_() == ModItems.TAKEOUT_PACKAGE.get()) {
            return mainHand;
        }
        ItemStack offHand = player.m_21206_();
        return offHand.m_41720_() == ModItems.TAKEOUT_PACKAGE.get() ? offHand : ItemStack.f_41583_;
    }

    /**
     * Trusts the live entity when found, and otherwise uses the flag given at construction.
     */
    private boolean isViewingTakeoutCustomer() {
        CustomerEntity customer = getLiveCustomer();
        return customer == null ? takeoutCustomer : customer.isTakeoutCustomer();
    }

    /**
     * Hit boxes are half-open: with x 10 and width 5, positions 10 up to but not including 15
     * count as inside.
     */
    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Multiplies before dividing so integer truncation happens once. With leftPos 25 and guiWidth
     * 349, texture x 725 maps to 25 + 253025/1402 = 205.
     */
    private int textureX(int textureX) {
        return leftPos + textureX * guiWidth / TEXTURE_WIDTH;
    }

    private int textureY(int textureY) {
        return topPos + textureY * guiHeight / TEXTURE_HEIGHT;
    }

    private int textureWidth(int textureWidth) {
        return textureWidth * guiWidth / TEXTURE_WIDTH;
    }

    private int textureHeight(int textureHeight) {
        return textureHeight * guiHeight / TEXTURE_HEIGHT;
    }

    /**
     * Same scaling as the dining helpers, but against the cropped takeout size, so arguments are
     * measured from the crop's top-left corner.
     */
    private int takeoutX(int textureX) {
        return leftPos + textureX * guiWidth / TAKEOUT_TEXTURE_WIDTH;
    }

    private int takeoutY(int textureY) {
        return topPos + textureY * guiHeight / TAKEOUT_TEXTURE_HEIGHT;
    }

    private int takeoutWidth(int textureWidth) {
        return textureWidth * guiWidth / TAKEOUT_TEXTURE_WIDTH;
    }

    private int takeoutHeight(int textureHeight) {
        return textureHeight * guiHeight / TAKEOUT_TEXTURE_HEIGHT;
    }

    // Convert a texture-space item center point into the GUI position where a
    // Minecraft item sprite should start. Minecraft item sprites are 16x16 and
    // render from their top-left corner, not from an anchor or center point.
    private int takeoutCenteredItemX(int textureCenterX) {
        return takeoutX(textureCenterX) - ITEM_RENDER_SIZE / 2;
    }

    /**
     * Vertical counterpart of takeoutCenteredItemX, moving up by half the 16-pixel sprite size.
     */
    private int takeoutCenteredItemY(int textureCenterY) {
        return takeoutY(textureCenterY) - ITEM_RENDER_SIZE / 2;
    }

    /**
     * Returns false unconditionally; no state on this screen affects the answer.
     */
    @Override
    public boolean m_7043_() {
        return false;
    }
}
