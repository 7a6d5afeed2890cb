/*
 * Holds one titled menu of a category with a list of item ids that keeps insertion order and never
 * holds the same id twice. Every constructor and setter replaces a null title with an empty title
 * and a null category with main dish, and callers only get a read-only view of the items.
 */
package com.gartavel.restaurant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class RestaurantMenu {

    /**
     * Filled only through the add path, which rejects duplicates.
     */
    private final List<ResourceLocation> items = new ArrayList<>();

    private String title = "";

    private MenuCategory category = MenuCategory.MAIN_DISH;

    public RestaurantMenu() {
    }

    public RestaurantMenu(List<ResourceLocation> items) {
        for (ResourceLocation item : items) {
            addItem(item);
        }
    }

    public RestaurantMenu(String title, List<ResourceLocation> items) {
        // Items are added one by one through the duplicate check, so a given list of a, b, a ends
        // up as a, b.
        this(items);

        this.title = title == null ? "" : title;
    }

    public RestaurantMenu(String title, MenuCategory category, List<ResourceLocation> items) {
        this(title, items);

        this.category = category == null ? MenuCategory.MAIN_DISH : category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public MenuCategory getCategory() {
        return category;
    }

    public void setCategory(MenuCategory category) {
        this.category = category == null ? MenuCategory.MAIN_DISH : category;
    }

    public List<ResourceLocation> getItems() {
        // A read-only view that still reflects later changes to this menu.
        return Collections.unmodifiableList(items);
    }

    public boolean addItem(ResourceLocation item) {
        // Returns false and leaves the list unchanged when the id is already present.
        if (items.contains(item)) {
            return false;
        }

        items.add(item);
        return true;
    }

    public boolean removeItem(ResourceLocation item) {
        return items.remove(item);
    }

    public void replaceItems(List<ResourceLocation> newItems) {
        // The old items are dropped first, then the new ones pass the duplicate check.
        items.clear();

        for (ResourceLocation item : newItems) {
            addItem(item);
        }
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
