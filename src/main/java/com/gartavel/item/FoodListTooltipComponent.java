/*
 * Carries the food stacks that a plate's tooltip displays.
 */
package com.gartavel.item;

import java.util.List;

import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public class FoodListTooltipComponent implements TooltipComponent {
    private final List<ItemStack> foods;

    public FoodListTooltipComponent(List<ItemStack> foods) {
        // Stacks for which m_41619_ is true are dropped, and the rest pass through m_255036_(1).
        // The list is built once with Stream.toList, which makes it unmodifiable.
        this.foods = foods.stream()
                .filter(stack -> !stack.m_41619_())
                .map(stack -> stack.m_255036_(1))
                .toList();
    }

    public List<ItemStack> getFoods() {
        return foods;
    }
}
