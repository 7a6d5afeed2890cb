/*
 * Renders a tooltip section that lists foods, one 18-pixel row per stack, with the item icon, its
 * decorations and a yellow name. Height and width are computed from the same list the draw loop
 * walks, so the reserved space fits what is drawn.
 */
package com.gartavel.client;

import com.gartavel.item.FoodListTooltipComponent;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.item.ItemStack;

public class FoodListClientTooltip implements ClientTooltipComponent {
    private static final int ROW_HEIGHT = 18;
    private static final int ICON_TEXT_GAP = 4;

    private final List<ItemStack> foods;

    public FoodListClientTooltip(FoodListTooltipComponent component) {
        this.foods = component.getFoods();
    }

    @Override
    public int m_142103_() {
        // An empty list gives height 0, so no space is reserved. Two foods need 36 pixels.
        return Math.max(0, foods.size() * ROW_HEIGHT);
    }

    @Override
    public int m_142069_(Font font) {
        int width = 0;
        for (ItemStack food : foods) {
            // The width is that of the widest row: a 16-pixel icon, a 4-pixel gap, then the name.
            // A name 50 pixels wide gives 70.
            width = Math.max(width, 16 + ICON_TEXT_GAP + font.m_92852_(food.m_41786_()));
        }
        return width;
    }

    @Override
    public void m_183452_(Font font, int x, int y, GuiGraphics graphics) {
        for (int i = 0; i < foods.size(); i++) {
            ItemStack food = foods.get(i);
            int rowY = y + i * ROW_HEIGHT;
            graphics.m_280480_(food, x, rowY);
            graphics.m_280370_(font, food, x, rowY);
            // The name starts after the icon and gap and sits 4 pixels below the row top, level
            // with the icon's middle.
            graphics.m_280614_(font, food.m_41786_(), x + 16 + ICON_TEXT_GAP, rowY + 4, 0xFFFFAA, false);
        }
    }
}
