/*
 * Builds restaurants in the game host and checks the rules around them. A sign on a closed room of
 * valid size creates a restaurant with bounds. Door bells, cash registers and tool clicks inside
 * or near those bounds bind layout points to it. The seating marks those bindings write are what
 * customers read when they spawn, queue, sit and wait. Most tests start from World.withRoom and
 * World.open, so the first room's sign, chair and table positions come from World. The save tests
 * check that restaurants, marks, plates, signs and customers come back after Game.load, including
 * a hand-built older tag.
 */
package com.gartavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartavel.block.LayoutAnchorBlock;
import com.gartavel.block.PlateBlockEntity;
import com.gartavel.block.RestaurantSignBlockEntity;
import com.gartavel.entity.CustomerEntity;
import com.gartavel.restaurant.MenuCategory;
import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.restaurant.SeatTableLink;
import com.gartavel.seating.MarkedPoint;
import com.gartavel.seating.RestaurantSeatingApi;
import com.gartavel.seating.SeatingMarkSavedData;
import com.gartavel.setup.ModBlocks;
import com.gartavel.setup.ModEntities;
import com.gartavel.setup.ModItems;

import host.Game;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class RestaurantWorldTest {
    @Test
    void aSignOnAClosedRoomOpensARestaurantAndBindsTheLayoutBlocksAround() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        // Both blocks are placed before any restaurant exists. Using the north face of 0,2,-1 puts
        // the bell at 0,2,-2, and using the top of 3,0,3 puts the register at 3,1,3. Opening must
        // then bind them.
        World.use(game, alex, ModItems.DOOR_BELL.get(), new BlockPos(0, 2, -1), Direction.NORTH);
        World.use(game, alex, ModItems.CASH_REGISTER.get(), new BlockPos(3, 0, 3), Direction.UP);

        Restaurant restaurant = World.open(game, alex);

        assertEquals("Restaurant detected at sign 2, 1, -2 with interior from 0, 1, 0 to 4, 3, 4.", World.lastLine(alex));
        assertEquals("Alex's Restaurant", restaurant.getName());
        assertTrue(restaurant.isOwner(alex.m_20148_()) && restaurant.hasOwner() && restaurant.isOpen());
        // Bounds run from the interior's minimum to its maximum plus one on each axis: interior
        // 0,1,0 to 4,3,4 gives a box from 0,1,0 to 5,4,5.
        assertEquals(List.of(0.0, 1.0, 0.0, 5.0, 4.0, 5.0), List.of(restaurant.getBounds().f_82288_, restaurant.getBounds().f_82289_,
                restaurant.getBounds().f_82290_, restaurant.getBounds().f_82291_, restaurant.getBounds().f_82292_, restaurant.getBounds().f_82293_));
        SeatingMarkSavedData marks = SeatingMarkSavedData.get(game.level);
        assertEquals(Optional.of(new BlockPos(0, 2, -2)), restaurant.getDoorBellPos());
        assertEquals(Optional.of(new BlockPos(3, 1, 3)), restaurant.getCounterPos());
        assertTrue(marks.isDoorBell(new BlockPos(0, 2, -2)) && marks.isCounter(new BlockPos(3, 1, 3)));

        // A second sign at 1,1,-2 encloses the same room, so it is refused as an overlap.
        World.use(game, alex, ModItems.RESTAURANT_SIGN.get(), new BlockPos(1, 1, -1), Direction.NORTH);
        assertEquals("Restaurant overlaps another active restaurant. Move the sign or resize the room.", World.lastLine(alex));

        game.set(new BlockPos(20, 1, 20), Blocks.f_50069_);
        int before = alex.chat().size();
        // A sign on a lone block finds no room. It writes two chat lines, the refusal and then a
        // debug line whose sign position is one block north of the clicked block. No restaurant is
        // added.
        World.use(game, alex, ModItems.RESTAURANT_SIGN.get(), new BlockPos(20, 1, 20), Direction.NORTH);
        assertTrue(alex.chat().get(before).startsWith("No restaurant detected."));
        assertTrue(alex.chat().get(before + 1).startsWith("Restaurant debug: sign=20,1,19"));
        assertEquals(1, RestaurantManager.get(game.level).getRestaurants().size());
    }

    @Test
    void onlyTheOwnerTakesTheSignDownAndItsItemMovesTheRestaurant() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        ServerPlayer bob = game.join("Bob", 2.5, 1, -4.5, 0);
        Restaurant restaurant = World.open(game, alex);

        // Breaking by a non-owner fails, sends a refusal, and leaves the sign block standing.
        assertFalse(game.breakBlock(bob, World.SIGN));
        assertEquals("Only the restaurant owner can remove this sign.", World.lastLine(bob));
        assertTrue(game.level.m_8055_(World.SIGN).m_60713_(ModBlocks.RESTAURANT_SIGN.get()));

        assertTrue(game.breakBlock(alex, World.SIGN));
        assertFalse(restaurant.isActive());
        // Takes the first item entity in the level, which must be the sign dropped by the owner's
        // break, carrying the restaurant id under RESTAURANT_ID_KEY.
        ItemStack dropped = game.level.allEntities().stream().filter(ItemEntity.class::isInstance)
                .map(entity -> ((ItemEntity) entity).m_32055_()).findFirst().orElseThrow();
        assertEquals(restaurant.getId(), dropped.m_41783_().m_128342_(RestaurantSignBlockEntity.RESTAURANT_ID_KEY));

        game.buildRoom(new BlockPos(30, 1, 0), new BlockPos(33, 3, 3));
        game.give(bob, dropped);
        // Placing that item on a new room reuses the id and name. It hands ownership to whoever
        // placed it, and it takes the new room's bounds, starting at x 30.
        game.useOn(bob, new BlockPos(31, 2, -1), Direction.NORTH);
        BlockPos newSign = new BlockPos(31, 2, -2);
        Restaurant moved = RestaurantManager.get(game.level).findBySignPos(newSign).orElseThrow();
        assertEquals(restaurant.getId(), moved.getId());
        assertEquals("Alex's Restaurant", moved.getName());
        assertTrue(moved.isActive() && moved.isOwner(bob.m_20148_()) && !moved.isOwner(alex.m_20148_()));
        assertEquals(30.0, moved.getBounds().f_82288_);
        assertEquals(Optional.of(restaurant.getId()),
                ((RestaurantSignBlockEntity) game.level.m_7702_(newSign)).getRestaurantId());
    }

    @Test
    void aDoorBellAndACashRegisterBindWhilePlacedNearARestaurant() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Restaurant restaurant = World.open(game, alex);
        SeatingMarkSavedData marks = SeatingMarkSavedData.get(game.level);

        // After the restaurant is open, a bell and register placed near it bind at once. The
        // register faces NORTH even though it was placed on an upward face.
        World.use(game, alex, ModItems.DOOR_BELL.get(), new BlockPos(4, 1, -1), Direction.NORTH);
        World.use(game, alex, ModItems.CASH_REGISTER.get(), new BlockPos(1, 0, 3), Direction.UP);
        BlockPos bell = new BlockPos(4, 1, -2);
        BlockPos register = new BlockPos(1, 1, 3);
        assertEquals(Optional.of(bell), restaurant.getDoorBellPos());
        assertEquals(Optional.of(register), restaurant.getCounterPos());
        assertEquals(Direction.NORTH, game.level.m_8055_(register).m_61143_(LayoutAnchorBlock.FACING));
        assertTrue(marks.isDoorBell(bell) && marks.isCounter(register));

        // Breaking each block clears both the restaurant's position and the matching seating mark.
        game.breakBlock(alex, bell);
        game.breakBlock(alex, register);
        assertTrue(restaurant.getDoorBellPos().isEmpty() && restaurant.getCounterPos().isEmpty());
        assertFalse(marks.isDoorBell(bell) || marks.isCounter(register));

        // A register placed far from every restaurant binds nothing and writes no counter mark.
        World.use(game, alex, ModItems.CASH_REGISTER.get(), new BlockPos(40, 0, 40), Direction.UP);
        assertTrue(restaurant.getCounterPos().isEmpty());
        assertFalse(marks.isCounter(new BlockPos(40, 1, 40)));
    }

    @Test
    void theTableLinkToolLinksChairsToTablesOfOneRestaurant() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Restaurant restaurant = World.open(game, alex);
        // A second restaurant at x 40 to 43 exists only so the cross-restaurant check at the end
        // has a table to click.
        game.buildRoom(new BlockPos(40, 1, 0), new BlockPos(43, 3, 3));
        game.useOn(alex, new BlockPos(41, 2, -1), Direction.NORTH);
        SeatingMarkSavedData marks = SeatingMarkSavedData.get(game.level);
        BlockPos table = new BlockPos(2, 0, 2);

        game.give(alex, new ItemStack(ModItems.TABLE_LINK_TOOL.get()));
        // The tool is two-step: the first click selects a chair and the second links it to a
        // table. Both links below point at the same table and are kept in the order made.
        game.useOn(alex, new BlockPos(1, 0, 2), Direction.UP);
        assertEquals("Chair 1 0 2 selected. Now click a table.", World.lastLine(alex));
        game.useOn(alex, table, Direction.UP);
        assertEquals("Chair 1 0 2 linked to table 2 0 2.", World.lastLine(alex));
        game.useOn(alex, new BlockPos(3, 0, 2), Direction.UP);
        game.useOn(alex, table, Direction.UP);
        assertEquals(List.of(new BlockPos(1, 0, 2), new BlockPos(3, 0, 2)),
                restaurant.getSeatTableLinks().stream().map(SeatTableLink::getChairPos).toList());
        assertTrue(marks.isSeat(new BlockPos(3, 0, 2)) && marks.isTable(table));
        assertEquals(Optional.of(table), marks.getLinkedTable(new BlockPos(3, 0, 2)));

        // After ten ticks, particles go to the tool holder at the first chair's block centre, x
        // 1.5 and z 2.5.
        game.tick(10);
        assertTrue(game.level.sentParticles().stream().anyMatch(particles -> particles.player() == alex
                && particles.x() == 1.5 && particles.z() == 2.5));

        // Sneak-using a marked chair removes its marker and its link, leaving one link.
        World.sneakUse(game, alex, new BlockPos(3, 0, 2), Direction.UP);
        assertEquals("Chair marker removed.", World.lastLine(alex));
        assertFalse(marks.isSeat(new BlockPos(3, 0, 2)));
        assertEquals(1, restaurant.getSeatTableLinks().size());

        game.useOn(alex, new BlockPos(30, 0, 30), Direction.UP);
        assertEquals("Chair must be inside or near a restaurant.", World.lastLine(alex));
        // The chair at 1,0,1 is in the first restaurant and the table at 41,0,1 is in the second,
        // so the link is refused. The chair is then left unmarked, which shows a seat mark is
        // written only when a link succeeds.
        game.useOn(alex, new BlockPos(1, 0, 1), Direction.UP);
        game.useOn(alex, new BlockPos(41, 0, 1), Direction.UP);
        assertEquals("Chair and table must belong to the same restaurant.", World.lastLine(alex));
        assertFalse(marks.isSeat(new BlockPos(1, 0, 1)));
    }

    @Test
    void theCounterToolMarksAndUnmarksACounterSpot() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Restaurant restaurant = World.open(game, alex);
        SeatingMarkSavedData marks = SeatingMarkSavedData.get(game.level);
        BlockPos spot = new BlockPos(2, 0, 4);

        // The first use marks the spot and binds it as the restaurant's counter; a second use on
        // the same spot removes both.
        World.use(game, alex, ModItems.COUNTER_TOOL.get(), spot, Direction.UP);
        assertEquals("Counter spot marked.", World.lastLine(alex));
        assertTrue(marks.isCounter(spot));
        assertEquals(Optional.of(spot), restaurant.getCounterPos());

        game.useOn(alex, spot, Direction.UP);
        assertEquals("Counter spot removed.", World.lastLine(alex));
        assertFalse(marks.isCounter(spot));
        assertTrue(restaurant.getCounterPos().isEmpty());

        // A spot far from any restaurant is refused with a message.
        game.useOn(alex, new BlockPos(50, 0, 50), Direction.UP);
        assertEquals("Counter must be inside or near a restaurant.", World.lastLine(alex));
    }

    @Test
    void theWorldKeepsRestaurantsMarksCustomersPlatesAndSignsAcrossASave() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        // Sets up a serving restaurant and raises its reputation to 120. It then lets a dine-in
        // guest run 100 ticks so it has an order and a reserved seat before the save.
        Restaurant restaurant = World.serving(game, alex, Items.f_42406_, Items.f_42410_);
        restaurant.addReputation(120);
        CustomerEntity guest = World.summon(game, ModEntities.DINE_IN_CUSTOMER.get());
        game.tick(100);
        List<ItemStack> order = World.seen(game, guest).getOrderItemStacks();
        World.fill(game, alex, ModItems.PLATE.get(), Items.f_42572_, Items.f_42674_);
        // Sets a filled plate on top of 4,0,4, so the plate block sits at 4,1,4, as read back
        // after loading.
        World.sneakUse(game, alex, new BlockPos(4, 0, 4), Direction.UP);

        // Saves and loads into a new game, so every check below reads the loaded level and none
        // reads the first one.
        Game loaded = Game.load(game.save());

        Restaurant back = RestaurantManager.get(loaded.level).findBySignPos(World.SIGN).orElseThrow();
        assertEquals(List.of(restaurant.getId(), "Alex's Restaurant", alex.m_20148_(), 120, "Lunch", 2),
                List.of(back.getId(), back.getName(), back.getOwnerUuid(), back.getReputation(), back.getMenu().getTitle(), back.getMenu().getItems().size()));
        assertEquals(restaurant.getDoorBellPos(), back.getDoorBellPos());
        assertEquals(restaurant.getCounterPos(), back.getCounterPos());
        assertEquals(World.TABLE, back.getSeatTableLinks().get(0).getTablePos());
        SeatingMarkSavedData marks = SeatingMarkSavedData.get(loaded.level);
        // The chair must still be marked occupied after loading, so the reservation survives along
        // with the marks.
        assertTrue(marks.isSeatOccupied(World.CHAIR) && marks.isTable(World.TABLE) && marks.isDoorBell(back.getDoorBellPos().orElseThrow()));
        assertEquals(Optional.of(World.TABLE), marks.getLinkedTable(World.CHAIR));
        assertEquals(Optional.of(restaurant.getId()), ((RestaurantSignBlockEntity) loaded.level.m_7702_(World.SIGN)).getRestaurantId());
        assertEquals(List.of(Items.f_42572_, Items.f_42674_), ((PlateBlockEntity) loaded.level.m_7702_(new BlockPos(4, 1, 4)))
                .getMeals().stream().map(ItemStack::m_41720_).toList());

        CustomerEntity guestBack = (CustomerEntity) loaded.level.allEntities().stream()
                .filter(entity -> entity.m_20148_().equals(guest.m_20148_())).findFirst().orElseThrow();
        // After 40 ticks in the loaded world, the guest must still wait for a plate with the same
        // order items and restaurant id, in the seat it held before.
        loaded.tick(40);
        CustomerEntity seen = World.seen(loaded, guestBack);
        assertEquals("Waiting for plate", seen.getStateLabelForRendering());
        assertEquals(order.stream().map(ItemStack::m_41720_).toList(), seen.getOrderItemStacks().stream().map(ItemStack::m_41720_).toList());
        assertEquals(restaurant.getId(), guestBack.getRestaurantId());
        assertEquals(new BlockPos(1, 0, 2), guestBack.m_20183_(), "still in its reserved seat");
    }

    @Test
    void marksMadeThroughTheSeatingApiAreWhatCustomersUse() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        World.open(game, alex);
        World.applyMenu(game, alex, World.SIGN, Items.f_42406_);
        BlockPos seat = new BlockPos(1, 1, 1);
        BlockPos table = new BlockPos(2, 1, 1);
        BlockPos front = new BlockPos(3, 1, 3);
        BlockPos back = new BlockPos(3, 1, 0);
        BlockPos entrance = new BlockPos(2, 1, -3);
        // Marks are written through the API alone and never through tools, so this shows that
        // customers read the same saved marks.
        RestaurantSeatingApi.markEntrance(entrance, game.level);
        RestaurantSeatingApi.markSeat(seat, game.level);
        RestaurantSeatingApi.markTable(table, game.level);
        RestaurantSeatingApi.linkSeatToTable(seat, table, game.level);
        RestaurantSeatingApi.markQueueSpot(front, game.level);
        RestaurantSeatingApi.markQueueSpot(back, game.level);
        UUID someone = UUID.randomUUID();
        BlockPos center = new BlockPos(2, 2, 2);
        // A seat can be occupied by only one UUID at a time. While the only seat is held, no free
        // seat is found within 8 blocks of the centre.
        assertTrue(RestaurantSeatingApi.occupySeat(seat, someone, game.level));
        assertFalse(RestaurantSeatingApi.occupySeat(seat, UUID.randomUUID(), game.level));
        assertTrue(RestaurantSeatingApi.findNearestAvailableSeat(center, 8, game.level).isEmpty());

        CustomerEntity guest = World.summon(game, ModEntities.DINE_IN_CUSTOMER.get());
        game.tick(1);
        // After one tick the guest stands at the marked entrance, 2,1,-3.
        assertEquals(new BlockPos(2, 1, -3), guest.m_20183_(), "it comes in at the marked entrance");
        game.tick(60);
        // With the seat taken, the guest queues on the front spot. Neither spot reports an earlier
        // free spot: the front is the first one and the back's only earlier spot is taken.
        assertEquals("Waiting in queue", World.seen(game, guest).getStateLabelForRendering());
        assertEquals(front, guest.m_20183_());
        assertTrue(RestaurantSeatingApi.isFrontOccupiedQueueSpot(front, center, 8, game.level));
        assertEquals(Optional.empty(), RestaurantSeatingApi.findEarlierAvailableQueueSpot(front, center, 8, game.level));
        assertEquals(Optional.empty(), RestaurantSeatingApi.findEarlierAvailableQueueSpot(back, center, 8, game.level));

        // Releasing the seat with the holder's UUID lets the guest sit. Its block position is
        // 1,0,1, one below the marked seat at 1,1,1, and the front spot becomes free for a guest
        // behind.
        RestaurantSeatingApi.releaseSeat(seat, someone, game.level);
        game.tick(60);
        assertEquals("Waiting for plate", World.seen(game, guest).getStateLabelForRendering());
        assertEquals(new BlockPos(1, 0, 1), guest.m_20183_());
        assertEquals(Optional.of(front), RestaurantSeatingApi.findEarlierAvailableQueueSpot(back, center, 8, game.level)
                .map(MarkedPoint::getPos), "the guest left the front spot free for the one behind");
        // Fills a plate with exactly the guest's order and sets it on the linked table; the
        // guest's name then reads "Eating" after 40 ticks.
        World.fill(game, alex, ModItems.PLATE.get(), World.seen(game, guest).getOrderItemStacks().stream().map(ItemStack::m_41720_).toArray(Item[]::new));
        World.sneakUse(game, alex, table, Direction.UP);
        game.tick(40);
        assertEquals("Eating", guest.m_7770_().getString(), "the linked table is where it looks for its plate");

        BlockPos counter = new BlockPos(3, 0, 1);
        RestaurantSeatingApi.markCounter(counter, game.level);
        // A takeout guest goes to the marked counter and stands at 3,1,1, one above the marked
        // point at 3,0,1, to wait for a package.
        CustomerEntity takeout = World.summon(game, ModEntities.TAKEOUT_CUSTOMER.get());
        game.tick(80);
        assertEquals("Waiting for package", World.seen(game, takeout).getStateLabelForRendering());
        assertEquals(new BlockPos(3, 1, 1), takeout.m_20183_(), "it waits on the marked counter spot");
        assertTrue(SeatingMarkSavedData.get(game.level).isCounter(counter));
    }

    @Test
    void aRoomIsDetectedOnlyWhenClosedAndNeitherTooSmallNorTooLarge() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        // Opens a gap in the back wall of the standard room, so the fill reaches outside and the
        // debug line reports escaped=true.
        game.set(new BlockPos(4, 2, 5), Blocks.f_50016_);
        World.use(game, alex, ModItems.RESTAURANT_SIGN.get(), World.NORTH_WALL, Direction.NORTH);
        assertTrue(World.lastLine(alex).contains("escaped=true"), "a gap in the back wall lets the air out");

        // A room from 20,1,0 to 21,2,1 holds 2 by 2 by 2 = 8 air blocks and does not escape, but
        // it fails the size check.
        game.buildRoom(new BlockPos(20, 1, 0), new BlockPos(21, 2, 1));
        World.use(game, alex, ModItems.RESTAURANT_SIGN.get(), new BlockPos(20, 1, -1), Direction.NORTH);
        assertTrue(alex.chat().stream().anyMatch(line -> line.contains("fill=8, escaped=false") && line.endsWith("validSize=false")),
                "a 2x2x2 room is too small");

        // The room from 40,1,0 to 53,11,13 is 14 by 11 by 14 = 2156 air blocks, past the 2048
        // limit, so the fill stops and reports escaped=true. No restaurant is created by any of
        // these attempts.
        game.buildRoom(new BlockPos(40, 1, 0), new BlockPos(53, 11, 13));
        World.use(game, alex, ModItems.RESTAURANT_SIGN.get(), new BlockPos(41, 1, -1), Direction.NORTH);
        assertTrue(World.lastLine(alex).contains("escaped=true"), "a 14x11x14 room holds more than 2048 blocks of air");
        assertTrue(RestaurantManager.get(game.level).getRestaurants().isEmpty());

        // 3 by 3 by 3 = 27 air blocks is detected, so the smallest valid size lies above 8 and no
        // higher than 27.
        game.buildRoom(new BlockPos(60, 1, 0), new BlockPos(62, 3, 2));
        World.use(game, alex, ModItems.RESTAURANT_SIGN.get(), new BlockPos(61, 1, -1), Direction.NORTH);
        assertTrue(World.lastLine(alex).startsWith("Restaurant detected"), "3x3x3 is enough");
    }

    @Test
    void layoutBlocksBindWithinTwelveBlocksOfTheRoom() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Restaurant restaurant = World.open(game, alex);
        // The room's interior ends at x 4. A bell placed on top of x 17 is 13 past it and is
        // refused, while one at x 16 is 12 past it and binds at 16,1,3.
        game.set(new BlockPos(17, 0, 2), Blocks.f_50069_);
        game.set(new BlockPos(16, 0, 3), Blocks.f_50069_);
        World.use(game, alex, ModItems.DOOR_BELL.get(), new BlockPos(17, 0, 2), Direction.UP);
        assertTrue(restaurant.getDoorBellPos().isEmpty(), "x 17 is thirteen blocks past the room");
        World.use(game, alex, ModItems.DOOR_BELL.get(), new BlockPos(16, 0, 3), Direction.UP);
        assertEquals(Optional.of(new BlockPos(16, 1, 3)), restaurant.getDoorBellPos());
    }

    @Test
    void anOlderSaveWithOneMenuAndMissingFlagsLoads() {
        Game game = Game.start();
        // Builds a restaurant tag with only an id, the sign position, the maximum bounds, one menu
        // title and one menu item list. It has no name, no open, active or category fields, and no
        // minimum bounds.
        CompoundTag old = new CompoundTag();
        old.m_128362_("id", UUID.randomUUID());
        old.m_128365_("signPos", NbtUtils.m_129224_(World.SIGN));
        CompoundTag bounds = new CompoundTag();
        bounds.m_128347_("maxX", 5);
        bounds.m_128347_("maxY", 4);
        bounds.m_128347_("maxZ", 5);
        old.m_128365_("bounds", bounds);
        old.m_128359_("menuTitle", "House menu");
        ListTag items = new ListTag();
        CompoundTag bread = new CompoundTag();
        bread.m_128359_("id", "minecraft:bread");
        items.add(bread);
        old.m_128365_("menu", items);
        ListTag restaurants = new ListTag();
        restaurants.add(old);
        CompoundTag data = new CompoundTag();
        data.m_128365_("restaurants", restaurants);
        CompoundTag file = new CompoundTag();
        file.m_128365_("data", data);

        // The restaurant list sits under "data" in the file saved as
        // "restaurant_manager_restaurants"; the other parts of the save are left empty.
        Game loaded = Game.load(new Game.Save(Map.of("restaurant_manager_restaurants", file), Map.of(), List.of(), List.of()));
        Restaurant restaurant = RestaurantManager.get(loaded.level).getRestaurants().get(0);
        // Missing fields load as the name "Restaurant", open and active, and the MAIN_DISH
        // category. The single old menu keeps its title and item ids.
        assertEquals(List.of("Restaurant", true, true, "House menu", MenuCategory.MAIN_DISH, List.of(new ResourceLocation("minecraft:bread"))),
                List.of(restaurant.getName(), restaurant.isOpen(), restaurant.isActive(), restaurant.getMenu().getTitle(),
                        restaurant.getMenu().getCategory(), restaurant.getMenu().getItems()));
        // The point 4,3,4 must fall inside the bounds built from the old tag, so position lookups
        // work on loaded data.
        assertEquals(Optional.of(restaurant), RestaurantManager.get(loaded.level).findByPosition(new BlockPos(4, 3, 4)));
    }
}
