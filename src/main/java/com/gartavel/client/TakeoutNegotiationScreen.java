/*
 * Shows a customer saying one ordered item is unavailable, and lets the player pick an inventory
 * stack as a replacement, all drawn over a large background texture scaled to fit the window.
 * Every layout constant is in texture pixels and is converted by x, y, w and h using guiWidth and
 * guiHeight from the layout step, so that step must run before any drawing or click test. Clicking
 * an inventory stack that passes the m_41619_ and m_41614_ checks stores its m_255036_(1) copy as
 * the suggestion. Suggest sends a REPLACE_ITEM ServeCustomerPacket with the item's registry key,
 * while Skip Item sends CANCEL_REPLACE_ITEM. Both then open a CustomerConversationScreen whose
 * order list has the requested entry replaced or emptied.
 */
package com.gartavel.client;

import com.gartavel.food.FoodRegistryScanner;
import com.gartavel.network.ModNetwork;
import com.gartavel.network.packet.ServeCustomerPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class TakeoutNegotiationScreen extends Screen {
    private static final ResourceLocation BACKGROUND = new ResourceLocation("restaurantmanager", "textures/gui/takeout_negotiation.png");
    /**
     * Pixel size of the background texture; the slot, speech and button constants below are
     * positions in this 1448x1086 space, and the on-screen GUI keeps this aspect ratio.
     */
    private static final int TEXTURE_WIDTH = 1448;
    private static final int TEXTURE_HEIGHT = 1086;
    private static final int ITEM_RENDER_SIZE = 16;
    /**
     * Scaling gives a suggested item of Math.round(16 * 1.75) = 28 pixels.
     */
    private static final float SUGGESTION_ITEM_SCALE = 1.75F;

    private static final int UNAVAILABLE_SLOT_X = 166;
    private static final int UNAVAILABLE_SLOT_Y = 170;
    private static final int UNAVAILABLE_SLOT_SIZE = 206;

    private static final int SPEECH_X = 462;
    private static final int SPEECH_Y = 184;
    private static final int SPEECH_WIDTH = 828;

    private static final int SUGGESTION_SLOT_X = 544;
    private static final int SUGGESTION_SLOT_Y = 520;
    private static final int SUGGESTION_SLOT_WIDTH = 436;
    private static final int SUGGESTION_SLOT_HEIGHT = 334;

    private static final int CHECK_BUTTON_X = 204;
    private static final int CANCEL_BUTTON_X = 805;
    private static final int BUTTON_Y = 943;
    private static final int BUTTON_WIDTH = 522;
    private static final int BUTTON_HEIGHT = 104;
    /**
     * Label offsets are in texture pixels and pass through w and h, so they shrink along with the
     * GUI.
     */
    private static final int BUTTON_LABEL_OFFSET_X = -18;
    private static final int BUTTON_LABEL_OFFSET_Y = -32;

    private static final int SUGGESTION_ITEM_OFFSET_X = -18;

    /**
     * INVENTORY_GAP is in screen pixels, not texture pixels, and is never scaled.
     */
    private static final int INVENTORY_GAP = 8;
    private static final int MIN_GUI_WIDTH = 260;

    private final int customerId;
    private final Component customerName;
    private final String orderSummary;
    private final List<ItemStack> orderItems;
    private final int orderStartIndex;
    /**
     * requestIndex counts across the whole order, while orderItems begins at orderStartIndex;
     * createReturnScreen subtracts the two to find the local entry.
     */
    private final int requestIndex;
    private final String unavailableItemName;
    /**
     * Looked up once from the name; rendering skips it whenever m_41619_ holds for it.
     */
    private final ItemStack unavailableItem;
    /**
     * Starts as f_41583_, is set by clicking an inventory slot, and is reset by clicking the
     * suggestion slot.
     */
    private ItemStack suggestedItem = ItemStack.f_41583_;

    private int leftPos;
    private int topPos;
    private int guiWidth;
    private int guiHeight;
    private int inventoryX;
    private int inventoryY;
    private int checkX;
    private int cancelX;
    private int buttonY;
    private int buttonWidth;
    private int buttonHeight;

    public TakeoutNegotiationScreen(int customerId, Component customerName, String orderSummary, List<ItemStack> orderItems,
                                    int orderStartIndex, int requestIndex, String unavailableItemName) {
        super(Component.m_237113_("Suggest Replacement"));
        this.customerId = customerId;
        this.customerName = customerName;
        this.orderSummary = orderSummary;
        // List.copyOf gives an unmodifiable snapshot, which is why createReturnScreen copies it
        // into an ArrayList before changing an entry.
        this.orderItems = List.copyOf(orderItems);
        this.orderStartIndex = orderStartIndex;
        this.requestIndex = requestIndex;
        this.unavailableItemName = unavailableItemName;
        this.unavailableItem = FoodRegistryScanner.findFoodStack(unavailableItemName);
    }

    @Override
    protected void m_7856_() {
        // Height is fitted first (at most the texture height, with a 10-pixel margin on each
        // side), and width follows from the 1448:1086 ratio, shrinking by width if that overflows.
        // For example, extents 600x400 give height 380 and width 380 * 1448 / 1086 = 506, which
        // fits within 580.
        guiHeight = Math.min(TEXTURE_HEIGHT, f_96544_ - 20);
        guiWidth = guiHeight * TEXTURE_WIDTH / TEXTURE_HEIGHT;
        if (guiWidth > f_96543_ - 20) {
            guiWidth = f_96543_ - 20;
            guiHeight = guiWidth * TEXTURE_HEIGHT / TEXTURE_WIDTH;
        }

        // Place the inventory panel beside the GUI when it fits, otherwise below it.
        boolean inventoryBesideGui = guiWidth + INVENTORY_GAP + InventoryPanelRenderer.PANEL_WIDTH <= f_96543_ - 20;
        // If the panel does not fit beside the GUI, the GUI is narrowed to make room, but only
        // when the width left is at least MIN_GUI_WIDTH; otherwise the panel goes below.
        if (!inventoryBesideGui) {
            int maxGuiWidth = f_96543_ - 20 - INVENTORY_GAP - InventoryPanelRenderer.PANEL_WIDTH;
            if (maxGuiWidth >= MIN_GUI_WIDTH) {
                guiWidth = Math.min(guiWidth, maxGuiWidth);
                guiHeight = guiWidth * TEXTURE_HEIGHT / TEXTURE_WIDTH;
                inventoryBesideGui = true;
            }
        }

        if (inventoryBesideGui) {
            // GUI, gap and panel are centered horizontally as one block, and the panel is centered
            // vertically against the GUI.
            int totalWidth = guiWidth + INVENTORY_GAP + InventoryPanelRenderer.PANEL_WIDTH;
            leftPos = (f_96543_ - totalWidth) / 2;
            topPos = (f_96544_ - guiHeight) / 2;
            inventoryX = leftPos + guiWidth + INVENTORY_GAP + InventoryPanelRenderer.PANEL_MARGIN_X;
            inventoryY = topPos + (guiHeight - InventoryPanelRenderer.PANEL_HEIGHT) / 2 + InventoryPanelRenderer.PANEL_MARGIN_Y;
        } else {
            // Below placement caps the height so that the GUI, gap and panel fit vertically, then
            // recomputes the width from the ratio, so the GUI can end up narrower than in the
            // width fit above.
            int maxGuiHeight = f_96544_ - 20 - INVENTORY_GAP - InventoryPanelRenderer.PANEL_HEIGHT;
            guiHeight = Math.min(guiHeight, maxGuiHeight);
            guiWidth = guiHeight * TEXTURE_WIDTH / TEXTURE_HEIGHT;
            int totalHeight = guiHeight + INVENTORY_GAP + InventoryPanelRenderer.PANEL_HEIGHT;
            leftPos = (f_96543_ - guiWidth) / 2;
            topPos = (f_96544_ - totalHeight) / 2;
            inventoryX = (f_96543_ - InventoryPanelRenderer.PANEL_WIDTH) / 2 + InventoryPanelRenderer.PANEL_MARGIN_X;
            inventoryY = topPos + guiHeight + INVENTORY_GAP + InventoryPanelRenderer.PANEL_MARGIN_Y;
        }

        // Button rectangles are cached in screen space, so drawing and click tests use identical
        // bounds.
        checkX = x(CHECK_BUTTON_X);
        cancelX = x(CANCEL_BUTTON_X);
        buttonY = y(BUTTON_Y);
        buttonWidth = w(BUTTON_WIDTH);
        buttonHeight = h(BUTTON_HEIGHT);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        // The whole 1448x1086 texture is stretched into a guiWidth by guiHeight area.
        graphics.m_280411_(BACKGROUND, leftPos, topPos, guiWidth, guiHeight, 0.0F, 0.0F, TEXTURE_WIDTH, TEXTURE_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);

        renderUnavailableItem(graphics, mouseX, mouseY);
        // The sentence wraps to the scaled speech width and is cut after 5 lines.
        drawWrapped(graphics, Component.m_237113_(unavailableItemName + " is unavailable? I'll go with whatever you suggest."),
                x(SPEECH_X), y(SPEECH_Y), w(SPEECH_WIDTH), 0x3B2717, 5);
        renderSuggestionSlot(graphics, mouseX, mouseY);
        renderInventoryPanel(graphics, mouseX, mouseY);
        renderButton(graphics, checkX, buttonY, buttonWidth, buttonHeight, "Suggest", mouseX, mouseY);
        renderButton(graphics, cancelX, buttonY, buttonWidth, buttonHeight, "Skip Item", mouseX, mouseY);
        // Inventory tooltips are drawn last, so they lie over the buttons and the panel.
        renderTooltipForHoveredInventory(graphics, mouseX, mouseY);
    }

    private void renderUnavailableItem(GuiGraphics graphics, int mouseX, int mouseY) {
        int slotX = x(UNAVAILABLE_SLOT_X);
        int slotY = y(UNAVAILABLE_SLOT_Y);
        int slotWidth = w(UNAVAILABLE_SLOT_SIZE);
        int slotHeight = h(UNAVAILABLE_SLOT_SIZE);
        if (!unavailableItem.m_41619_()) {
            renderCenteredItem(graphics, unavailableItem, slotX, slotY, slotWidth, slotHeight);
            if (isInside(mouseX, mouseY, slotX, slotY, slotWidth, slotHeight)) {
                graphics.m_280153_(f_96547_, unavailableItem, mouseX, mouseY);
            }
        }
    }

    private void renderSuggestionSlot(GuiGraphics graphics, int mouseX, int mouseY) {
        int slotX = x(SUGGESTION_SLOT_X);
        int slotY = y(SUGGESTION_SLOT_Y);
        int slotWidth = w(SUGGESTION_SLOT_WIDTH);
        int slotHeight = h(SUGGESTION_SLOT_HEIGHT);
        if (!suggestedItem.m_41619_()) {
            renderCenteredScaledItem(graphics, suggestedItem, slotX, slotY, slotWidth, slotHeight, SUGGESTION_ITEM_SCALE);
            if (isInside(mouseX, mouseY, slotX, slotY, slotWidth, slotHeight)) {
                graphics.m_280153_(f_96547_, suggestedItem, mouseX, mouseY);
            }
        }
    }

    private void renderCenteredItem(GuiGraphics graphics, ItemStack stack, int x, int y, int width, int height) {
        int itemX = x + (width - ITEM_RENDER_SIZE) / 2;
        int itemY = y + (height - ITEM_RENDER_SIZE) / 2;
        graphics.m_280480_(stack, itemX, itemY);
        graphics.m_280370_(f_96547_, stack, itemX, itemY);
    }

    private void renderCenteredScaledItem(GuiGraphics graphics, ItemStack stack, int x, int y, int width, int height, float scale) {
        // Centering uses the rounded scaled size (28 at 1.75); SUGGESTION_ITEM_OFFSET_X then
        // shifts the item left by -18 texture pixels, converted through w.
        int scaledSize = Math.round(ITEM_RENDER_SIZE * scale);
        int itemX = x + (width - scaledSize) / 2 + w(SUGGESTION_ITEM_OFFSET_X);
        int itemY = y + (height - scaledSize) / 2;
        graphics.m_280168_().m_85836_();
        // After translating to itemX, itemY and scaling, the item is drawn at 0, 0, so its
        // top-left corner lands at itemX, itemY and it grows right and down.
        graphics.m_280168_().m_252880_(itemX, itemY, 0.0F);
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        graphics.m_280480_(stack, 0, 0);
        graphics.m_280370_(f_96547_, stack, 0, 0);
        graphics.m_280168_().m_85849_();
    }

    private void renderInventoryPanel(GuiGraphics graphics, int mouseX, int mouseY) {
        InventoryPanelRenderer.drawPanel(graphics, inventoryX, inventoryY);
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }

        for (int slot = 0; slot < InventoryPanelRenderer.DISPLAY_SLOT_COUNT; slot++) {
            int x = InventoryPanelRenderer.slotX(inventoryX, slot);
            int y = InventoryPanelRenderer.slotY(inventoryY, slot);
            ItemStack stack = player.m_150109_().m_8020_(InventoryPanelRenderer.inventoryIndexForDisplaySlot(slot));
            // The highlight uses the same m_41619_ and m_41614_ test as the click handler, so the
            // highlighted slots are exactly the ones a click accepts.
            InventoryPanelRenderer.drawHighlight(graphics, x, y, !stack.m_41619_() && stack.m_41614_());
            InventoryPanelRenderer.drawStack(graphics, f_96547_, stack, x, y);
            if (isInside(mouseX, mouseY, x, y, InventoryPanelRenderer.SLOT_SIZE, InventoryPanelRenderer.SLOT_SIZE)) {
                InventoryPanelRenderer.drawHover(graphics, x, y);
            }
        }
    }

    private void renderTooltipForHoveredInventory(GuiGraphics graphics, int mouseX, int mouseY) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }

        // Returns at the first slot under the cursor, so at most one tooltip is drawn.
        for (int slot = 0; slot < InventoryPanelRenderer.DISPLAY_SLOT_COUNT; slot++) {
            int x = InventoryPanelRenderer.slotX(inventoryX, slot);
            int y = InventoryPanelRenderer.slotY(inventoryY, slot);
            if (isInside(mouseX, mouseY, x, y, InventoryPanelRenderer.SLOT_SIZE, InventoryPanelRenderer.SLOT_SIZE)) {
                ItemStack stack = player.m_150109_().m_8020_(InventoryPanelRenderer.inventoryIndexForDisplaySlot(slot));
                if (!stack.m_41619_()) {
                    graphics.m_280153_(f_96547_, stack, mouseX, mouseY);
                }
                return;
            }
        }
    }

    private void renderButton(GuiGraphics graphics, int x, int y, int width, int height, String label, int mouseX, int mouseY) {
        if (isInside(mouseX, mouseY, x, y, width, height)) {
            // Hover adds a translucent white overlay inset by 5 pixels; only the label is drawn
            // here, not a button face.
            graphics.m_280509_(x + 5, y + 5, x + width - 5, y + height - 5, 0x22FFFFFF);
        }
        int labelX = x + width / 2 + w(BUTTON_LABEL_OFFSET_X);
        int labelY = y + (height - f_96547_.f_92710_) / 2 + h(BUTTON_LABEL_OFFSET_Y);
        // The label is drawn twice: a dark copy one pixel down and right as a shadow, then the
        // light text on top.
        graphics.m_280653_(f_96547_, Component.m_237113_(label), labelX + 1, labelY + 1, 0x6B3F1D);
        graphics.m_280653_(f_96547_, Component.m_237113_(label), labelX, labelY, 0xFFF2D2);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            // Inventory slots are tested first; a click inside a slot is consumed even when its
            // stack is rejected.
            for (int slot = 0; slot < InventoryPanelRenderer.DISPLAY_SLOT_COUNT; slot++) {
                int x = InventoryPanelRenderer.slotX(inventoryX, slot);
                int y = InventoryPanelRenderer.slotY(inventoryY, slot);
                if (isInside(mouseX, mouseY, x, y, InventoryPanelRenderer.SLOT_SIZE, InventoryPanelRenderer.SLOT_SIZE)) {
                    ItemStack stack = player.m_150109_().m_8020_(InventoryPanelRenderer.inventoryIndexForDisplaySlot(slot));
                    if (!stack.m_41619_() && stack.m_41614_()) {
                        suggestedItem = stack.m_255036_(1);
                    }
                    return true;
                }
            }
        }

        // A click on the suggestion slot clears the current suggestion.
        if (isInside(mouseX, mouseY, x(SUGGESTION_SLOT_X), y(SUGGESTION_SLOT_Y), w(SUGGESTION_SLOT_WIDTH), h(SUGGESTION_SLOT_HEIGHT))) {
            suggestedItem = ItemStack.f_41583_;
            return true;
        }

        if (isInside(mouseX, mouseY, checkX, buttonY, buttonWidth, buttonHeight)) {
            // While no suggestion is set, Suggest only consumes the click and stays on this
            // screen. Otherwise the item's registry key is sent as a string, with requestIndex
            // naming the order entry to replace.
            if (!suggestedItem.m_41619_()) {
                ResourceLocation id = ForgeRegistries.ITEMS.getKey(suggestedItem.m_41720_());
                ModNetwork.CHANNEL.sendToServer(new ServeCustomerPacket(
                        customerId,
                        ServeCustomerPacket.Action.REPLACE_ITEM,
                        id == null ? "" : id.toString(),
                        requestIndex));
                Minecraft.m_91087_().m_91152_(createReturnScreen(true));
            }
            return true;
        }

        if (isInside(mouseX, mouseY, cancelX, buttonY, buttonWidth, buttonHeight)) {
            ModNetwork.CHANNEL.sendToServer(new ServeCustomerPacket(
                    customerId,
                    ServeCustomerPacket.Action.CANCEL_REPLACE_ITEM,
                    "",
                    requestIndex));
            // Skip passes f_41583_ as the replacement, which clears the requested entry in the
            // returned order list.
            Minecraft.m_91087_().m_91152_(createReturnScreen(ItemStack.f_41583_));
            return true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    private CustomerConversationScreen createReturnScreen(boolean includeReplacement) {
        return createReturnScreen(includeReplacement ? suggestedItem.m_255036_(1) : ItemStack.f_41583_);
    }

    private CustomerConversationScreen createReturnScreen(ItemStack replacement) {
        List<ItemStack> nextOrderItems = new ArrayList<>(orderItems);
        // orderItems is indexed from orderStartIndex; for example, start 3 and request 5 give
        // local index 2. An index outside the list leaves it unchanged.
        int localIndex = requestIndex - orderStartIndex;
        if (localIndex >= 0 && localIndex < nextOrderItems.size()) {
            nextOrderItems.set(localIndex, replacement.m_41619_() ? ItemStack.f_41583_ : replacement.m_255036_(1));
        }
        return new CustomerConversationScreen(customerId, customerName, orderSummary, nextOrderItems, true, orderStartIndex, true);
    }

    private void drawWrapped(GuiGraphics graphics, Component text, int x, int y, int width, int color, int maxLines) {
        int line = 0;
        // Each wrapped line sits 10 pixels below the one before, and lines past maxLines are
        // dropped.
        for (FormattedCharSequence sequence : f_96547_.m_92923_(text, width)) {
            if (line >= maxLines) {
                return;
            }
            graphics.m_280649_(f_96547_, sequence, x, y + line * 10, color, false);
            line++;
        }
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    // Map texture-space coordinates and sizes onto the scaled on-screen GUI.
    private int x(int textureX) {
        // Multiplying before dividing keeps the integer result exact to one pixel; for example,
        // guiWidth 506 puts SPEECH_X 462 at leftPos + 462 * 506 / 1448 = leftPos + 161.
        return leftPos + textureX * guiWidth / TEXTURE_WIDTH;
    }

    private int y(int textureY) {
        return topPos + textureY * guiHeight / TEXTURE_HEIGHT;
    }

    private int w(int textureWidth) {
        return textureWidth * guiWidth / TEXTURE_WIDTH;
    }

    private int h(int textureHeight) {
        return textureHeight * guiHeight / TEXTURE_HEIGHT;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
