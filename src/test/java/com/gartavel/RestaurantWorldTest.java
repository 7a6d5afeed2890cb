package com.gartavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartavel.block.LayoutAnchorBlock;
import com.gartavel.block.RestaurantSignBlockEntity;
import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.restaurant.SeatTableLink;
import com.gartavel.seating.SeatingMarkSavedData;
import com.gartavel.setup.ModBlocks;
import com.gartavel.setup.ModItems;

import host.Game;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class RestaurantWorldTest {
    @Test
    void aSignOnAClosedRoomOpensARestaurantAndBindsTheLayoutBlocksAround() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        World.use(game, alex, ModItems.DOOR_BELL.get(), new BlockPos(0, 2, -1), Direction.NORTH);
        World.use(game, alex, ModItems.CASH_REGISTER.get(), new BlockPos(3, 0, 3), Direction.UP);

        Restaurant restaurant = World.open(game, alex);

        assertEquals("Restaurant detected at sign 2, 1, -2 with interior from 0, 1, 0 to 4, 3, 4.", World.lastLine(alex));
        assertEquals("Alex's Restaurant", restaurant.getName());
        assertTrue(restaurant.isOwner(alex.m_20148_()) && restaurant.hasOwner() && restaurant.isOpen());
        assertEquals(List.of(0.0, 1.0, 0.0, 5.0, 4.0, 5.0), List.of(restaurant.getBounds().f_82288_, restaurant.getBounds().f_82289_,
                restaurant.getBounds().f_82290_, restaurant.getBounds().f_82291_, restaurant.getBounds().f_82292_, restaurant.getBounds().f_82293_));
        SeatingMarkSavedData marks = SeatingMarkSavedData.get(game.level);
        assertEquals(Optional.of(new BlockPos(0, 2, -2)), restaurant.getDoorBellPos());
        assertEquals(Optional.of(new BlockPos(3, 1, 3)), restaurant.getCounterPos());
        assertTrue(marks.isDoorBell(new BlockPos(0, 2, -2)) && marks.isCounter(new BlockPos(3, 1, 3)));

        World.use(game, alex, ModItems.RESTAURANT_SIGN.get(), new BlockPos(1, 1, -1), Direction.NORTH);
        assertEquals("Restaurant overlaps another active restaurant. Move the sign or resize the room.", World.lastLine(alex));

        game.set(new BlockPos(20, 1, 20), Blocks.f_50069_);
        int before = alex.chat().size();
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

        assertFalse(game.breakBlock(bob, World.SIGN));
        assertEquals("Only the restaurant owner can remove this sign.", World.lastLine(bob));
        assertTrue(game.level.m_8055_(World.SIGN).m_60713_(ModBlocks.RESTAURANT_SIGN.get()));

        assertTrue(game.breakBlock(alex, World.SIGN));
        assertFalse(restaurant.isActive());
        ItemStack dropped = game.level.allEntities().stream().filter(ItemEntity.class::isInstance)
                .map(entity -> ((ItemEntity) entity).m_32055_()).findFirst().orElseThrow();
        assertEquals(restaurant.getId(), dropped.m_41783_().m_128342_(RestaurantSignBlockEntity.RESTAURANT_ID_KEY));

        game.buildRoom(new BlockPos(30, 1, 0), new BlockPos(33, 3, 3));
        game.give(bob, dropped);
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

        World.use(game, alex, ModItems.DOOR_BELL.get(), new BlockPos(4, 1, -1), Direction.NORTH);
        World.use(game, alex, ModItems.CASH_REGISTER.get(), new BlockPos(1, 0, 3), Direction.UP);
        BlockPos bell = new BlockPos(4, 1, -2);
        BlockPos register = new BlockPos(1, 1, 3);
        assertEquals(Optional.of(bell), restaurant.getDoorBellPos());
        assertEquals(Optional.of(register), restaurant.getCounterPos());
        assertEquals(Direction.NORTH, game.level.m_8055_(register).m_61143_(LayoutAnchorBlock.FACING));
        assertTrue(marks.isDoorBell(bell) && marks.isCounter(register));

        game.breakBlock(alex, bell);
        game.breakBlock(alex, register);
        assertTrue(restaurant.getDoorBellPos().isEmpty() && restaurant.getCounterPos().isEmpty());
        assertFalse(marks.isDoorBell(bell) || marks.isCounter(register));

        World.use(game, alex, ModItems.CASH_REGISTER.get(), new BlockPos(40, 0, 40), Direction.UP);
        assertTrue(restaurant.getCounterPos().isEmpty());
        assertFalse(marks.isCounter(new BlockPos(40, 1, 40)));
    }

    @Test
    void theTableLinkToolLinksChairsToTablesOfOneRestaurant() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Restaurant restaurant = World.open(game, alex);
        game.buildRoom(new BlockPos(40, 1, 0), new BlockPos(43, 3, 3));
        game.useOn(alex, new BlockPos(41, 2, -1), Direction.NORTH);
        SeatingMarkSavedData marks = SeatingMarkSavedData.get(game.level);
        BlockPos table = new BlockPos(2, 0, 2);

        game.give(alex, new ItemStack(ModItems.TABLE_LINK_TOOL.get()));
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

        game.tick(10);
        assertTrue(game.level.sentParticles().stream().anyMatch(particles -> particles.player() == alex
                && particles.x() == 1.5 && particles.z() == 2.5));

        alex.m_20260_(true);
        game.useOn(alex, new BlockPos(3, 0, 2), Direction.UP);
        alex.m_20260_(false);
        assertEquals("Chair marker removed.", World.lastLine(alex));
        assertFalse(marks.isSeat(new BlockPos(3, 0, 2)));
        assertEquals(1, restaurant.getSeatTableLinks().size());

        game.useOn(alex, new BlockPos(30, 0, 30), Direction.UP);
        assertEquals("Chair must be inside or near a restaurant.", World.lastLine(alex));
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

        World.use(game, alex, ModItems.COUNTER_TOOL.get(), spot, Direction.UP);
        assertEquals("Counter spot marked.", World.lastLine(alex));
        assertTrue(marks.isCounter(spot));
        assertEquals(Optional.of(spot), restaurant.getCounterPos());

        game.useOn(alex, spot, Direction.UP);
        assertEquals("Counter spot removed.", World.lastLine(alex));
        assertFalse(marks.isCounter(spot));
        assertTrue(restaurant.getCounterPos().isEmpty());

        game.useOn(alex, new BlockPos(50, 0, 50), Direction.UP);
        assertEquals("Counter must be inside or near a restaurant.", World.lastLine(alex));
    }
}
