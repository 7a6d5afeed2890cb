package com.gartavel;

import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.setup.ModItems;

import host.Game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The world the tests play in: a stone room whose interior runs from MIN to MAX, its sign on the north wall. */
final class World {
    static final BlockPos MIN = new BlockPos(0, 1, 0);
    static final BlockPos MAX = new BlockPos(4, 3, 4);
    static final BlockPos SIGN = new BlockPos(2, 2, -2);
    static final BlockPos NORTH_WALL = new BlockPos(2, 2, -1);

    private World() {
    }

    /** A game with the room built and the owner standing outside its north wall, facing it. */
    static Game withRoom() {
        Game game = Game.start();
        game.buildRoom(MIN, MAX);
        return game;
    }

    static ServerPlayer owner(Game game) {
        return game.join("Alex", 2.5, 1, -3.5, 0);
    }

    /** Holds the item in the main hand and right-clicks the face of a block with it. */
    static InteractionResult use(Game game, ServerPlayer player, Item item, BlockPos clicked, Direction face) {
        game.give(player, new ItemStack(item));
        return game.useOn(player, clicked, face);
    }

    /** The owner places the Restaurant Sign on the north wall. */
    static Restaurant open(Game game, ServerPlayer owner) {
        use(game, owner, ModItems.RESTAURANT_SIGN.get(), NORTH_WALL, Direction.NORTH);
        return RestaurantManager.get(game.level).findBySignPos(SIGN).orElseThrow();
    }

    static String lastLine(ServerPlayer player) {
        return player.chat().isEmpty() ? "" : player.chat().get(player.chat().size() - 1);
    }
}
