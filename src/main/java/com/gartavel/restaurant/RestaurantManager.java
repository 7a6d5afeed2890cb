/*
 * Keeps every restaurant of one server level as saved world data, read back from a list of
 * compound tags under one storage key and written out the same way. Lookups by id, sign, block
 * position or nearness back the callers that add, detach or remove restaurants and that attach
 * door bells, cash registers and chair-to-table links. Layout blocks belong to the active
 * restaurant whose bounds, widened by the bind range, contain them and whose center is nearest.
 * Each change made through these methods flags the data for saving; changes made to the list or
 * restaurants returned by the getters are not flagged.
 */
package com.gartavel.restaurant;

import com.gartavel.block.CashRegisterBlock;
import com.gartavel.block.DoorBellBlock;
import com.gartavel.seating.RestaurantSeatingApi;
import com.gartavel.setup.ModBlocks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class RestaurantManager extends SavedData {

    private static final String KEY = "restaurant_manager_restaurants";

    /**
     * Distance in blocks that a restaurant's bounds are widened by on every side when matching
     * door bells, cash registers, chairs and tables to it.
     */
    private static final double LAYOUT_BIND_RANGE = 12.0;

    /**
     * Holds both active and inactive restaurants; the lookups filter out inactive ones, while the
     * clear, remove and save paths walk all of them.
     */
    private final List<Restaurant> restaurants = new ArrayList<>();

    public static RestaurantManager get(ServerLevel level) {
        // Returns the instance already stored for this level under the key, otherwise builds it
        // with the loader from saved data, or empty with the no-argument constructor.
        return level.m_8895_().m_164861_(
                RestaurantManager::load,
                RestaurantManager::new,
                KEY
        );
    }

    private static RestaurantManager load(CompoundTag tag) {
        RestaurantManager manager = new RestaurantManager();

        // 10 = compound tag type
        ListTag list = tag.m_128437_("restaurants", 10);

        for (int i = 0; i < list.size(); i++) {
            manager.restaurants.add(restaurantFromCompound(list.m_128728_(i)));
        }

        return manager;
    }

    public List<Restaurant> getRestaurants() {
        // Returns the live list itself, so edits through it change saved state without flagging it
        // for saving.
        return restaurants;
    }

    public void addRestaurant(Restaurant restaurant) {
        restaurants.add(restaurant);
        m_77762_();
    }

    public void removeRestaurantAt(BlockPos signPos) {
        // Removes every restaurant on that sign, inactive ones included, and flags for saving even
        // when nothing matched.
        restaurants.removeIf(r -> r.getSignPos().equals(signPos));
        m_77762_();
    }

    public void detachRestaurantAt(BlockPos signPos) {
        // Only active restaurants are found, so detaching a sign that is already inactive does
        // nothing and flags nothing.
        findBySignPos(signPos).ifPresent(restaurant -> {
            restaurant.detachSign();
            m_77762_();
        });
    }

    public void detachRestaurantAt(BlockPos signPos, ServerLevel level) {
        findBySignPos(signPos).ifPresent(restaurant -> {
            // Seat tables are cleared in the world before the links are dropped, because the
            // clearing call receives the restaurant while it still holds them.
            RestaurantSeatingApi.clearRestaurantSeatTables(restaurant, level);
            restaurant.replaceSeatTableLinks(List.of());
            restaurant.detachSign();
            m_77762_();
        });
    }

    public Optional<Restaurant> findById(UUID id) {
        return restaurants.stream()
                .filter(r -> r.getId().equals(id))
                .findFirst();
    }

    public Optional<Restaurant> findByPosition(BlockPos pos) {
        // Tests the block's minimum corner against each active restaurant's bounds and returns the
        // first in list order; unlike layout lookups it uses no bind range and no nearness
        // ordering.
        return restaurants.stream()
                .filter(Restaurant::isActive)
                .filter(r -> r.getBounds().m_82393_(
                        pos.m_123341_(),
                        pos.m_123342_(),
                        pos.m_123343_()
                ))
                .findFirst();
    }

    public Optional<Restaurant> findBySignPos(BlockPos signPos) {
        return restaurants.stream()
                .filter(Restaurant::isActive)
                .filter(r -> r.getSignPos().equals(signPos))
                .findFirst();
    }

    public Optional<Restaurant> findForLayoutBlock(BlockPos pos) {
        // Uses the block's center point, so a block at (20, 0, 0) is measured as (20.5, 0.5, 0.5).
        Vec3 point = Vec3.m_82512_(pos);

        // Among active restaurants whose widened bounds hold the point, picks the one whose center
        // is nearest by squared distance. For bounds from 0 to 10 on every axis, the widened box
        // runs from -12 to 22, so the point above qualifies, at squared distance 15.5² + 4.5² +
        // 4.5² = 280.75 from center (5, 5, 5).
        return restaurants.stream()
                .filter(Restaurant::isActive)
                .filter(restaurant -> restaurant.getBounds()
                        .m_82400_(LAYOUT_BIND_RANGE)
                        .m_82393_(point.f_82479_, point.f_82480_, point.f_82481_))
                .min(Comparator.comparingDouble(restaurant ->
                        restaurant.getBounds().m_82399_().m_82557_(point)
                ));
    }

    /**
     * Rebuilds the auto-detected layout anchors for one restaurant by scanning its
     * bounds widened by the layout bind range, keeping the Door Bell and Cash Register
     * nearest to its center that belong to this restaurant.
     */
    public void refreshLayoutBlocks(Restaurant restaurant, ServerLevel level) {
        // A null or inactive restaurant is left untouched and nothing is flagged.
        if (restaurant == null || !restaurant.isActive()) {
            return;
        }

        Vec3 center = restaurant.getBounds().m_82399_();
        AABB scanArea = restaurant.getBounds().m_82400_(LAYOUT_BIND_RANGE);

        // The corners are rounded down to block positions, and the loop below visits every block
        // between them, both corners included.
        BlockPos min = BlockPos.m_274561_(scanArea.f_82288_, scanArea.f_82289_, scanArea.f_82290_);
        BlockPos max = BlockPos.m_274561_(scanArea.f_82291_, scanArea.f_82292_, scanArea.f_82293_);

        BlockPos bestDoorBell = null;
        BlockState bestDoorBellState = null;
        double bestDoorBellDistance = Double.MAX_VALUE;

        BlockPos bestCounter = null;
        BlockState bestCounterState = null;
        double bestCounterDistance = Double.MAX_VALUE;

        // The iterated position is reused between steps, so each kept winner is copied as an
        // immutable position.
        for (BlockPos pos : BlockPos.m_121940_(min, max)) {
            BlockState state = level.m_8055_(pos);

            // A bell inside the scan area still counts only when no other active restaurant is
            // nearer to it, so overlapping scan areas do not take each other's blocks.
            if (state.m_60713_(ModBlocks.DOOR_BELL.get()) && belongsToRestaurant(pos, restaurant)) {
                double distance = Vec3.m_82512_(pos).m_82557_(center);

                // A strict comparison keeps the first block found when two lie at the same
                // distance.
                if (distance < bestDoorBellDistance) {
                    bestDoorBell = pos.m_7949_();
                    bestDoorBellState = state;
                    bestDoorBellDistance = distance;
                }
            } else if (state.m_60713_(ModBlocks.CASH_REGISTER.get()) && belongsToRestaurant(pos, restaurant)) {
                double distance = Vec3.m_82512_(pos).m_82557_(center);

                if (distance < bestCounterDistance) {
                    bestCounter = pos.m_7949_();
                    bestCounterState = state;
                    bestCounterDistance = distance;
                }
            }
        }

        // When no bell is found, any door bell position already stored stays as it was; the
        // counter branch behaves the same way.
        if (bestDoorBell != null) {
            restaurant.setDoorBellPos(bestDoorBell);

            // Falls back to north when the block state lacks the facing property.
            Direction facing = bestDoorBellState != null && bestDoorBellState.m_61138_(DoorBellBlock.FACING)
                    ? bestDoorBellState.m_61143_(DoorBellBlock.FACING)
                    : Direction.NORTH;

            RestaurantSeatingApi.markDoorBell(bestDoorBell, facing, level);
        }

        if (bestCounter != null) {
            restaurant.setCounterPos(bestCounter);

            Direction facing = bestCounterState != null && bestCounterState.m_61138_(CashRegisterBlock.FACING)
                    ? bestCounterState.m_61143_(CashRegisterBlock.FACING)
                    : Direction.NORTH;

            RestaurantSeatingApi.markCounter(bestCounter, facing, level);
        }

        // Flags for saving only when at least one anchor was set.
        if (bestDoorBell != null || bestCounter != null) {
            m_77762_();
        }
    }

    private boolean belongsToRestaurant(BlockPos pos, Restaurant restaurant) {
        // Repeats the full nearest-restaurant search for each matching block, so the result agrees
        // with what the assign methods would choose.
        return findForLayoutBlock(pos)
                .map(owner -> owner.getId().equals(restaurant.getId()))
                .orElse(false);
    }

    public Optional<Restaurant> findForDoorBell(BlockPos bellPos) {
        return findForLayoutBlock(bellPos);
    }

    /**
     * The bell goes to the nearest active restaurant within the bind range; when there is none,
     * nothing changes and an empty result is returned.
     */
    public Optional<Restaurant> assignDoorBell(BlockPos bellPos) {
        Optional<Restaurant> owner = findForLayoutBlock(bellPos);
        owner.ifPresent(restaurant -> {
            restaurant.setDoorBellPos(bellPos);
            m_77762_();
        });
        return owner;
    }

    public void clearDoorBell(BlockPos bellPos) {
        boolean changed = false;

        // Checks every restaurant, inactive ones included, so a bell stored on several of them is
        // cleared from each.
        for (Restaurant restaurant : restaurants) {
            if (restaurant.hasDoorBell(bellPos)) {
                restaurant.clearDoorBellPos(bellPos);
                changed = true;
            }
        }

        if (changed) {
            m_77762_();
        }
    }

    public Optional<Restaurant> assignCounter(BlockPos counterPos) {
        Optional<Restaurant> owner = findForLayoutBlock(counterPos);
        owner.ifPresent(restaurant -> {
            restaurant.setCounterPos(counterPos);
            m_77762_();
        });
        return owner;
    }

    public void clearCounter(BlockPos counterPos) {
        boolean changed = false;

        for (Restaurant restaurant : restaurants) {
            if (restaurant.hasCounter(counterPos)) {
                restaurant.clearCounterPos(counterPos);
                changed = true;
            }
        }

        if (changed) {
            m_77762_();
        }
    }

    public Optional<Restaurant> linkSeatToTable(BlockPos chairPos, BlockPos tablePos) {
        Optional<Restaurant> chairRestaurant = findForLayoutBlock(chairPos);
        Optional<Restaurant> tableRestaurant = findForLayoutBlock(tablePos);

        // The link is refused unless the chair and the table both resolve to the same restaurant;
        // a chair inside one restaurant's range and a table nearer another is rejected.
        if (chairRestaurant.isEmpty()
                || tableRestaurant.isEmpty()
                || !chairRestaurant.get().getId().equals(tableRestaurant.get().getId())) {
            return Optional.empty();
        }

        Restaurant restaurant = chairRestaurant.get();
        restaurant.addSeatTableLink(chairPos, tablePos);
        m_77762_();

        return Optional.of(restaurant);
    }

    public boolean removeSeatTableLinkAt(BlockPos pos) {
        boolean changed = false;

        for (Restaurant restaurant : restaurants) {
            // Whether a link was removed is found by comparing the list size before and after,
            // since the removal call returns nothing.
            int before = restaurant.getSeatTableLinks().size();
            restaurant.removeSeatTableLinkAt(pos);

            if (restaurant.getSeatTableLinks().size() != before) {
                changed = true;
            }
        }

        if (changed) {
            m_77762_();
        }

        return changed;
    }

    public boolean overlaps(AABB bounds) {
        return overlaps(bounds, null);
    }

    /**
     * Only active restaurants count, and a null id ignores none. Boxes that only share a face do
     * not intersect.
     */
    public boolean overlaps(AABB bounds, UUID ignoredRestaurantId) {
        return restaurants.stream()
                .filter(Restaurant::isActive)
                .filter(r -> ignoredRestaurantId == null || !r.getId().equals(ignoredRestaurantId))
                .anyMatch(r -> r.getBounds().m_82381_(bounds));
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Writes every restaurant, inactive ones included, so detached entries survive a reload.
        ListTag list = new ListTag();

        for (Restaurant restaurant : restaurants) {
            restaurantToTag(list, restaurant);
        }

        tag.m_128365_("restaurants", list);
        return tag;
    }

    private static void restaurantToTag(ListTag list, Restaurant restaurant) {
        CompoundTag tag = new CompoundTag();
        restaurantToCompound(restaurant, tag);

        list.add(tag);
    }

    private static void restaurantToCompound(Restaurant restaurant, CompoundTag tag) {
        tag.m_128362_("id", restaurant.getId());

        tag.m_128365_("signPos", NbtUtils.m_129224_(restaurant.getSignPos()));
        tag.m_128365_("bounds", writeAabb(restaurant.getBounds()));

        tag.m_128405_("reputation", restaurant.getReputation());
        tag.m_128405_("customersServed", restaurant.getCustomersServed());
        tag.m_128405_("ordersCompleted", restaurant.getOrdersCompleted());
        tag.m_128405_("ordersFailed", restaurant.getOrdersFailed());
        tag.m_128405_("customersLost", restaurant.getCustomersLost());
        tag.m_128405_("moneyEarned", restaurant.getMoneyEarned());

        tag.m_128379_("open", restaurant.isOpen());
        tag.m_128379_("active", restaurant.isActive());

        tag.m_128359_("name", restaurant.getName());

        // The owner id key is written only when an owner exists; reading checks for that key and
        // yields null without it.
        if (restaurant.getOwnerUuid() != null) {
            tag.m_128362_("ownerUuid", restaurant.getOwnerUuid());
        }

        tag.m_128359_("ownerName", restaurant.getOwnerName());

        // Door bell and counter positions are written only when present, and their keys' absence
        // reads back as null.
        restaurant.getDoorBellPos().ifPresent(pos ->
                tag.m_128365_("doorBellPos", NbtUtils.m_129224_(pos))
        );

        restaurant.getCounterPos().ifPresent(pos ->
                tag.m_128365_("counterPos", NbtUtils.m_129224_(pos))
        );

        tag.m_128365_("seatTableLinks", writeSeatTableLinks(restaurant.getSeatTableLinks()));

        tag.m_128365_("menus", writeMenus(restaurant.getMenus()));
    }

    private static Restaurant restaurantFromCompound(CompoundTag tag) {
        BlockPos signPos = NbtUtils.m_129239_(tag.m_128469_("signPos"));

        AABB bounds = readAabb(tag.m_128469_("bounds"));

        // Missing number keys read as zero. Missing open or active flags read as true, and a
        // missing name becomes "Restaurant", so entries saved without those keys load as open and
        // active.
        return new Restaurant(
                tag.m_128342_("id"),
                signPos,
                bounds,
                tag.m_128451_("reputation"),
                tag.m_128451_("customersServed"),
                tag.m_128451_("ordersCompleted"),
                tag.m_128451_("ordersFailed"),
                tag.m_128451_("customersLost"),
                tag.m_128451_("moneyEarned"),
                !tag.m_128441_("open") || tag.m_128471_("open"),
                !tag.m_128441_("active") || tag.m_128471_("active"),
                tag.m_128441_("name") ? tag.m_128461_("name") : "Restaurant",
                tag.m_128403_("ownerUuid") ? tag.m_128342_("ownerUuid") : null,
                tag.m_128461_("ownerName"),
                readMenus(tag),
                tag.m_128441_("doorBellPos")
                        ? NbtUtils.m_129239_(tag.m_128469_("doorBellPos"))
                        : null,
                tag.m_128441_("counterPos")
                        ? NbtUtils.m_129239_(tag.m_128469_("counterPos"))
                        : null,
                readSeatTableLinks(tag)
        );
    }

    private static ListTag writeSeatTableLinks(List<SeatTableLink> links) {
        ListTag list = new ListTag();

        for (SeatTableLink link : links) {
            CompoundTag tag = new CompoundTag();
            tag.m_128365_("chairPos", NbtUtils.m_129224_(link.getChairPos()));
            tag.m_128365_("tablePos", NbtUtils.m_129224_(link.getTablePos()));
            list.add(tag);
        }

        return list;
    }

    private static List<SeatTableLink> readSeatTableLinks(CompoundTag tag) {
        List<SeatTableLink> links = new ArrayList<>();

        // 9 = list tag type
        if (!tag.m_128425_("seatTableLinks", 9)) {
            return links;
        }

        ListTag list = tag.m_128437_("seatTableLinks", 10);

        for (int i = 0; i < list.size(); i++) {
            CompoundTag linkTag = list.m_128728_(i);

            // A link entry lacking either position is skipped, not loaded half-filled.
            if (!linkTag.m_128441_("chairPos") || !linkTag.m_128441_("tablePos")) {
                continue;
            }

            links.add(new SeatTableLink(
                    NbtUtils.m_129239_(linkTag.m_128469_("chairPos")),
                    NbtUtils.m_129239_(linkTag.m_128469_("tablePos"))
            ));
        }

        return links;
    }

    private static ListTag writeMenus(List<RestaurantMenu> menus) {
        ListTag list = new ListTag();

        for (RestaurantMenu menu : menus) {
            CompoundTag menuTag = new CompoundTag();
            menuTag.m_128359_("title", menu.getTitle());
            menuTag.m_128359_("category", menu.getCategory().name());
            menuTag.m_128365_("items", writeMenuItems(menu));
            list.add(menuTag);
        }

        return list;
    }

    private static ListTag writeMenuItems(RestaurantMenu menu) {
        ListTag list = new ListTag();

        for (ResourceLocation item : menu.getItems()) {
            CompoundTag itemTag = new CompoundTag();
            itemTag.m_128359_("id", item.toString());
            list.add(itemTag);
        }

        return list;
    }

    private static List<RestaurantMenu> readMenus(CompoundTag tag) {
        List<RestaurantMenu> menus = new ArrayList<>();

        // A menu list under the menus key is read as several titled, categorised menus.
        if (tag.m_128425_("menus", 9)) {
            ListTag menuList = tag.m_128437_("menus", 10);

            for (int i = 0; i < menuList.size(); i++) {
                CompoundTag menuTag = menuList.m_128728_(i);
                menus.add(new RestaurantMenu(
                        menuTag.m_128461_("title"),
                        MenuCategory.byName(menuTag.m_128461_("category")),
                        readMenuItems(menuTag.m_128437_("items", 10))
                ));
            }

            return menus;
        }

        // Older saves stored a single menu directly on the restaurant
        menus.add(new RestaurantMenu(
                tag.m_128461_("menuTitle"),
                MenuCategory.MAIN_DISH,
                readMenuItems(tag.m_128437_("menu", 10))
        ));

        return menus;
    }

    private static List<ResourceLocation> readMenuItems(ListTag list) {
        List<ResourceLocation> menu = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            ResourceLocation item = ResourceLocation.m_135820_(
                    list.m_128728_(i).m_128461_("id")
            );

            // Ids that cannot be parsed yield null and are dropped, so one unreadable entry does
            // not stop the rest of the menu loading.
            if (item != null) {
                menu.add(item);
            }
        }

        return menu;
    }

    private static CompoundTag writeAabb(AABB bounds) {
        CompoundTag tag = new CompoundTag();

        // Stores the six box coordinates as doubles, which the reader puts back in the same
        // min-then-max order.
        tag.m_128347_("minX", bounds.f_82288_);
        tag.m_128347_("minY", bounds.f_82289_);
        tag.m_128347_("minZ", bounds.f_82290_);

        tag.m_128347_("maxX", bounds.f_82291_);
        tag.m_128347_("maxY", bounds.f_82292_);
        tag.m_128347_("maxZ", bounds.f_82293_);

        return tag;
    }

    private static AABB readAabb(CompoundTag tag) {
        return new AABB(
                tag.m_128459_("minX"),
                tag.m_128459_("minY"),
                tag.m_128459_("minZ"),
                tag.m_128459_("maxX"),
                tag.m_128459_("maxY"),
                tag.m_128459_("maxZ")
        );
    }
}
