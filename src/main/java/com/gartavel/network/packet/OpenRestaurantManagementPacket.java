/*
 * Snapshot of a restaurant's state, sent to the client to open the management screen for a sign.
 * The Restaurant constructor reads status, statistics and per-category menu details. The other
 * constructors funnel into the full one, which normalizes the two per-category arrays to exactly
 * one slot per MenuCategory. encode and decode handle the fields in one fixed order, with one
 * title-and-count pair per category, and handle passes everything unchanged to
 * ClientRestaurantScreens.openManagement on the client.
 */
package com.gartavel.network.packet;

import com.gartavel.client.ClientRestaurantScreens;
import com.gartavel.restaurant.MenuCategory;
import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantMenu;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class OpenRestaurantManagementPacket {

    private final BlockPos signPos;
    private final boolean open;
    private final String name;
    private final String ownerName;
    private final int reputation;
    private final int starRating;
    private final int customersServed;
    private final int ordersCompleted;
    private final int ordersFailed;
    private final int customersLost;
    private final int moneyEarned;
    /**
     * The Restaurant constructor fills this with a count summary rather than a title; for example,
     * two stored menus give "2 menu(s)".
     */
    private final String menuTitle;
    private final int menuItemCount;
    /**
     * Indexed by MenuCategory ordinal; an empty string marks a category with no menu.
     */
    private final String[] menuTitles;
    /**
     * Parallel to menuTitles by ordinal, holding 0 for a category with no menu.
     */
    private final int[] menuItemCounts;

    /**
     * Every value is read from the restaurant here, so later changes to the restaurant do not
     * reach a packet that is already built.
     */
    public OpenRestaurantManagementPacket(BlockPos signPos, Restaurant restaurant) {
        this(signPos,
                restaurant.isOpen(),
                restaurant.getName(),
                restaurant.getOwnerName(),
                restaurant.getReputation(),
                restaurant.getStarRating(),
                restaurant.getCustomersServed(),
                restaurant.getOrdersCompleted(),
                restaurant.getOrdersFailed(),
                restaurant.getCustomersLost(),
                restaurant.getMoneyEarned(),
                restaurant.getMenus().size() + " menu(s)",
                restaurant.getMenuItemCount(),
                readMenuTitles(restaurant),
                readMenuItemCounts(restaurant));
    }

    /**
     * Passes fresh arrays whose entries are all null and 0; normalization turns them into "" and 0
     * for every category.
     */
    public OpenRestaurantManagementPacket(BlockPos signPos, boolean open, String name, String ownerName,
                                          int reputation, int starRating, int customersServed, int ordersCompleted,
                                          int ordersFailed, int customersLost, int moneyEarned, String menuTitle,
                                          int menuItemCount) {
        this(signPos, open, name, ownerName, reputation, starRating, customersServed, ordersCompleted,
                ordersFailed, customersLost, moneyEarned, menuTitle, menuItemCount,
                new String[MenuCategory.values().length], new int[MenuCategory.values().length]);
    }

    public OpenRestaurantManagementPacket(BlockPos signPos, boolean open, String name, String ownerName,
                                          int reputation, int starRating, int customersServed, int ordersCompleted,
                                          int ordersFailed, int customersLost, int moneyEarned, String menuTitle,
                                          int menuItemCount, String[] menuTitles, int[] menuItemCounts) {
        this.signPos = signPos;
        this.open = open;
        this.name = name;
        this.ownerName = ownerName;
        this.reputation = reputation;
        this.starRating = starRating;
        this.customersServed = customersServed;
        this.ordersCompleted = ordersCompleted;
        this.ordersFailed = ordersFailed;
        this.customersLost = customersLost;
        this.moneyEarned = moneyEarned;
        this.menuTitle = menuTitle;
        this.menuItemCount = menuItemCount;
        // Normalizing guarantees both arrays have length MenuCategory.values().length, which
        // encode relies on when it indexes up to that length.
        this.menuTitles = normalizeTitles(menuTitles);
        this.menuItemCounts = normalizeCounts(menuItemCounts);
    }

    public static void encode(OpenRestaurantManagementPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.signPos);
        buffer.writeBoolean(packet.open);
        // Each string's 64 cap on write is matched by the same cap at the same position in decode.
        buffer.m_130072_(packet.name, 64);
        buffer.m_130072_(packet.ownerName, 64);
        buffer.writeInt(packet.reputation);
        buffer.writeInt(packet.starRating);
        buffer.writeInt(packet.customersServed);
        buffer.writeInt(packet.ordersCompleted);
        buffer.writeInt(packet.ordersFailed);
        buffer.writeInt(packet.customersLost);
        buffer.writeInt(packet.moneyEarned);
        buffer.m_130072_(packet.menuTitle, 64);
        buffer.writeInt(packet.menuItemCount);
        // One title-and-count pair per category in ordinal order; no pair count is sent, so both
        // sides must have the same MenuCategory constants.
        for (int i = 0; i < MenuCategory.values().length; i++) {
            buffer.m_130072_(packet.menuTitles[i], 64);
            buffer.writeInt(packet.menuItemCounts[i]);
        }
    }

    public static OpenRestaurantManagementPacket decode(FriendlyByteBuf buffer) {
        BlockPos signPos = buffer.m_130135_();
        boolean open = buffer.readBoolean();
        String name = buffer.m_130136_(64);
        String ownerName = buffer.m_130136_(64);
        int reputation = buffer.readInt();
        int starRating = buffer.readInt();
        int customersServed = buffer.readInt();
        int ordersCompleted = buffer.readInt();
        int ordersFailed = buffer.readInt();
        int customersLost = buffer.readInt();
        int moneyEarned = buffer.readInt();
        String menuTitle = buffer.m_130136_(64);
        int menuItemCount = buffer.readInt();
        // Both arrays are sized from the local enum, mirroring the loop in encode.
        String[] menuTitles = new String[MenuCategory.values().length];
        int[] menuItemCounts = new int[MenuCategory.values().length];
        for (int i = 0; i < MenuCategory.values().length; i++) {
            menuTitles[i] = buffer.m_130136_(64);
            menuItemCounts[i] = buffer.readInt();
        }
        return new OpenRestaurantManagementPacket(signPos, open, name, ownerName, reputation, starRating,
                customersServed, ordersCompleted, ordersFailed, customersLost, moneyEarned,
                menuTitle, menuItemCount, menuTitles, menuItemCounts);
    }

    public static void handle(OpenRestaurantManagementPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Runs only on the client dist; the nested supplier keeps ClientRestaurantScreens off a
        // dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientRestaurantScreens.openManagement(packet.signPos, packet.open, packet.name,
                        packet.ownerName, packet.reputation, packet.starRating, packet.customersServed,
                        packet.ordersCompleted, packet.ordersFailed, packet.customersLost, packet.moneyEarned,
                        packet.menuTitle, packet.menuItemCount, packet.menuTitles, packet.menuItemCounts)));
        context.setPacketHandled(true);
    }

    /**
     * Stores, at each category's ordinal, that category's menu title, or "" when the restaurant
     * has no menu in it.
     */
    private static String[] readMenuTitles(Restaurant restaurant) {
        String[] titles = new String[MenuCategory.values().length];
        for (MenuCategory category : MenuCategory.values()) {
            RestaurantMenu menu = restaurant.getMenuByCategory(category).orElse(null);
            titles[category.ordinal()] = menu == null ? "" : menu.getTitle();
        }
        return titles;
    }

    /**
     * Same walk as readMenuTitles, storing each category's item count, or 0 when that category has
     * no menu.
     */
    private static int[] readMenuItemCounts(Restaurant restaurant) {
        int[] counts = new int[MenuCategory.values().length];
        for (MenuCategory category : MenuCategory.values()) {
            RestaurantMenu menu = restaurant.getMenuByCategory(category).orElse(null);
            counts[category.ordinal()] = menu == null ? 0 : menu.getItems().size();
        }
        return counts;
    }

    /**
     * Copies into a fresh array sized to the category count. A null array, missing trailing
     * entries and null entries become "", and extras are dropped; for example, with three
     * categories {"Lunch"} becomes {"Lunch", "", ""}.
     */
    private static String[] normalizeTitles(String[] titles) {
        String[] normalized = new String[MenuCategory.values().length];
        for (int i = 0; i < normalized.length; i++) {
            normalized[i] = titles == null || i >= titles.length || titles[i] == null ? "" : titles[i];
        }
        return normalized;
    }

    /**
     * Same padding and truncation as normalizeTitles, using 0 as the filler; int entries need no
     * per-element null check.
     */
    private static int[] normalizeCounts(int[] counts) {
        int[] normalized = new int[MenuCategory.values().length];
        for (int i = 0; i < normalized.length; i++) {
            normalized[i] = counts == null || i >= counts.length ? 0 : counts[i];
        }
        return normalized;
    }
}
