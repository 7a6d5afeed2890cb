/*
 * Game-level tests for restaurant customers: arrival and the customer cap, dine-in and takeout
 * serving, the talk and suggestion screens, patience, closing, reputation and prices, and client
 * rendering. Each test builds a fresh Game through World, summons customers or waits for them,
 * advances ticks, and then checks server entities, restaurant counters, the player's last chat
 * line and emerald counts. World.seen returns the client-side copy of a customer, which is used
 * for state that is only checked on the render side.
 */
package com.gartavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartavel.block.PlateBlock;
import com.gartavel.block.PlateBlockEntity;
import com.gartavel.client.ClientCustomerScreens;
import com.gartavel.client.TakeoutNegotiationScreen;
import com.gartavel.entity.CustomerEntity;
import com.gartavel.entity.CustomerPatience;
import com.gartavel.entity.DineInCustomerEntity;
import com.gartavel.food.FoodRegistryScanner;
import com.gartavel.food.FoodRewardCalculator;
import com.gartavel.item.TakeoutPackageItem;
import com.gartavel.network.ModNetwork;
import com.gartavel.network.packet.ServeCustomerPacket;
import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.setup.ModEntities;
import com.gartavel.setup.ModItems;

import com.mojang.blaze3d.vertex.PoseStack;

import host.Game;

import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class CustomerTest {
    /**
     * Counts every CustomerEntity in the server level, dine-in and takeout alike, whether or not
     * it has been marked removed.
     */
    private static List<CustomerEntity> customers(Game game) {
        return game.level.allEntities().stream().filter(CustomerEntity.class::isInstance).map(CustomerEntity.class::cast).toList();
    }

    /**
     * Sums the stack sizes of emerald item entities lying in the level, which is where a dine-in
     * payment is expected. For example, drops of 2 and 3 give 5.
     */
    private static int emeraldsDropped(Game game) {
        return game.level.allEntities().stream().filter(ItemEntity.class::isInstance).map(entity -> ((ItemEntity) entity).m_32055_())
                .filter(stack -> stack.m_150930_(Items.f_42616_)).mapToInt(ItemStack::m_41613_).sum();
    }

    /**
     * Scans every inventory slot, so emeralds split over several stacks are added up. Takeout
     * payment is checked here because it is expected in the player's inventory.
     */
    private static int emeraldsHeld(ServerPlayer player) {
        int count = 0;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            count += stack.m_150930_(Items.f_42616_) ? stack.m_41613_() : 0;
        }
        return count;
    }

    @Test
    void customersArriveAtAnOpenRestaurantWithAPlayerNearby() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Restaurant restaurant = World.serving(game, alex, Items.f_42406_);
        // Ticks in steps of 300, up to 40 steps (12000 ticks), and stops as soon as one customer
        // exists.
        for (int i = 0; i < 40 && customers(game).isEmpty(); i++) {
            game.tick(300);
        }
        assertEquals(1, customers(game).size());
        CustomerEntity customer = customers(game).get(0);
        assertEquals(restaurant.getId(), customer.getRestaurantId());
        game.tick(600);
        // After 600 more ticks the number of customers not yet removed must still be 1.
        assertEquals(1, customers(game).stream().filter(c -> !c.m_213877_()).count(), "a one-star restaurant takes one customer");

        Game closed = World.withRoom();
        ServerPlayer bob = World.owner(closed);
        World.serving(closed, bob, Items.f_42406_).setOpen(false);
        // The closed restaurant gets 300 * 20 = 6000 ticks and must draw no customer at all.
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
        // The check uses the client copy, so a true result means the seated flag reached the
        // client within 100 ticks.
        assertTrue(seen.isSeatedForRendering());
        List<Item> order = seen.getOrderItemStacks().stream().map(ItemStack::m_41720_).toList();
        assertFalse(order.isEmpty());

        World.fill(game, alex, ModItems.PLATE.get(), Items.f_42572_);
        // Sneak-using the table's top face puts the plate at TABLE.m_7494_(), the position the
        // test later breaks and reads.
        World.sneakUse(game, alex, World.TABLE, Direction.UP);
        game.tick(40);
        // The cookie is not in the order, so the guest names it as the reason and turns IMPATIENT.
        // The plate is then broken to make room for a correct one.
        assertEquals("Plate has an item I didn't order: Cookie", guest.m_7770_().getString());
        assertEquals(CustomerPatience.IMPATIENT, seen.getPatienceForRendering());
        game.breakBlock(alex, World.TABLE.m_7494_());

        World.fill(game, alex, ModItems.PLATE.get(), order.toArray(Item[]::new));
        World.sneakUse(game, alex, World.TABLE, Direction.UP);
        PlateBlockEntity plate = (PlateBlockEntity) game.level.m_7702_(World.TABLE.m_7494_());
        // The plate is read before eating starts, and its meals must match the order item for item
        // and in the same order.
        assertEquals(order, plate.getMeals().stream().map(ItemStack::m_41720_).toList());
        game.tick(40);
        assertEquals("Eating", guest.m_7770_().getString());
        game.tick(200);
        assertFalse(plate.hasMeals());
        // After eating, the entity has no meals and the block's FILLED is false. This shows that
        // clearing the meals also updates the block state.
        assertFalse(game.level.m_8055_(World.TABLE.m_7494_()).m_61143_(PlateBlock.FILLED));
        // The expected price is the sum of each ordered food's reward; for example, rewards of 2,
        // 3 and 1 must give 6 emeralds dropped and 6 money earned.
        int price = order.stream().mapToInt(item -> FoodRegistryScanner.calculateReward(new ItemStack(item))).sum();
        assertEquals(price, emeraldsDropped(game));
        assertEquals(1, restaurant.getCustomersServed());
        assertEquals(order.size(), restaurant.getOrdersCompleted());
        assertEquals(price, restaurant.getMoneyEarned());
        // The guest was IMPATIENT by the time the right plate came, and the restaurant ends at
        // reputation 1.
        assertEquals(1, restaurant.getReputation());
        game.tick(200);
        // 200 more ticks after paying are enough for the guest to walk off and be removed.
        assertTrue(guest.m_213877_());
    }

    /** A takeout guest with an order of at least two foods, summoned anew until one comes (its order is random). */
    private static CustomerEntity takeoutGuestOrderingTwoOrMore(Game game) {
        // Up to 50 attempts. One tick runs before the client copy's order is read, and a guest
        // with fewer than two foods is removed with m_146870_ before the next try.
        for (int i = 0; i < 50; i++) {
            CustomerEntity guest = World.summon(game, ModEntities.TAKEOUT_CUSTOMER.get());
            game.tick(1);
            if (World.seen(game, guest).getOrderItemStacks().size() >= 2) {
                return guest;
            }
            guest.m_146870_();
        }
        throw new AssertionError("no guest ordered two foods");
    }

    private static List<Item> order(Game game, CustomerEntity guest) {
        // Reads the order from the client copy, so tests compare against what the client was sent.
        return World.seen(game, guest).getOrderItemStacks().stream().map(ItemStack::m_41720_).toList();
    }

    @Test
    void aTakeoutGuestWaitsAtTheCounterAndTakesTheWholePackage() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Restaurant restaurant = World.serving(game, alex, Items.f_42406_, Items.f_42410_, Items.f_42619_);
        CustomerEntity guest = takeoutGuestOrderingTwoOrMore(game);
        List<Item> order = order(game, guest);
        game.tick(100);
        assertEquals("Waiting for package", World.seen(game, guest).getStateLabelForRendering());
        // The takeout guest must be standing at (3, 1, 4). alex is then moved to (3.5, 1, 2.5)
        // before interacting.
        assertEquals(new BlockPos(3, 1, 4), guest.m_20183_());
        alex.m_6034_(3.5, 1, 2.5);

        // The package holds every ordered food except the last, so Serve is refused and the chat
        // names the missing food.
        World.fill(game, alex, ModItems.TAKEOUT_PACKAGE.get(), order.subList(0, order.size() - 1).toArray(Item[]::new));
        game.interact(alex, guest);
        game.clickOn("Serve");
        assertEquals("Package is missing: " + new ItemStack(order.get(order.size() - 1)).m_41786_().getString(), World.lastLine(alex));

        ItemStack box = World.fill(game, alex, ModItems.TAKEOUT_PACKAGE.get(), order.toArray(Item[]::new));
        game.interact(alex, guest);
        game.clickOn("Serve");
        assertEquals("Takeout accepted. Here's your change.", World.lastLine(alex));
        int price = order.stream().mapToInt(item -> FoodRegistryScanner.calculateReward(new ItemStack(item))).sum();
        // Takeout payment lands in alex's inventory and not on the ground, and Serve empties the
        // package's foods.
        assertEquals(price, emeraldsHeld(alex));
        assertEquals(price, restaurant.getMoneyEarned());
        assertEquals(0, emeraldsDropped(game));
        assertTrue(TakeoutPackageItem.getFoods(box).isEmpty());
        game.tick(200);
        assertTrue(guest.m_213877_());
    }

    @Test
    void talkingToAGuestServesCancelsOrCloses() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Restaurant restaurant = World.serving(game, alex, Items.f_42406_, Items.f_42410_);
        CustomerEntity guest = World.summon(game, ModEntities.DINE_IN_CUSTOMER.get());
        game.tick(100);
        List<Item> order = order(game, guest);
        World.fill(game, alex, ModItems.PLATE.get(), order.toArray(Item[]::new));
        alex.m_6034_(1.5, 1, 0.5);

        game.interact(alex, guest);
        List<String> shown = game.render().texts();
        // The dialogue must show the name of every ordered food and draw a plate item.
        for (Item food : order) {
            assertTrue(shown.contains(new ItemStack(food).m_41786_().getString()), shown.toString());
        }
        assertTrue(game.render().drawn().stream().anyMatch(d -> d.item() != null && d.item().m_150930_(ModItems.PLATE.get())));
        game.clickOn("Close");
        // Close must leave no screen open.
        assertEquals(null, game.screen());

        game.interact(alex, guest);
        game.clickOn("Serve");
        assertEquals("Plate accepted. Here's your change.", World.lastLine(alex));
        // Serving a full plate through the dialogue counts each ordered food as one completed
        // order.
        assertEquals(order.size(), restaurant.getOrdersCompleted());

        CustomerEntity other = World.summon(game, ModEntities.TAKEOUT_CUSTOMER.get());
        game.tick(100);
        alex.m_6034_(3.5, 1, 2.5);
        game.interact(alex, other);
        // Pressing Unavailable on a takeout guest cancels its order, and the guest leaves counted
        // as one lost customer.
        game.clickOn("Unavailable");
        assertEquals("Customer cancelled the order.", World.lastLine(alex));
        assertEquals("Leaving: order cancelled.", other.m_7770_().getString());
        assertEquals(1, restaurant.getCustomersLost());
    }

    @Test
    void anUnavailableTakeoutItemIsSkippedOrReplacedBySuggestion() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Restaurant restaurant = World.serving(game, alex, Items.f_42406_);
        alex.m_6034_(2.5, 1, -3.5);
        // The item in slot 1 is the one offered later as a suggestion; the chat calls it Steak.
        alex.m_150109_().m_6836_(1, new ItemStack(Items.f_42580_));
        boolean skipped = false;
        // Each round summons a takeout guest, presses "!" and records whether a negotiation screen
        // opened. The loop ends at the first negotiation that comes after at least one skip, so
        // both outcomes are covered. Otherwise key 256 is sent and the guest is removed before the
        // next round.
        for (int i = 0; i < 80; i++) {
            CustomerEntity guest = World.summon(game, ModEntities.TAKEOUT_CUSTOMER.get());
            game.tick(1);
            game.interact(alex, guest);
            game.clickOn("!");
            boolean negotiating = game.screen() instanceof TakeoutNegotiationScreen;
            if (negotiating && skipped) {
                break;
            }
            skipped |= !negotiating;
            game.key(256);
            guest.m_146870_();
        }
        assertTrue(restaurant.getOrdersFailed() > 0);
        assertTrue(skipped, "four in five unavailable items are skipped");
        assertTrue(game.screen() instanceof TakeoutNegotiationScreen);
        assertEquals("Customer asks: What can you suggest instead?", World.lastLine(alex));

        // Picking the inventory item and pressing Suggest is accepted, and the item is then drawn
        // on the screen.
        game.clickOn(Items.f_42580_);
        game.clickOn("Suggest");
        assertEquals("Customer accepted: Steak", World.lastLine(alex));
        assertTrue(game.render().drawn().stream().anyMatch(d -> d.item() != null && d.item().m_150930_(Items.f_42580_)));
    }

    @Test
    void theSuggestionScreenServesAFoodFromTheInventoryInsteadOfTheOrder() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Restaurant restaurant = World.serving(game, alex, Items.f_42406_);
        alex.m_150109_().m_6836_(1, new ItemStack(Items.f_42580_));
        CustomerEntity guest = null;
        boolean skipped = false;
        for (int i = 0; i < 60; i++) {
            guest = World.summon(game, ModEntities.DINE_IN_CUSTOMER.get());
            game.tick(1);
            // The client's copy of the guest is forgotten and the screen is opened by entity id,
            // so this path runs without the client level holding the entity.
            game.clientLevel.forget(guest.m_19879_());
            ClientCustomerScreens.open(guest.m_19879_());
            game.clickOn("Unavailable");
            // Whether the guest asked for a suggestion is read from the chat line, because the
            // screen shown here stays the same in both cases.
            boolean asked = World.lastLine(alex).equals("Customer asks: What can you suggest instead?");
            if (asked && skipped) {
                break;
            }
            skipped |= !asked;
            if (asked) {
                game.key(256);
            }
            guest.m_146870_();
        }
        assertTrue(skipped, "half the unavailable requests are skipped");
        assertTrue(restaurant.getOrdersFailed() > 0);
        // A stick sent straight to the server as a suggestion is refused as an unrecognised food.
        ModNetwork.CHANNEL.sendToServer(new ServeCustomerPacket(
                guest.m_19879_(), ServeCustomerPacket.Action.SUGGEST, "minecraft:stick"));
        assertEquals("I don't recognize that food.", World.lastLine(alex));

        game.clickOn("Open Inventory");
        game.clickOn(Items.f_42580_);
        game.clickOn("Serve");
        assertEquals("That works. Thanks for the suggestion!", World.lastLine(alex));
        // Serving the suggestion empties slot 1 and drops the steak's reward as emeralds on the
        // ground.
        assertTrue(alex.m_150109_().m_8020_(1).m_41619_());
        assertEquals(FoodRegistryScanner.calculateReward(new ItemStack(Items.f_42580_)), emeraldsDropped(game));
    }

    @Test
    void waitingGuestsLoseTheirPatienceAndLeave() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Restaurant restaurant = World.serving(game, alex, Items.f_42406_);
        CustomerEntity guest = World.summon(game, ModEntities.DINE_IN_CUSTOMER.get());
        game.tick(100);
        CustomerEntity seen = World.seen(game, guest);
        assertEquals(CustomerPatience.HAPPY, seen.getPatienceForRendering());
        // At 1200 ticks a minute, patience stays HAPPY until 8 minutes of waiting, then drops one
        // level for each further 10 minutes.
        game.tick(8 * 1200);
        assertEquals(CustomerPatience.NEUTRAL, seen.getPatienceForRendering());
        game.tick(10 * 1200);
        assertEquals(CustomerPatience.IMPATIENT, seen.getPatienceForRendering());
        game.tick(10 * 1200);
        assertEquals(CustomerPatience.ANGRY, seen.getPatienceForRendering());
        game.tick(10 * 1200);
        assertEquals("Leaving: waited too long.", guest.m_7770_().getString());
        // Leaving from impatience counts one lost customer and one failed order and costs one
        // reputation point.
        assertEquals(List.of(1, 1, -1), List.of(restaurant.getCustomersLost(), restaurant.getOrdersFailed(), restaurant.getReputation()));

        Game seatless = World.withRoom();
        ServerPlayer bob = World.owner(seatless);
        World.open(seatless, bob);
        World.applyMenu(seatless, bob, World.SIGN, Items.f_42406_);
        CustomerEntity standing = World.summon(seatless, ModEntities.DINE_IN_CUSTOMER.get());
        seatless.tick(20);
        // In this room a dine-in guest is IMPATIENT after only 20 ticks and leaves 3 minutes
        // later, citing the lack of seats.
        assertEquals(CustomerPatience.IMPATIENT, World.seen(seatless, standing).getPatienceForRendering());
        seatless.tick(3 * 1200);
        assertEquals("Leaving: no available seats.", standing.m_7770_().getString());
    }

    @Test
    void closingARestaurantSendsItsGuestsToAnotherOneOrAway() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Restaurant first = World.serving(game, alex, Items.f_42406_);
        game.buildRoom(new BlockPos(30, 1, 0), new BlockPos(33, 3, 3));
        game.give(alex, new ItemStack(ModItems.RESTAURANT_SIGN.get()));
        // A second restaurant is built at x 30 to 33. Its sign ends up at (31, 1, -2), and
        // findBySignPos finds it there.
        game.useOn(alex, new BlockPos(31, 1, -1), Direction.NORTH);
        World.applyMenu(game, alex, new BlockPos(31, 1, -2), Items.f_42410_);
        Restaurant second = RestaurantManager.get(game.level).findBySignPos(new BlockPos(31, 1, -2)).orElseThrow();
        CustomerEntity guest = World.summon(game, ModEntities.DINE_IN_CUSTOMER.get());
        game.tick(100);

        World.manage(game, alex, World.SIGN);
        game.clickOn("Close");
        assertEquals("\"Alex's Restaurant\" restaurant is closed. 1 customer(s) leaving.", World.lastLine(alex));
        assertFalse(first.isOpen());
        game.tick(1);
        // One tick after the first restaurant closes, its guest belongs to the second restaurant.
        assertEquals(second.getId(), guest.getRestaurantId());

        alex.m_6034_(31.5, 1, -3.5);
        World.manage(game, alex, new BlockPos(31, 1, -2));
        game.clickOn("Close");
        assertEquals("\"Alex's Restaurant\" restaurant is closed. 1 customer(s) leaving.", World.lastLine(alex));
        game.tick(1200);
        // Once the second restaurant is closed too, the guest is gone within 1200 ticks.
        assertTrue(guest.m_213877_());
    }

    @Test
    void reputationRaisesStarsPricesAndTheCustomerCap() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Item[] menu = {Items.f_42406_, Items.f_42410_, Items.f_42619_, Items.f_42674_, Items.f_42572_};
        Restaurant restaurant = World.serving(game, alex, menu);
        restaurant.addReputation(250);
        // 250 reputation is the 3-star threshold, as the star test further down checks step by
        // step.
        assertEquals(3, restaurant.getStarRating());
        CustomerEntity guest = World.summon(game, ModEntities.DINE_IN_CUSTOMER.get());
        game.tick(100);
        List<Item> order = order(game, guest);
        String summary = World.seen(game, guest).getOrderSummary();
        for (Item food : order) {
            // At 3 stars the shown price is 1.5 times the reward, rounded up; a reward of 3 gives
            // 4.5, shown as 5 emeralds.
            int price = (int) Math.ceil(FoodRegistryScanner.calculateReward(new ItemStack(food)) * 1.5);
            assertTrue(summary.contains(new ItemStack(food).m_41786_().getString() + " (" + price + " emeralds)"), summary);
        }
        World.fill(game, alex, ModItems.PLATE.get(), order.toArray(Item[]::new));
        World.sneakUse(game, alex, World.TABLE, Direction.UP);
        game.tick(300);
        assertEquals(250 + 5 + 1, restaurant.getReputation(), "a happy guest and a five-food menu");

        int most = 0;
        // Samples the live customers every 300 ticks for 24 rounds and keeps the highest count,
        // which must reach 3 and never go above it.
        for (int i = 0; i < 24; i++) {
            game.tick(300);
            most = Math.max(most, (int) customers(game).stream().filter(customer -> !customer.m_213877_()).count());
        }
        assertEquals(3, most, "a three-star restaurant takes three customers at a time");
    }

    @Test
    void theClientDrawsACustomerWithItsSkinPatienceStateAndPose() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        World.serving(game, alex, Items.f_42406_);
        CustomerEntity guest = World.summon(game, ModEntities.DINE_IN_CUSTOMER.get());
        game.tick(100);
        CustomerEntity seen = World.seen(game, guest);
        EntityRenderer<CustomerEntity> renderer = EntityRenderers.create(ModEntities.DINE_IN_CUSTOMER.get(), game.minecraft.f_91062_);
        var buffer = new RecordingBufferSource();
        renderer.m_7392_(seen, 0, 0, new PoseStack(), buffer, 15728880);

        List<String> textures = buffer.vertices.stream().map(vertex -> vertex.type().texture().toString()).distinct().toList();
        // The skin number is the UUID hash modulo 15 plus 1, so it runs from customer_01 to
        // customer_15. floorMod keeps negative hashes in range: a hash of -1 gives 14 + 1 = 15.
        String skin = String.format("restaurantmanager:textures/entity/customer_skins/customer_%02d.png",
                Math.floorMod(guest.m_20148_().hashCode(), 15) + 1);
        // Exactly two distinct textures are drawn, the skin first and then the happy patience
        // icon, and the only label is the state.
        assertEquals(List.of(skin, "restaurantmanager:textures/entity/customer_patience/happy.png"), textures);
        assertEquals(List.of("Waiting for plate"), buffer.texts);
        var model = (PlayerModel<?>) ((LivingEntityRenderer<?, ?>) renderer).m_7200_();
        // The seated guest's f_102813_ part has f_104203_ set to -80 degrees, expressed in
        // radians.
        assertEquals(-1.3962634F, model.f_102813_.f_104203_);

        guest.m_146870_();
        CustomerEntity walking = World.summon(game, ModEntities.TAKEOUT_CUSTOMER.get());
        game.tick(1);
        renderer.m_7392_(World.seen(game, walking), 0, 0, new PoseStack(), new RecordingBufferSource(), 15728880);
        // The same renderer and model are used again, so 0 shows that the value is set anew for a
        // guest not seated rather than kept from the last draw.
        assertEquals(0.0F, model.f_102813_.f_104203_);
    }

    @Test
    void starsFollowReputationAndAFoodIsPricedFromItsNutrition() {
        Restaurant restaurant = new Restaurant(World.SIGN, new AABB(0, 1, 0, 5, 4, 5));
        // The steps add up to reputation 99, 100, 249, 250, 499, 500, 999 and 1000. Stars must
        // rise exactly at 100, 250, 500 and 1000.
        int[][] steps = {{99, 1}, {1, 2}, {149, 2}, {1, 3}, {249, 3}, {1, 4}, {499, 4}, {1, 5}};
        for (int[] step : steps) {
            restaurant.addReputation(step[0]);
            assertEquals(step[1], restaurant.getStarRating(), "at reputation " + restaurant.getReputation());
        }
        // Null properties and the weakest food both price at 1 emerald, (8, 0.8) at 3, and (200,
        // 1.0) at 20.
        assertEquals(1, FoodRewardCalculator.calculateReward(null));
        assertEquals(1, FoodRewardCalculator.calculateReward(new FoodProperties(1, 0.1F)));
        assertEquals(3, FoodRewardCalculator.calculateReward(new FoodProperties(8, 0.8F)));
        assertEquals(20, FoodRewardCalculator.calculateReward(new FoodProperties(200, 1F)));
    }

    @Test
    void aCounterTakesTwoTakeoutGuestsSideBySide() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        // The extra 250 reputation gives the 3-star cap, so all three takeout guests can be
        // present together.
        World.serving(game, alex, Items.f_42406_).addReputation(250);
        CustomerEntity first = World.summon(game, ModEntities.TAKEOUT_CUSTOMER.get());
        CustomerEntity second = World.summon(game, ModEntities.TAKEOUT_CUSTOMER.get());
        CustomerEntity third = World.summon(game, ModEntities.TAKEOUT_CUSTOMER.get());
        game.tick(120);
        assertEquals("Waiting for package", World.seen(game, first).getStateLabelForRendering());
        assertEquals("Waiting for package", World.seen(game, second).getStateLabelForRendering());
        // The first guest waits at x 3.5 and the second beside it at 2.5. The third, with no place
        // left at the counter, is still moving and already IMPATIENT.
        assertEquals(List.of(3.5, 2.5), List.of(first.m_20185_(), second.m_20185_()), "the second stands beside the first");
        assertEquals("Moving to counter", World.seen(game, third).getStateLabelForRendering());
        assertEquals(CustomerPatience.IMPATIENT, World.seen(game, third).getPatienceForRendering());

        first.m_146870_();
        game.tick(100);
        // Removing the first guest frees a place, and the third must reach it within 100 ticks.
        assertEquals("Waiting for package", World.seen(game, third).getStateLabelForRendering());
    }
}
