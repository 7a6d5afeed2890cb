/*
 * Tests for restaurant menus: writing a menu item in its editor, applying menu items to a
 * restaurant's category slots, the management and menu-manager screens, the per-category food
 * screens, and the check that only the owner may make changes. The UI tests drive screens through
 * Game clicks, typing and key presses, then check the restaurant or the item on the server. Some
 * send packets straight to the server to check how it validates input. The last two tests check
 * MenuCategory and Restaurant menu rules on plain objects, with no Game.
 */
package com.gartavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartavel.client.MenuItemEditorScreen;
import com.gartavel.client.RestaurantManagementScreen;
import com.gartavel.client.RestaurantMenuItemSelectionScreen;
import com.gartavel.client.RestaurantMenuManagerScreen;
import com.gartavel.client.RestaurantMenuScreen;
import com.gartavel.item.RestaurantMenuItem;
import com.gartavel.network.ModNetwork;
import com.gartavel.network.packet.ApplyRestaurantMenuItemPacket;
import com.gartavel.network.packet.OpenRestaurantMenuPacket;
import com.gartavel.network.packet.SaveMenuItemPacket;
import com.gartavel.network.packet.UpdateRestaurantMenuPacket;
import com.gartavel.restaurant.MenuCategory;
import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantMenu;
import com.gartavel.setup.ModItems;

import host.Game;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class MenuTest {
    private static final ResourceLocation APPLE = new ResourceLocation("minecraft:apple");
    private static final ResourceLocation BREAD = new ResourceLocation("minecraft:bread");
    private static final ResourceLocation CARROT = new ResourceLocation("minecraft:carrot");
    private static final ResourceLocation STICK = new ResourceLocation("minecraft:stick");

    private static ItemStack menu(String title, MenuCategory category, ResourceLocation... items) {
        // Writes a finished menu into the stack with saveMenu, so tests can hand over a ready menu
        // without going through the editor.
        ItemStack stack = new ItemStack(ModItems.RESTAURANT_MENU.get());
        RestaurantMenuItem.saveMenu(stack, title, category, List.of(items));
        return stack;
    }

    /** Where the menu editor draws a point of its 1254-pixel background, as the screen maps it. */
    private static int[] editorPoint(int textureX, int textureY) {
        // The background is drawn as a centred square whose side is the smallest of 310, width -
        // 20 and height - 20. A texture point scales by size / 1254; with a side of 310, x 892
        // maps to 892 * 310 / 1254 = 220 after integer division.
        int size = Math.min(310, Math.min(Minecraft.GUI_WIDTH - 20, Minecraft.GUI_HEIGHT - 20));
        return new int[] {(Minecraft.GUI_WIDTH - size) / 2 + textureX * size / 1254, (Minecraft.GUI_HEIGHT - size) / 2 + textureY * size / 1254};
    }

    @Test
    void aMenuItemIsWrittenInTheMenuEditor() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        game.give(alex, new ItemStack(ModItems.RESTAURANT_MENU.get()));
        game.use(alex);
        assertInstanceOf(MenuItemEditorScreen.class, game.screen());
        assertTrue(game.render().texts().containsAll(List.of("Apple", "Baked Potato", "Bread", "Carrot", "Cookie", "Steak")));

        game.clickOn("Menu Name");
        game.type("Lunch");
        // The click lands 35 texture pixels right and down from (857, 318). It changes the
        // category, which the saved item later reports as APPETIZER.
        int[] nextCategory = editorPoint(857 + 35, 318 + 35);
        game.click(nextCategory[0], nextCategory[1]);
        game.clickOn("Search");
        game.type("app");
        // Typing "app" into the search filters Bread out of the list.
        assertFalse(game.render().texts().contains("Bread"));
        game.clickOn("Apple");
        // Three presses of key 259 on the search field, one for each character of "app", bring
        // Bread and Carrot back so they can be clicked.
        game.clickOn("app");
        for (int i = 0; i < 3; i++) {
            game.key(259);
        }
        game.clickOn("Bread");
        game.clickOn("Carrot");
        // Apple, Bread and Carrot were chosen in that order, so removing the entry at index 2
        // leaves Apple and Bread.
        game.clickOn("X", 2);
        game.clickOn("Save");

        ItemStack written = alex.m_21205_();
        assertEquals("Lunch", RestaurantMenuItem.getMenuTitle(written));
        assertEquals(MenuCategory.APPETIZER, RestaurantMenuItem.getMenuCategory(written));
        assertEquals(List.of(APPLE, BREAD), RestaurantMenuItem.getMenuItems(written));
        // The tooltip shows the item name, the title, the category display name and the entry
        // count.
        assertEquals(List.of("Restaurant Menu", "Lunch", "Appetizer", "2 menu item(s)"),
                written.m_41651_(game.level, TooltipFlag.f_256752_).stream().map(Component::getString).toList());

        // The packet targets the main-hand stack that is already held as written. Reading that
        // same stack shows the stick and the repeated bread dropped, leaving one bread.
        ModNetwork.CHANNEL.sendToServer(new SaveMenuItemPacket(InteractionHand.MAIN_HAND, "Snacks", MenuCategory.SNACK, List.of(BREAD, STICK, BREAD)));
        assertEquals(List.of(BREAD), RestaurantMenuItem.getMenuItems(written));
    }

    @Test
    void aMenuItemSetsItsCategoryOnARestaurant() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Restaurant restaurant = World.open(game, alex);
        game.give(alex, menu("Lunch", MenuCategory.MAIN_DISH, BREAD, APPLE));
        game.useOn(alex, World.SIGN, Direction.NORTH);
        assertEquals("Restaurant menu applied: Main Dish with 2 item(s).", World.lastLine(alex));
        // Using the menu on the sign fills the MAIN_DISH slot and keeps the item order BREAD,
        // APPLE.
        assertEquals(List.of(BREAD, APPLE), restaurant.getMenuByCategory(MenuCategory.MAIN_DISH).orElseThrow().getItems());

        alex.m_150109_().m_6836_(5, menu("Sweets", MenuCategory.DESSERT, APPLE));
        alex.m_150109_().m_6836_(6, menu("Greens", MenuCategory.SIDE_DISH, CARROT));
        World.manage(game, alex, World.SIGN);
        game.clickOn("Menus");
        game.clickOn("Dessert");
        game.clickOn(ModItems.RESTAURANT_MENU.get());
        // The Dessert slot gets the Sweets menu from slot 5, and the manager screen is shown again
        // with that title listed.
        assertEquals("Restaurant menu applied: Dessert with 1 item(s).", World.lastLine(alex));
        assertEquals("Sweets", restaurant.getMenuByCategory(MenuCategory.DESSERT).orElseThrow().getTitle());
        assertInstanceOf(RestaurantMenuManagerScreen.class, game.screen());
        assertTrue(game.render().texts().contains("Sweets"));

        // Slot 6 holds a Side Dish menu, so asking for the Dessert slot is refused by name and the
        // Side Dish slot also stays empty.
        ModNetwork.CHANNEL.sendToServer(new ApplyRestaurantMenuItemPacket(World.SIGN, 6, MenuCategory.DESSERT));
        assertEquals("That menu belongs in the Side Dish slot.", World.lastLine(alex));
        assertTrue(restaurant.getMenuByCategory(MenuCategory.SIDE_DISH).isEmpty());

        World.handToBob(game, restaurant);
        game.give(alex, menu("Supper", MenuCategory.MAIN_DISH, CARROT));
        game.useOn(alex, World.SIGN, Direction.NORTH);
        // After the handover alex is no longer the owner, and using a menu on the sign is refused.
        assertEquals("Only the restaurant owner can change this restaurant.", World.lastLine(alex));
        alex.m_150109_().m_6836_(9, menu("Supper", MenuCategory.MAIN_DISH, CARROT));
        World.manage(game, alex, World.SIGN);
        game.clickOn("Menus");
        game.clickOn("Main Dish");
        game.clickOn(ModItems.RESTAURANT_MENU.get());
        assertEquals("Only the restaurant owner can change this restaurant.", World.lastLine(alex));
        // The manager path is refused too, and the main dish menu stays Lunch.
        assertEquals("Lunch", restaurant.getMenuByCategory(MenuCategory.MAIN_DISH).orElseThrow().getTitle());
    }

    @Test
    void theManagementScreenShowsStatsRenamesAndOpensOrClosesTheRestaurant() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Restaurant restaurant = World.open(game, alex);
        restaurant.addReputation(130);
        restaurant.addCustomerServed();
        restaurant.addMoneyEarned(7);
        restaurant.addOrderCompleted();
        restaurant.addOrderFailed();
        restaurant.addCustomerLost();
        World.manage(game, alex, World.SIGN);
        assertInstanceOf(RestaurantManagementScreen.class, game.screen());
        // With 130 reputation the screen shows 2 of 5 stars, along with each counter raised once
        // above (7 for money).
        assertTrue(game.render().texts().containsAll(List.of("Alex's Restaurant", "Owner: Alex", "Stars: 2/5   Rep: 130",
                "Served: 1   Earned: 7", "Orders: 1 OK / 1 Failed", "Lost: 1")));

        // The name field is cleared with one key 259 press for each character and then retyped.
        // After game.key(256) the restaurant already holds the new name.
        game.clickOn("Alex's Restaurant", 0, 1);
        for (int i = 0; i < "Alex's Restaurant".length(); i++) {
            game.key(259);
        }
        game.type("Chez Alex");
        game.key(256);
        assertEquals("Chez Alex", restaurant.getName());

        World.manage(game, alex, World.SIGN);
        game.clickOn("Chez Alex");
        for (int i = 0; i < "Chez Alex".length(); i++) {
            game.key(259);
        }
        game.key(256);
        // Leaving the name blank sets it to "Restaurant", which the close message below also uses.
        assertEquals("Restaurant", restaurant.getName());

        World.manage(game, alex, World.SIGN);
        game.clickOn("Close");
        // Closing reports zero guests leaving, and the same screen then offers Open.
        assertEquals("\"Restaurant\" restaurant is closed. 0 customer(s) leaving.", World.lastLine(alex));
        assertFalse(restaurant.isOpen());
        assertTrue(game.render().texts().contains("Open"));
        game.clickOn("Open");
        assertEquals("\"Restaurant\" restaurant is opened.", World.lastLine(alex));
        assertTrue(restaurant.isOpen());

        World.handToBob(game, restaurant);
        World.manage(game, alex, World.SIGN);
        game.clickOn("Bob's Restaurant");
        game.type(" too");
        game.clickOn("Close");
        // Once ownership has been handed over, Close is refused. Leaving the screen does not save
        // the edited name, and the restaurant stays open.
        assertEquals("Only the restaurant owner can change this restaurant.", World.lastLine(alex));
        game.key(256);
        assertEquals("Bob's Restaurant", restaurant.getName());
        assertTrue(restaurant.isOpen());
    }

    @Test
    void theMenuManagerRemovesAndEditsTheRestaurantsMenus() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Restaurant restaurant = World.open(game, alex);
        game.give(alex, menu("Lunch", MenuCategory.MAIN_DISH, BREAD, APPLE));
        game.useOn(alex, World.SIGN, Direction.NORTH);
        game.give(alex, menu("Sweets", MenuCategory.DESSERT, APPLE));
        game.useOn(alex, World.SIGN, Direction.NORTH);
        World.manage(game, alex, World.SIGN);
        game.clickOn("Menus");
        assertTrue(game.render().texts().containsAll(List.of("Lunch", "Sweets", "No menu selected")));

        // x at index 1 removes the second listed menu, Dessert, and its item comes back in slot 0
        // with its title and category intact.
        game.clickOn("x", 1);
        assertEquals("Dessert menu removed and returned.", World.lastLine(alex));
        assertTrue(restaurant.getMenuByCategory(MenuCategory.DESSERT).isEmpty());
        ItemStack returned = alex.m_150109_().m_8020_(0);
        assertEquals(List.of("Sweets", "DESSERT"), List.of(RestaurantMenuItem.getMenuTitle(returned), RestaurantMenuItem.getMenuCategory(returned).name()));

        game.clickOn("Lunch", 0, 1);
        assertInstanceOf(MenuItemEditorScreen.class, game.screen());
        game.clickOn("X", 0);
        game.clickOn("Carrot");
        game.clickOn("Save");
        // Removing the first entry and adding Carrot turns BREAD, APPLE into APPLE, CARROT, and
        // the title stays Lunch.
        assertEquals(List.of(APPLE, CARROT), restaurant.getMenuByCategory(MenuCategory.MAIN_DISH).orElseThrow().getItems());
        assertEquals("Lunch", restaurant.getMenuByCategory(MenuCategory.MAIN_DISH).orElseThrow().getTitle());

        World.manage(game, alex, World.SIGN);
        game.clickOn("Menus");
        game.clickOn("Back");
        assertInstanceOf(RestaurantManagementScreen.class, game.screen());

        World.handToBob(game, restaurant);
        game.clickOn("Menus");
        game.clickOn("x", 0);
        // As a non-owner, alex's removal is refused.
        assertEquals("Only the restaurant owner can change this restaurant.", World.lastLine(alex));
        World.manage(game, alex, World.SIGN);
        game.clickOn("Menus");
        game.clickOn("Lunch", 0, 1);
        game.clickOn("X", 0);
        game.clickOn("Save");
        // An edit saved through the editor by a non-owner leaves the items as they were.
        assertEquals(List.of(APPLE, CARROT), restaurant.getMenuByCategory(MenuCategory.MAIN_DISH).orElseThrow().getItems());
    }

    @Test
    void theCategoryScreensAddAndRemoveFoodsAndApplyAnyMenuItem() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        Restaurant restaurant = World.open(game, alex);
        alex.m_150109_().m_6836_(1, new ItemStack(Items.f_42406_));
        alex.m_150109_().m_6836_(2, new ItemStack(Items.f_42398_));
        alex.m_150109_().m_6836_(3, new ItemStack(Items.f_42619_));
        // The server opens the Drink screen for alex with APPLE listed, and one tick lets that
        // reach the client.
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> alex), new OpenRestaurantMenuPacket(World.SIGN, MenuCategory.DRINK, List.of(APPLE)));
        game.tick(1);
        assertInstanceOf(RestaurantMenuScreen.class, game.screen());
        assertTrue(game.render().texts().containsAll(List.of("Drink", "Apple")));

        game.clickOn(Items.f_42406_);
        game.clickOn(Items.f_42619_);
        game.clickOn(Items.f_42398_);
        game.clickOn("Apple");
        RestaurantMenu drinks = restaurant.getMenuByCategory(MenuCategory.DRINK).orElseThrow();
        // Three inventory items were clicked and Apple was removed, and the list ends as BREAD,
        // CARROT, so the item from slot 2 is not in it.
        assertEquals(List.of(BREAD, CARROT), drinks.getItems());
        ModNetwork.CHANNEL.sendToServer(new UpdateRestaurantMenuPacket(World.SIGN, MenuCategory.DRINK, STICK, UpdateRestaurantMenuPacket.Action.ADD));
        // A stick sent straight to the server is refused as not edible, and the list does not
        // change.
        assertEquals("Only edible items can be added to the menu.", World.lastLine(alex));
        assertEquals(List.of(BREAD, CARROT), drinks.getItems());

        alex.m_150109_().m_6836_(4, menu("Brunch", MenuCategory.SNACK, BREAD));
        World.manage(game, alex, World.SIGN);
        // The selection screen is opened over the management screen. Applying a menu returns to
        // the management screen.
        game.minecraft.m_91152_(new RestaurantMenuItemSelectionScreen((RestaurantManagementScreen) game.screen()));
        game.clickOn(ModItems.RESTAURANT_MENU.get());
        assertEquals("Restaurant menu applied: Snack with 1 item(s).", World.lastLine(alex));
        assertInstanceOf(RestaurantManagementScreen.class, game.screen());

        World.handToBob(game, restaurant);
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> alex), new OpenRestaurantMenuPacket(World.SIGN, MenuCategory.DRINK, drinks.getItems()));
        game.tick(1);
        game.clickOn("Bread");
        // After the handover the screen still opens, but clicking Bread is refused and the drinks
        // list stays the same.
        assertEquals("Only the restaurant owner can change this restaurant.", World.lastLine(alex));
        assertEquals(List.of(BREAD, CARROT), drinks.getItems());
    }

    @Test
    void savedCategoryNamesReadBackAndUnknownOrBlankOnesAreMainDish() {
        for (MenuCategory category : MenuCategory.values()) {
            // Each constant's name reads back as the same constant; unknown, blank and null names
            // below fall back to MAIN_DISH.
            assertEquals(category, MenuCategory.byName(category.name()));
        }
        assertEquals(MenuCategory.MAIN_DISH, MenuCategory.byName("BREAKFAST"));
        assertEquals(MenuCategory.MAIN_DISH, MenuCategory.byName(""));
        assertEquals(MenuCategory.MAIN_DISH, MenuCategory.byName(null));
        assertEquals(6, MenuCategory.values().length);
        assertEquals("Main Dish", MenuCategory.MAIN_DISH.getDisplayName());
    }

    @Test
    void aRestaurantHoldsOneMenuACategoryAndRewardsVariety() {
        Restaurant restaurant = new Restaurant(World.SIGN, new AABB(0, 1, 0, 5, 4, 5));
        assertEquals(0, restaurant.getVarietyReputationBonus());
        restaurant.addOrReplaceMenu(new RestaurantMenu("Lunch", MenuCategory.MAIN_DISH, List.of(BREAD, APPLE, BREAD)));
        restaurant.addOrReplaceMenu(new RestaurantMenu("Dinner", MenuCategory.MAIN_DISH, List.of(BREAD, APPLE, CARROT)));
        // A second MAIN_DISH menu replaces the first, so only Dinner remains.
        assertEquals(List.of("Dinner"), restaurant.getMenus().stream().map(RestaurantMenu::getTitle).toList());
        restaurant.addOrReplaceMenu(new RestaurantMenu("", MenuCategory.DESSERT, List.of(APPLE, STICK,
                new ResourceLocation("minecraft:cookie"), new ResourceLocation("minecraft:cake"))));
        // The entry count is Dinner's 3 plus the dessert's 4, giving 7. Six of them differ: bread,
        // apple, carrot, stick, cookie and cake.
        assertEquals(7, restaurant.getMenuItemCount());
        assertEquals(6, restaurant.getUniqueMenuItemCount());
        assertEquals(1, restaurant.getVarietyReputationBonus(), "five distinct foods");
        restaurant.addOrReplaceMenu(new RestaurantMenu("", MenuCategory.DRINK, List.of(new ResourceLocation("minecraft:milk"))));
        // A drink menu adds a third category, and the bonus rises to 2.
        assertEquals(2, restaurant.getVarietyReputationBonus(), "three categories");
        restaurant.addOrReplaceMenu(new RestaurantMenu("", MenuCategory.SNACK, List.of(new ResourceLocation("a:b"), new ResourceLocation("a:c"))));
        restaurant.addOrReplaceMenu(new RestaurantMenu("", MenuCategory.APPETIZER, List.of(new ResourceLocation("a:d"))));
        // With snack and appetizer menus added, the bonus is expected to reach 4.
        assertEquals(4, restaurant.getVarietyReputationBonus(), "ten distinct foods in five categories");
        assertTrue(restaurant.removeMenu(MenuCategory.SNACK));
        // removeMenu returns true only when a menu was in that slot, so a second removal returns
        // false.
        assertFalse(restaurant.removeMenu(MenuCategory.SNACK));
        assertEquals(2, restaurant.getVarietyReputationBonus(), "eight foods in four categories");
    }
}
