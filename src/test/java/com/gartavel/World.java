package com.gartavel;

import com.gartavel.entity.CustomerEntity;
import com.gartavel.item.RestaurantMenuItem;
import com.gartavel.restaurant.MenuCategory;
import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.setup.ModItems;

import host.Game;

import java.util.Arrays;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/** The world the tests play in: a stone room whose interior runs from MIN to MAX, its sign on the north wall. */
final class World {
    static final BlockPos MIN = new BlockPos(0, 1, 0);
    static final BlockPos MAX = new BlockPos(4, 3, 4);
    /**
     * Clicking the north face of NORTH_WALL at z = -1 puts the sign one block further north, at z
     * = -2, where open() looks it up.
     */
    static final BlockPos SIGN = new BlockPos(2, 1, -2);
    static final BlockPos NORTH_WALL = new BlockPos(2, 1, -1);

    private World() {
    }

    /** A game with the room built on a stone yard that runs north of it. */
    static Game withRoom() {
        Game game = Game.start();
        game.buildRoom(MIN, MAX);
        // The yard lies at y = 0 from z = -8 to -2, under where the owner (z = -3.5), Bob (z =
        // -4.5) and summoned customers (z = -4) stand.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-6, 0, -8), new BlockPos(10, 0, -2))) {
            game.set(pos, Blocks.f_50069_);
        }
        return game;
    }

    /** The owner, standing outside the north wall and facing it. */
    static ServerPlayer owner(Game game) {
        return game.join("Alex", 2.5, 1, -3.5, 0);
    }

    /** Holds the item in the main hand and right-clicks the face of a block with it. */
    static InteractionResult use(Game game, ServerPlayer player, Item item, BlockPos clicked, Direction face) {
        game.give(player, new ItemStack(item));
        return game.useOn(player, clicked, face);
    }

    /** Right-clicks the face of a block while sneaking, as placing a filled plate or opening the management screen takes. */
    static void sneakUse(Game game, ServerPlayer player, BlockPos clicked, Direction face) {
        player.m_20260_(true);
        game.useOn(player, clicked, face);
        // Sneaking is switched off again so later clicks by the same player are plain ones.
        player.m_20260_(false);
    }

    /** Sneak-right-clicks the sign with an empty hand: the management screen opens. */
    static void manage(Game game, ServerPlayer player, BlockPos sign) {
        // The hand is emptied first so an item left from an earlier call is not used on the sign.
        game.give(player, ItemStack.f_41583_);
        sneakUse(game, player, sign, Direction.NORTH);
    }

    /** The owner places the Restaurant Sign on the north wall. */
    static Restaurant open(Game game, ServerPlayer owner) {
        use(game, owner, ModItems.RESTAURANT_SIGN.get(), NORTH_WALL, Direction.NORTH);
        // Throws if placing the sign did not register a restaurant at SIGN.
        return RestaurantManager.get(game.level).findBySignPos(SIGN).orElseThrow();
    }

    /** Bob joins and the restaurant becomes his, as when he places its sign again. */
    static void handToBob(Game game, Restaurant restaurant) {
        // Only the restaurant's identity changes; Bob places nothing and stands one block behind
        // the owner.
        restaurant.setIdentity("Bob's Restaurant", game.join("Bob", 2.5, 1, -4.5, 0).m_20148_(), "Bob");
    }

    static String lastLine(ServerPlayer player) {
        // Gives "" when the player has had no chat yet.
        return player.chat().isEmpty() ? "" : player.chat().get(player.chat().size() - 1);
    }

    static final BlockPos CHAIR = new BlockPos(1, 1, 2);
    static final BlockPos TABLE = new BlockPos(2, 1, 2);

    /** An open restaurant that serves: a Main Dish menu of the foods, a chair linked to a table, a door bell and a cash register. */
    static Restaurant serving(Game game, ServerPlayer owner, Item... foods) {
        Restaurant restaurant = open(game, owner);
        applyMenu(game, owner, SIGN, foods);
        game.set(CHAIR, Blocks.f_50069_);
        game.set(TABLE, Blocks.f_50069_);
        use(game, owner, ModItems.TABLE_LINK_TOOL.get(), CHAIR, Direction.UP);
        // The link tool is still in hand here, so this click on the table finishes the link
        // started on the chair.
        game.useOn(owner, TABLE, Direction.UP);
        use(game, owner, ModItems.DOOR_BELL.get(), new BlockPos(0, 0, -4), Direction.UP);
        use(game, owner, ModItems.CASH_REGISTER.get(), new BlockPos(3, 0, 3), Direction.UP);
        // Leaves the owner empty-handed, so the next click by a test uses no item.
        game.give(owner, ItemStack.f_41583_);
        return restaurant;
    }

    /** Right-clicks the sign with a Restaurant Menu item written as the "Lunch" Main Dish menu of the foods. */
    static void applyMenu(Game game, ServerPlayer player, BlockPos sign, Item... foods) {
        ItemStack menu = new ItemStack(ModItems.RESTAURANT_MENU.get());
        RestaurantMenuItem.saveMenu(menu, "Lunch", MenuCategory.MAIN_DISH, Arrays.stream(foods).map(ForgeRegistries.ITEMS::getKey).toList());
        game.give(player, menu);
        game.useOn(player, sign, Direction.NORTH);
    }

    /** A customer of that type, summoned in front of the sign. */
    static <T extends CustomerEntity> T summon(Game game, EntityType<T> type) {
        return type.m_262496_(game.level, new BlockPos(2, 1, -4), MobSpawnType.COMMAND);
    }

    /** The client's copy of a server entity. */
    static CustomerEntity seen(Game game, Entity entity) {
        return (CustomerEntity) game.clientLevel.m_6815_(entity.m_19879_());
    }

    /** The player holds the container item (plate or package), opens it, shift-clicks the foods in and closes it. */
    static ItemStack fill(Game game, ServerPlayer player, Item container, Item... foods) {
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < foods.length; i++) {
            // Food i goes to inventory slot 9 + i, which the menu shows as slot 3 + i: 9 → 3, 10 →
            // 4.
            inventory.m_6836_(9 + i, new ItemStack(foods[i]));
        }
        game.give(player, new ItemStack(container));
        game.use(player);
        for (int i = 0; i < foods.length; i++) {
            clickSlot(game, 3 + i, true);
        }
        // 256 is GLFW's Escape key; the held stack is read only after the screen has closed.
        game.key(256);
        return player.m_21205_();
    }

    /** Clicks (or shift-clicks) a slot of the open menu where the screen draws it: 0-2 the foods, 3-29 the inventory, 30-38 the hotbar. */
    static void clickSlot(Game game, int menuSlot, boolean shift) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) game.screen();
        Slot slot = screen.m_6262_().f_38839_.get(menuSlot);
        // Adding 8 aims at the middle of the 16-pixel slot, so a slot corner at x = 20 is clicked
        // at guiLeft + 28.
        int x = screen.getGuiLeft() + slot.f_40220_ + 8;
        int y = screen.getGuiTop() + slot.f_40221_ + 8;
        if (shift) {
            game.shiftClick(x, y);
        } else {
            game.click(x, y);
        }
    }
}
