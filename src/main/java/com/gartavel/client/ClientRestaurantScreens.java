/*
 * Static helpers that replace the current client screen with one of the restaurant screens,
 * passing through the sign position, menu data or held item they receive. The openManagement
 * overloads chain together. The thirteen-argument form delegates to the fifteen-argument form with
 * null per-menu arrays, and only the two-argument form uses the short screen constructor.
 */
package com.gartavel.client;

import com.gartavel.restaurant.MenuCategory;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class ClientRestaurantScreens {
    /**
     * Passes only the sign position and open flag. Every other field is left to that
     * RestaurantManagementScreen constructor.
     */
    public static void openManagement(BlockPos signPos, boolean open) {
        Minecraft.m_91087_().m_91152_(new RestaurantManagementScreen(signPos, open));
    }

    public static void openManagement(
            BlockPos signPos,
            boolean open,
            String name,
            String ownerName,
            int reputation,
            int starRating,
            int customersServed,
            int ordersCompleted,
            int ordersFailed,
            int customersLost,
            int moneyEarned,
            String menuTitle,
            int menuItemCount
    ) {
        // Passes null for menuTitles and menuItemCounts, so the screen gets only the single
        // menuTitle and menuItemCount. Callers without per-menu data use this form.
        openManagement(
                signPos,
                open,
                name,
                ownerName,
                reputation,
                starRating,
                customersServed,
                ordersCompleted,
                ordersFailed,
                customersLost,
                moneyEarned,
                menuTitle,
                menuItemCount,
                null,
                null
        );
    }

    /**
     * Every argument, including arrays that may be null, goes straight to
     * RestaurantManagementScreen. The lengths of menuTitles and menuItemCounts are not checked
     * against each other here.
     */
    public static void openManagement(
            BlockPos signPos,
            boolean open,
            String name,
            String ownerName,
            int reputation,
            int starRating,
            int customersServed,
            int ordersCompleted,
            int ordersFailed,
            int customersLost,
            int moneyEarned,
            String menuTitle,
            int menuItemCount,
            String[] menuTitles,
            int[] menuItemCounts
    ) {
        Minecraft.m_91087_().m_91152_(new RestaurantManagementScreen(
                signPos,
                open,
                name,
                ownerName,
                reputation,
                starRating,
                customersServed,
                ordersCompleted,
                ordersFailed,
                customersLost,
                moneyEarned,
                menuTitle,
                menuItemCount,
                menuTitles,
                menuItemCounts
        ));
    }

    public static void openMenu(BlockPos signPos, MenuCategory category, List<ResourceLocation> items) {
        Minecraft.m_91087_().m_91152_(new RestaurantMenuScreen(signPos, category, items));
    }

    /**
     * Both editor helpers show MenuItemEditorScreen. This one edits the stack in the given hand,
     * and the next edits the menu tied to a sign position using its current title, category and
     * items.
     */
    public static void openMenuItemEditor(InteractionHand hand, ItemStack stack) {
        Minecraft.m_91087_().m_91152_(new MenuItemEditorScreen(hand, stack));
    }

    public static void openRestaurantMenuEditor(BlockPos signPos, String title, MenuCategory category, List<ResourceLocation> items) {
        Minecraft.m_91087_().m_91152_(new MenuItemEditorScreen(signPos, title, category, items));
    }
}
