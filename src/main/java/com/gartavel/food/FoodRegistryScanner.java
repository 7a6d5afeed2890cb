/*
 * Builds a shuffled list of registry items whose stack passes m_41614_ and whose food properties
 * give a positive m_38744_ value. It then hands out request items from a shuffle bag, so within
 * one fill of the bag no item repeats. scanEdibleFoods must run first: until then getRandomFood
 * returns Items.f_42406_ and display-name lookups match nothing. createRequest pairs a drawn item
 * with a reward from FoodRewardCalculator and the stack's display name. All state is static and
 * shared by every caller.
 */
package com.gartavel.food;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class FoodRegistryScanner {
    private static final List<Item> edibleItems = new ArrayList<>();
    private static final List<Item> foodRequestBag = new ArrayList<>();
    /**
     * One Random instance drives both the scan shuffle and every bag refill.
     */
    private static final Random random = new Random();

    public static void scanEdibleFoods() {
        edibleItems.clear();
        for (Item item : ForgeRegistries.ITEMS) {
            ItemStack stack = new ItemStack(item);
            if (stack.m_41614_()) {
                // Food properties are read with a null entity argument, and items whose properties
                // are null are skipped.
                FoodProperties food = stack.getFoodProperties(null);
                if (food != null && food.m_38744_() > 0) {
                    edibleItems.add(item);
                }
            }
        }

        // findFoodStack returns the first display-name match in this list, so when two items share
        // a display name, the shuffle decides which one wins.
        Collections.shuffle(edibleItems, random);
        refillRequestBag();
    }

    public static boolean hasEdibleFoods() {
        return !edibleItems.isEmpty();
    }

    public static List<Item> getEdibleItems() {
        List<Item> items = new ArrayList<>(edibleItems);
        // Sorts a copy by lower-cased display name, so the shuffled internal order that
        // findFoodStack depends on is left untouched.
        items.sort(Comparator.comparing(item -> new ItemStack(item).m_41786_().getString().toLowerCase()));
        return items;
    }

    public static Item getRandomFood() {
        if (edibleItems.isEmpty()) {
            // Fallback when the scan found nothing or has not run yet.
            return Items.f_42406_;
        }

        // The bag is refilled from the full list only once it is empty, so every item is drawn
        // before any can come up again.
        if (foodRequestBag.isEmpty()) {
            refillRequestBag();
        }

        // Taking from the end of an already shuffled list gives a random pick without shifting the
        // remaining elements.
        return foodRequestBag.remove(foodRequestBag.size() - 1);
    }

    public static FoodRequest createRequest() {
        Item item = getRandomFood();
        return createRequest(item);
    }

    public static FoodRequest createRequest(Item item) {
        ItemStack stack = new ItemStack(item);
        int reward = calculateReward(stack);
        String description = stack.m_41786_().getString();
        return new FoodRequest(item, reward, description);
    }

    public static ItemStack findFoodStack(String input) {
        String normalized = input == null ? "" : input.trim();
        if (normalized.isEmpty()) {
            return ItemStack.f_41583_;
        }

        // A bare name gets the "minecraft:" namespace, so "bread" is looked up as
        // "minecraft:bread", while "mod:pie" is used unchanged.
        ResourceLocation id = ResourceLocation.m_135820_(normalized.contains(":") ? normalized : "minecraft:" + normalized);
        if (id != null && ForgeRegistries.ITEMS.containsKey(id)) {
            ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(id));
            // A registered id that fails the m_41614_ check returns f_41583_ at once, without
            // trying the display-name search below.
            return stack.m_41614_() ? stack : ItemStack.f_41583_;
        }

        // Underscores become spaces and case is ignored, so "Golden_Carrot" matches a display name
        // of "golden carrot". Only scanned items are searched.
        String displayName = normalized.replace('_', ' ').toLowerCase();
        for (Item item : edibleItems) {
            ItemStack stack = new ItemStack(item);
            if (stack.m_41786_().getString().toLowerCase().equals(displayName)) {
                return stack;
            }
        }

        return ItemStack.f_41583_;
    }

    public static int calculateReward(ItemStack stack) {
        return FoodRewardCalculator.calculateReward(stack.getFoodProperties(null));
    }

    /**
     * Always copies the whole current edible list, so a rescan also resets any draws still
     * pending.
     */
    private static void refillRequestBag() {
        foodRequestBag.clear();
        foodRequestBag.addAll(edibleItems);
        Collections.shuffle(foodRequestBag, random);
    }
}
