/*
 * Holds one restaurant's state: sign anchor and interior box, reputation and service counters,
 * open and active flags, name and owner, optional doorbell and counter positions, category menus
 * and chair-to-table links. Every constructor funnels into the full one, which normalises nulls
 * and fills menus and links through replaceMenus and replaceSeatTableLinks. As a result the menu
 * list is never empty right after construction. Each menu insertion path goes through
 * addOrReplaceMenu except the empty-list fallback, which keeps at most one menu per category. The
 * counters are plain mutators with no range checks; callers decide when to change them.
 */
package com.gartavel.restaurant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;

public class Restaurant {
    private final UUID id;
    private BlockPos signPos;
    private AABB bounds;
    private int reputation;
    private int customersServed;
    private int ordersCompleted;
    private int ordersFailed;
    private int customersLost;
    private int moneyEarned;
    private boolean open;
    private boolean active;
    private String name;
    private UUID ownerUuid;
    private String ownerName;
    private BlockPos doorBellPos;
    private BlockPos counterPos;
    private final List<RestaurantMenu> menus = new ArrayList<>();
    private final List<SeatTableLink> seatTableLinks = new ArrayList<>();

    /**
     * A null menu becomes an empty list here; replaceMenus then inserts a default menu, so the
     * restaurant still ends with one menu.
     */
    public Restaurant(UUID id, BlockPos signPos, AABB bounds, int reputation, int customersServed, int ordersCompleted, int ordersFailed, int customersLost, int moneyEarned, boolean open, String name, UUID ownerUuid, String ownerName, RestaurantMenu menu) {
        this(id, signPos, bounds, reputation, customersServed, ordersCompleted, ordersFailed, customersLost, moneyEarned, open, true, name, ownerUuid, ownerName, menu == null ? List.of() : List.of(menu));
    }

    public Restaurant(UUID id, BlockPos signPos, AABB bounds, int reputation, int customersServed, int ordersCompleted, int ordersFailed, int customersLost, int moneyEarned, boolean open, boolean active, String name, UUID ownerUuid, String ownerName, RestaurantMenu menu) {
        this(id, signPos, bounds, reputation, customersServed, ordersCompleted, ordersFailed, customersLost, moneyEarned, open, active, name, ownerUuid, ownerName, menu == null ? List.of() : List.of(menu));
    }

    public Restaurant(UUID id, BlockPos signPos, AABB bounds, int reputation, int customersServed, int ordersCompleted, int ordersFailed, int customersLost, int moneyEarned, boolean open, boolean active, String name, UUID ownerUuid, String ownerName, List<RestaurantMenu> menus) {
        // Starts with no doorbell, no counter and no seat links.
        this(id, signPos, bounds, reputation, customersServed, ordersCompleted, ordersFailed, customersLost, moneyEarned, open, active, name, ownerUuid, ownerName, menus, null, null, List.of());
    }

    public Restaurant(UUID id, BlockPos signPos, AABB bounds, int reputation, int customersServed, int ordersCompleted, int ordersFailed, int customersLost, int moneyEarned, boolean open, boolean active, String name, UUID ownerUuid, String ownerName, List<RestaurantMenu> menus, BlockPos doorBellPos, BlockPos counterPos, List<SeatTableLink> seatTableLinks) {
        this.id = id;
        this.signPos = signPos;
        this.bounds = bounds;
        this.reputation = reputation;
        this.customersServed = customersServed;
        this.ordersCompleted = ordersCompleted;
        this.ordersFailed = ordersFailed;
        this.customersLost = customersLost;
        this.moneyEarned = moneyEarned;
        this.open = open;
        this.active = active;
        // A null or whitespace-only name becomes "Restaurant" and a null owner name becomes an
        // empty string. A null owner UUID is kept and means unowned.
        this.name = name == null || name.isBlank() ? "Restaurant" : name;
        this.ownerUuid = ownerUuid;
        this.ownerName = ownerName == null ? "" : ownerName;
        // Positions go through the same call the setters use; null stays null to mean the block is
        // not placed.
        this.doorBellPos = doorBellPos == null ? null : doorBellPos.m_7949_();
        this.counterPos = counterPos == null ? null : counterPos.m_7949_();
        replaceMenus(menus);
        replaceSeatTableLinks(seatTableLinks);
    }

    public Restaurant(UUID id, BlockPos signPos, AABB bounds, int reputation, int customersServed, boolean open, RestaurantMenu menu) {
        // Stats default to zero, the owner to null (unowned) and the name to "Restaurant".
        this(id, signPos, bounds, reputation, customersServed, 0, 0, 0, 0, open, "Restaurant", null, "", menu);
    }

    public Restaurant(UUID id, BlockPos signPos, AABB bounds, int reputation, int customersServed, boolean open) {
        this(id, signPos, bounds, reputation, customersServed, open, new RestaurantMenu());
    }

    public Restaurant(UUID id, BlockPos signPos, AABB bounds, int reputation, int customersServed) {
        this(id, signPos, bounds, reputation, customersServed, true);
    }

    public Restaurant(BlockPos signPos, AABB bounds) {
        // Fresh restaurant with a random id, zero reputation and customers, open, and one default
        // menu; detection creates restaurants this way.
        this(UUID.randomUUID(), signPos, bounds, 0, 0, true);
    }

    public UUID getId() {
        return id;
    }

    public BlockPos getSignPos() {
        return signPos;
    }

    public AABB getBounds() {
        return bounds;
    }

    public Optional<BlockPos> getDoorBellPos() {
        return Optional.ofNullable(doorBellPos);
    }

    /**
     * Exact position match; a null argument gives false whenever a bell is set.
     */
    public boolean hasDoorBell(BlockPos pos) {
        return doorBellPos != null && doorBellPos.equals(pos);
    }

    public void setDoorBellPos(BlockPos doorBellPos) {
        this.doorBellPos = doorBellPos == null ? null : doorBellPos.m_7949_();
    }

    /**
     * Clears only when the given position is the registered bell, so removing some other bell
     * leaves this link intact.
     */
    public void clearDoorBellPos(BlockPos pos) {
        if (hasDoorBell(pos)) {
            doorBellPos = null;
        }
    }

    public Optional<BlockPos> getCounterPos() {
        return Optional.ofNullable(counterPos);
    }

    public boolean hasCounter(BlockPos pos) {
        return counterPos != null && counterPos.equals(pos);
    }

    public void setCounterPos(BlockPos counterPos) {
        this.counterPos = counterPos == null ? null : counterPos.m_7949_();
    }

    public void clearCounterPos(BlockPos pos) {
        if (hasCounter(pos)) {
            counterPos = null;
        }
    }

    public List<SeatTableLink> getSeatTableLinks() {
        return Collections.unmodifiableList(seatTableLinks);
    }

    /**
     * A chair links to at most one table: any old link for this chair is dropped first, so
     * re-linking moves the chair. The table position is not checked, so a table can serve several
     * chairs.
     */
    public void addSeatTableLink(BlockPos chairPos, BlockPos tablePos) {
        seatTableLinks.removeIf(link -> link.hasChair(chairPos));
        seatTableLinks.add(new SeatTableLink(chairPos, tablePos));
    }

    /**
     * Drops every link whose contains check matches the position.
     */
    public void removeSeatTableLinkAt(BlockPos pos) {
        seatTableLinks.removeIf(link -> link.contains(pos));
    }

    /**
     * A null list and null entries are skipped; unlike menus, the links may end up empty.
     */
    public void replaceSeatTableLinks(List<SeatTableLink> links) {
        seatTableLinks.clear();
        if (links != null) {
            for (SeatTableLink link : links) {
                if (link != null) {
                    seatTableLinks.add(link);
                }
            }
        }
    }

    /**
     * Re-anchoring also sets active back to true after detachSign cleared it.
     */
    public void updateAnchor(BlockPos signPos, AABB bounds) {
        this.signPos = signPos;
        this.bounds = bounds;
        this.active = true;
    }

    public int getReputation() {
        return reputation;
    }

    /**
     * Thresholds are checked from the top down: 1000 or more gives 5, 500 gives 4, 250 gives 3,
     * 100 gives 2, and anything lower, negatives included, gives 1. For example, 499 gives 3.
     */
    public int getStarRating() {
        if (reputation >= 1000)
            return 5;
        if (reputation >= 500)
            return 4;
        if (reputation >= 250)
            return 3;
        if (reputation >= 100)
            return 2;
        return 1;
    }

    public int getCustomersServed() {
        return customersServed;
    }

    public int getOrdersCompleted() {
        return ordersCompleted;
    }

    public int getOrdersFailed() {
        return ordersFailed;
    }

    public int getCustomersLost() {
        return customersLost;
    }

    public int getMoneyEarned() {
        return moneyEarned;
    }

    public String getName() {
        return name;
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public boolean hasOwner() {
        return ownerUuid != null;
    }

    /**
     * With a null owner UUID this returns true for every player, so ownership checks pass for all
     * until an owner is set.
     */
    public boolean isOwner(UUID playerUuid) {
        return ownerUuid == null || ownerUuid.equals(playerUuid);
    }

    public void setIdentity(String name, UUID ownerUuid, String ownerName) {
        this.name = name == null || name.isBlank() ? "Restaurant" : name;
        this.ownerUuid = ownerUuid;
        this.ownerName = ownerName == null ? "" : ownerName;
    }

    public void setName(String name) {
        this.name = name == null || name.isBlank() ? "Restaurant" : name;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isActive() {
        return active;
    }

    public void detachSign() {
        this.active = false;
    }

    /**
     * Returns the first menu in list order, which need not be MAIN_DISH. If removeMenu emptied the
     * list, a default menu is added and returned.
     */
    public RestaurantMenu getMenu() {
        return menus.isEmpty() ? addOrReplaceMenu(new RestaurantMenu()) : menus.get(0);
    }

    public List<RestaurantMenu> getMenus() {
        return Collections.unmodifiableList(menus);
    }

    public Optional<RestaurantMenu> getMenuByCategory(MenuCategory category) {
        // A null category is treated as MAIN_DISH, the same fallback removeMenu uses.
        MenuCategory resolvedCategory = category == null ? MenuCategory.MAIN_DISH : category;
        return menus.stream().filter(menu -> menu.getCategory() == resolvedCategory).findFirst();
    }

    public RestaurantMenu getOrCreateMenu(MenuCategory category) {
        // When no menu has the category, an empty menu with a blank name is created and appended,
        // so callers always get a menu they can change.
        return getMenuByCategory(category).orElseGet(() -> addOrReplaceMenu(new RestaurantMenu("", category, List.of())));
    }

    public RestaurantMenu addOrReplaceMenu(RestaurantMenu menu) {
        RestaurantMenu resolvedMenu = menu == null ? new RestaurantMenu() : menu;
        // Dropping any menu of the same category first keeps one menu per category. The new menu
        // goes to the end of the list, so order shifts and getMenu may then return a different
        // menu.
        removeMenu(resolvedMenu.getCategory());
        menus.add(resolvedMenu);
        return resolvedMenu;
    }

    public boolean removeMenu(MenuCategory category) {
        MenuCategory resolvedCategory = category == null ? MenuCategory.MAIN_DISH : category;
        return menus.removeIf(menu -> menu.getCategory() == resolvedCategory);
    }

    public void replaceMenus(List<RestaurantMenu> newMenus) {
        menus.clear();
        if (newMenus != null) {
            for (RestaurantMenu menu : newMenus) {
                if (menu != null) {
                    addOrReplaceMenu(menu);
                }
            }
        }
        // Guarantees at least one menu, e.g. for a null list, an empty list or a list of only
        // nulls.
        if (menus.isEmpty()) {
            menus.add(new RestaurantMenu());
        }
    }

    /**
     * Sums list sizes across menus, so an item listed in two categories counts twice here but once
     * in getUniqueMenuItemCount.
     */
    public int getMenuItemCount() {
        return menus.stream().mapToInt(menu -> menu.getItems().size()).sum();
    }

    public boolean hasMenuItems() {
        return menus.stream().anyMatch(menu -> !menu.isEmpty());
    }

    public int getUniqueMenuItemCount() {
        Set<ResourceLocation> uniqueItems = new HashSet<>();
        for (RestaurantMenu menu : menus) {
            uniqueItems.addAll(menu.getItems());
        }
        return uniqueItems.size();
    }

    /**
     * Counts distinct categories among non-empty menus only; an empty menu adds nothing.
     */
    public int getMenuCategoryCount() {
        return (int) menus.stream()
            .filter(menu -> !menu.isEmpty())
            .map(RestaurantMenu::getCategory)
            .distinct()
            .count();
    }

    public int getVarietyReputationBonus() {
        // Bonus escalonado de 0 a 4, por itens distintos e categorias preenchidas.
        int bonus = 0;

        int uniqueItems = getUniqueMenuItemCount();
        int categories = getMenuCategoryCount();

        // Example: 7 unique items across 3 filled categories give 1 + 0 + 1 + 0 = 2; 12 items
        // across 5 categories give the maximum of 4.
        if (uniqueItems >= 5)
            bonus++;
        if (uniqueItems >= 10)
            bonus++;
        if (categories >= 3)
            bonus++;
        if (categories >= 5)
            bonus++;

        return bonus;
    }

    public void addCustomerServed() {
        customersServed++;
    }

    /**
     * Takes any int, so a negative amount lowers reputation, possibly below zero and into the
     * 1-star tier.
     */
    public void addReputation(int amount) {
        reputation += amount;
    }

    public void addOrderCompleted() {
        ordersCompleted++;
    }

    public void addOrderFailed() {
        ordersFailed++;
    }

    public void addCustomerLost() {
        customersLost++;
    }

    public void addMoneyEarned(int amount) {
        moneyEarned += amount;
    }
}
