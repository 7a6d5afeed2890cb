// The host's example (stubs/, stand-in for the game): loads the mod, builds a restaurant, lets a guest come and be served, and prints what the player reads.
package host;

import com.gartavel.entity.CustomerEntity;
import com.gartavel.item.RestaurantMenuItem;
import com.gartavel.restaurant.MenuCategory;
import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.setup.ModItems;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Example {
    private static final BlockPos SIGN = new BlockPos(2, 1, -2);
    private static final BlockPos TABLE = new BlockPos(2, 1, 2);

    public static void main(String[] args) {
        Game game = Game.start();
        game.buildRoom(new BlockPos(0, 1, 0), new BlockPos(4, 3, 4));
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-6, 0, -8), new BlockPos(10, 0, -2))) {
            game.set(pos, Blocks.f_50069_);
        }
        ServerPlayer alex = game.join("Alex", 2.5, 1, -3.5, 0);

        say("Alex places a Restaurant Sign on the north wall of a stone room.");
        place(game, alex, ModItems.RESTAURANT_SIGN.get(), new BlockPos(2, 1, -1), Direction.NORTH);
        say("Alex puts a Door Bell by the entrance and a Cash Register inside.");
        place(game, alex, ModItems.DOOR_BELL.get(), new BlockPos(0, 0, -4), Direction.UP);
        place(game, alex, ModItems.CASH_REGISTER.get(), new BlockPos(3, 0, 3), Direction.UP);

        say("Alex writes a lunch menu and right-clicks the sign with it.");
        ItemStack menu = new ItemStack(ModItems.RESTAURANT_MENU.get());
        RestaurantMenuItem.saveMenu(menu, "Lunch", MenuCategory.MAIN_DISH, List.of(id(Items.f_42406_), id(Items.f_42410_), id(Items.f_42619_)));
        game.give(alex, menu);
        game.useOn(alex, SIGN, Direction.NORTH);

        say("Alex sets a chair and a table and links them with the Table Link Tool.");
        BlockPos chair = new BlockPos(1, 1, 2);
        game.set(chair, Blocks.f_50069_);
        game.set(TABLE, Blocks.f_50069_);
        place(game, alex, ModItems.TABLE_LINK_TOOL.get(), chair, Direction.UP);
        game.useOn(alex, TABLE, Direction.UP);
        game.give(alex, ItemStack.f_41583_);
        print(alex);

        CustomerEntity guest = null;
        for (int i = 0; i < 100 && guest == null; i++) {
            game.tick(20);
            guest = game.level.allEntities().stream().filter(CustomerEntity.class::isInstance).map(CustomerEntity.class::cast)
                    .filter(customer -> !customer.getOrderItemStacks().isEmpty()).findFirst().orElse(null);
        }
        if (guest == null) {
            say("No guest came.");
            return;
        }
        game.tick(100);
        CustomerEntity seen = (CustomerEntity) game.clientLevel.m_6815_(guest.m_19879_());
        List<Item> order = seen.getOrderItemStacks().stream().map(ItemStack::m_41720_).toList();
        say("A " + (seen.isTakeoutCustomer() ? "takeout" : "dine-in") + " guest arrives: " + seen.getStateLabelForRendering()
                + ". It orders: " + seen.getOrderSummary().replace("\n", "; "));

        if (seen.isTakeoutCustomer()) {
            say("Alex packs the order in a Takeout Package, talks to the guest at the counter and presses Serve.");
            fill(game, alex, ModItems.TAKEOUT_PACKAGE.get(), order);
            alex.m_6034_(3.5, 1, 2.5);
            game.interact(alex, guest);
            game.clickOn("Serve");
        } else {
            say("Alex puts the order on a Plate and sets it on the linked table.");
            fill(game, alex, ModItems.PLATE.get(), order);
            alex.m_20260_(true);
            game.useOn(alex, TABLE, Direction.UP);
            alex.m_20260_(false);
            game.tick(40);
            say("The guest: " + guest.m_7770_().getString());
        }
        for (int i = 0; i < 60 && !guest.m_213877_(); i++) {
            game.tick(20);
        }
        say(guest.m_213877_() ? "The guest paid and left." : "The guest is still there.");
        print(alex);

        Restaurant restaurant = RestaurantManager.get(game.level).findBySignPos(SIGN).orElseThrow();
        int dropped = game.level.allEntities().stream().filter(entity -> entity instanceof net.minecraft.world.entity.item.ItemEntity)
                .mapToInt(entity -> ((net.minecraft.world.entity.item.ItemEntity) entity).m_32055_().m_41613_()).sum();
        say(restaurant.getName() + ": " + restaurant.getStarRating() + " star(s), reputation " + restaurant.getReputation()
                + ", customers served " + restaurant.getCustomersServed() + ", orders completed " + restaurant.getOrdersCompleted()
                + ", money earned " + restaurant.getMoneyEarned() + " emerald(s); " + dropped + " emerald(s) left on the floor.");
    }

    private static net.minecraft.resources.ResourceLocation id(Item item) { return ForgeRegistries.ITEMS.getKey(item); }

    private static void place(Game game, ServerPlayer player, Item item, BlockPos clicked, Direction face) {
        game.give(player, new ItemStack(item));
        game.useOn(player, clicked, face);
    }

    /** Puts the foods in the inventory, opens the held container and shift-clicks them in. */
    private static void fill(Game game, ServerPlayer player, Item container, List<Item> foods) {
        for (int i = 0; i < foods.size(); i++) player.m_150109_().m_6836_(9 + i, new ItemStack(foods.get(i)));
        game.give(player, new ItemStack(container));
        game.use(player);
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) game.screen();
        for (int i = 0; i < foods.size(); i++) {
            Slot slot = screen.m_6262_().f_38839_.get(3 + i);
            game.shiftClick(screen.getGuiLeft() + slot.f_40220_ + 8, screen.getGuiTop() + slot.f_40221_ + 8);
        }
        game.key(256);
    }

    private static int printed;

    private static void print(ServerPlayer player) {
        for (; printed < player.chat().size(); printed++) System.out.println("  [chat] " + player.chat().get(printed));
    }

    private static void say(String line) { System.out.println(line); }
}
