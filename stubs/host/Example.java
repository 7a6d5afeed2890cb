// The host's example (stubs/, stand-in for the game): loads the mod, builds a room and plays a player, printing what the player reads.
package host;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import com.gartavel.setup.ModItems;

public class Example {
    public static void main(String[] args) {
        Game game = Game.start();
        System.out.println("Loaded restaurantmanager: " + ForgeRegistries.ITEMS.entries().keySet().stream()
                .filter(id -> id.m_135827_().equals("restaurantmanager")).count() + " items");

        game.buildRoom(new BlockPos(0, 1, 0), new BlockPos(4, 3, 4));
        ServerPlayer player = game.join("Alex", 2.5, 1, -3.5, 0);
        game.give(player, new ItemStack(ModItems.RESTAURANT_SIGN.get()));
        System.out.println("Alex places a Restaurant Sign on the north wall of a stone room.");
        game.useOn(player, new BlockPos(2, 2, -1), Direction.NORTH);

        for (String line : player.chat()) System.out.println("[chat] " + line);
    }
}
