package com.gartavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartavel.block.PlateBlock;
import com.gartavel.block.PlateBlockEntity;
import com.gartavel.entity.CustomerEntity;
import com.gartavel.entity.CustomerPatience;
import com.gartavel.entity.DineInCustomerEntity;
import com.gartavel.restaurant.Restaurant;
import com.gartavel.setup.ModEntities;
import com.gartavel.setup.ModItems;

import host.Game;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class CustomerTest {
    private static List<CustomerEntity> customers(Game game) {
        return game.level.allEntities().stream().filter(CustomerEntity.class::isInstance).map(CustomerEntity.class::cast).toList();
    }

    private static int emeraldsDropped(Game game) {
        return game.level.allEntities().stream().filter(ItemEntity.class::isInstance).map(entity -> ((ItemEntity) entity).m_32055_())
                .filter(stack -> stack.m_150930_(Items.f_42616_)).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void customersArriveAtAnOpenRestaurantWithAPlayerNearby() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Restaurant restaurant = World.serving(game, alex, Items.f_42406_);
        for (int i = 0; i < 40 && customers(game).isEmpty(); i++) {
            game.tick(300);
        }
        assertEquals(1, customers(game).size());
        CustomerEntity customer = customers(game).get(0);
        assertEquals(restaurant.getId(), customer.getRestaurantId());
        game.tick(600);
        assertEquals(1, customers(game).stream().filter(c -> !c.m_213877_()).count(), "a one-star restaurant takes one customer");

        Game closed = World.withRoom();
        ServerPlayer bob = World.owner(closed);
        World.serving(closed, bob, Items.f_42406_).setOpen(false);
        closed.tick(300 * 20);
        assertTrue(customers(closed).isEmpty());
    }

    @Test
    void aDineInGuestSitsEatsTheRightPlatePaysAndLeaves() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Item[] menu = {Items.f_42406_, Items.f_42410_, Items.f_42619_};
        Restaurant restaurant = World.serving(game, alex, menu);
        DineInCustomerEntity guest = World.summon(game, ModEntities.DINE_IN_CUSTOMER.get());
        game.tick(100);
        CustomerEntity seen = World.seen(game, guest);
        assertTrue(seen.isSeatedForRendering());
        List<Item> order = seen.getOrderItemStacks().stream().map(ItemStack::m_41720_).toList();
        assertFalse(order.isEmpty());

        World.fill(game, alex, ModItems.PLATE.get(), Items.f_42572_);
        alex.m_20260_(true);
        game.useOn(alex, World.TABLE, Direction.UP);
        alex.m_20260_(false);
        game.tick(40);
        assertEquals("Plate has an item I didn't order: Cookie", guest.m_7770_().getString());
        assertEquals(CustomerPatience.IMPATIENT, seen.getPatienceForRendering());
        game.breakBlock(alex, World.TABLE.m_7494_());

        World.fill(game, alex, ModItems.PLATE.get(), order.toArray(Item[]::new));
        alex.m_20260_(true);
        game.useOn(alex, World.TABLE, Direction.UP);
        alex.m_20260_(false);
        PlateBlockEntity plate = (PlateBlockEntity) game.level.m_7702_(World.TABLE.m_7494_());
        assertEquals(order, plate.getMeals().stream().map(ItemStack::m_41720_).toList());
        game.tick(40);
        assertEquals("Eating", guest.m_7770_().getString());
        game.tick(200);
        assertFalse(plate.hasMeals());
        assertFalse(game.level.m_8055_(World.TABLE.m_7494_()).m_61143_(PlateBlock.FILLED));
        int price = order.stream().mapToInt(item -> com.gartavel.food.FoodRegistryScanner.calculateReward(new ItemStack(item))).sum();
        assertEquals(price, emeraldsDropped(game));
        assertEquals(1, restaurant.getCustomersServed());
        assertEquals(order.size(), restaurant.getOrdersCompleted());
        assertEquals(price, restaurant.getMoneyEarned());
        assertEquals(1, restaurant.getReputation());
        game.tick(200);
        assertTrue(guest.m_213877_());
    }
}
