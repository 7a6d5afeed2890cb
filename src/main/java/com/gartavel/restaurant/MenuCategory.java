/*
 * Lists the dish kinds a menu can use, each with a readable label, and looks one up by its
 * constant name.
 */
package com.gartavel.restaurant;

public enum MenuCategory {
    MAIN_DISH("Main Dish"),
    APPETIZER("Appetizer"),
    SIDE_DISH("Side Dish"),
    DESSERT("Dessert"),
    DRINK("Drink"),
    SNACK("Snack");

    private final String displayName;

    MenuCategory(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public static MenuCategory byName(String name) {
        for (MenuCategory category : values()) {
            if (category.name().equals(name)) {
                return category;
            }
        }
        // Any name that does not match exactly falls back to MAIN_DISH, including null, wrong case
        // such as "dessert", or unknown text.
        return MAIN_DISH;
    }
}
