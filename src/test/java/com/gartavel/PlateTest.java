/*
 * Drives plates and takeout packages through the game host. It opens the held container, moves
 * items with simulated slot clicks, and reads tooltips by rendering with the mouse over a slot. It
 * also places a filled plate on a table and renders it, and saves and loads foods through item
 * tags. fillByHand and swapForAnEmptyOne run one click script against either container, so both
 * must share a menu layout. In that layout, menu slots 0 to 2 are the container's food slots, the
 * main inventory follows from menu slot 3, and the hotbar starts at menu slot 30.
 */
package com.gartavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartavel.block.PlateBlock;
import com.gartavel.block.PlateBlockEntity;
import com.gartavel.client.PlateScreen;
import com.gartavel.client.TakeoutPackageScreen;
import com.gartavel.item.PlateItem;
import com.gartavel.item.TakeoutPackageItem;
import com.gartavel.setup.ModBlockEntities;
import com.gartavel.setup.ModItems;

import com.mojang.blaze3d.vertex.PoseStack;

import host.Game;

import java.util.List;
import java.util.function.Function;
import java.util.stream.IntStream;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class PlateTest {
    /**
     * Reduces stacks to their items, so comparisons ignore counts and tags but keep order and
     * repeats.
     */
    private static List<Item> items(List<ItemStack> stacks) {
        return stacks.stream().map(ItemStack::m_41720_).toList();
    }

    /** What the screen draws with the mouse over the held item (hotbar slot 0, the menu's slot 30): its tooltip among the rest. */
    private static List<String> withHeldTooltip(Game game) {
        // Assumes a container screen is open; the cast fails otherwise.
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) game.screen();
        Slot slot = screen.m_6262_().f_38839_.get(30);
        // Adds 8 to the slot's corner offsets so the mouse sits in the middle of the 16-pixel slot
        // rather than on its edge, then returns every text the frame drew.
        return game.renderAt(screen.getGuiLeft() + slot.f_40220_ + 8, screen.getGuiTop() + slot.f_40221_ + 8).texts();
    }

    /** Opens the held container, moves foods in by hand and by shift-click, and closes it: one food a slot, no non-food. */
    private static ItemStack fillByHand(Game game, ServerPlayer player, Item container) {
        // Loads inventory slots 9, 10 and 11: two of one food, one non-food, and one of a second
        // food. Menu slots 3, 4 and 5 reach these stacks.
        player.m_150109_().m_6836_(9, new ItemStack(Items.f_42406_, 2));
        player.m_150109_().m_6836_(10, new ItemStack(Items.f_42398_));
        player.m_150109_().m_6836_(11, new ItemStack(Items.f_42410_));
        game.give(player, new ItemStack(container));
        game.use(player);
        World.clickSlot(game, 3, false);
        // Drops both carried items onto food slot 0. The slot takes only one, which is the rule
        // the next assertion checks.
        World.clickSlot(game, 0, false);
        assertEquals(1, ((AbstractContainerScreen<?>) game.screen()).carried().m_41613_(), "one bread stays on the mouse");
        World.clickSlot(game, 3, false);
        World.clickSlot(game, 4, false);
        // Tries to put the non-food into slot 1; it is refused and stays carried, then click 4
        // puts it back.
        World.clickSlot(game, 1, false);
        assertTrue(((AbstractContainerScreen<?>) game.screen()).carried().m_150930_(Items.f_42398_), "a stick is no food");
        World.clickSlot(game, 4, false);
        // Shift-clicks move the second food into the first free food slot (slot 1), then empty
        // slot 0 back into inventory slot 9, which holds 2 again.
        World.clickSlot(game, 5, true);
        World.clickSlot(game, 0, true);
        assertEquals(2, player.m_150109_().m_8020_(9).m_41613_());
        // Shift-clicking the two-count stack spreads one item into each free food slot. Slot 0
        // gets one and slot 2 the other, which gives the food order first, second, first that the
        // callers expect.
        World.clickSlot(game, 3, true);
        // The screen is still open here, yet the callers read foods from the held stack straight
        // away, so contents must already be on the stack while the menu is open.
        return player.m_21205_();
    }

    /** Opens the held container again, swaps an empty one from the inventory into the hand, puts the held one down, takes a food and closes: returns what each inventory slot holds, a container its foods. */
    private static List<List<Item>> swapForAnEmptyOne(Game game, ServerPlayer player, Item container, Function<ItemStack, List<ItemStack>> foods) {
        // Inventory slot 12 is reached as menu slot 6. Clicking it and then menu slot 30, the held
        // container, swaps the empty one into the hand and leaves the filled one on the mouse.
        player.m_150109_().m_6836_(12, new ItemStack(container));
        game.use(player);
        World.clickSlot(game, 6, false);
        World.clickSlot(game, 30, false);
        World.clickSlot(game, 7, false);
        World.clickSlot(game, 0, false);
        // The key press of 256 closes the screen, as the null screen check in the plate test shows
        // after the same call.
        game.key(256);
        // Walks inventory slots 0 to 35 in index order and skips empty ones; a stack of the
        // container item is replaced by the items of its foods.
        return IntStream.range(0, 36).mapToObj(player.m_150109_()::m_8020_).filter(stack -> !stack.m_41619_())
                .map(stack -> stack.m_150930_(container) ? items(foods.apply(stack)) : List.of(stack.m_41720_())).toList();
    }

    /**
     * A plate shows "Empty plate" before filling. It then holds the three foods in slot order,
     * repeats included, and keeps them after the screen closes.
     */
    @Test
    void aPlateHoldsOneFoodASlotAndShowsThemInItsTooltip() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        game.give(alex, new ItemStack(ModItems.PLATE.get()));
        game.use(alex);
        assertInstanceOf(PlateScreen.class, game.screen());
        assertTrue(withHeldTooltip(game).contains("Empty plate"));
        game.key(256);

        ItemStack plate = fillByHand(game, alex, ModItems.PLATE.get());
        assertEquals(List.of(Items.f_42406_, Items.f_42410_, Items.f_42406_), items(PlateItem.getFoods(plate)));
        assertTrue(withHeldTooltip(game).containsAll(List.of("Plate", "Contains:", "Bread", "Apple")));
        game.key(256);
        // Read from the main hand after closing, to show the contents stay on the held stack and
        // not only on the menu.
        assertEquals(List.of(Items.f_42406_, Items.f_42410_, Items.f_42406_), items(PlateItem.getFoods(alex.m_21205_())));
        assertEquals(null, game.screen());

        // Afterwards the hand holds an empty plate, a filled plate keeps all three foods, and the
        // non-food stays in the inventory.
        assertEquals(List.of(List.of(), List.of(Items.f_42406_, Items.f_42410_, Items.f_42406_), List.of(Items.f_42398_)),
                swapForAnEmptyOne(game, alex, ModItems.PLATE.get(), PlateItem::getFoods));
    }

    /**
     * Sneak-using the top face of 2,0,-5 places the plate one block up, at 2,1,-5, in its FILLED
     * state, with both foods moved to the block entity and the hand emptied.
     */
    @Test
    void aFilledPlateSetOnATableIsDrawnThere() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        World.fill(game, alex, ModItems.PLATE.get(), Items.f_42406_, Items.f_42410_);
        World.sneakUse(game, alex, new BlockPos(2, 0, -5), Direction.UP);
        BlockPos placed = new BlockPos(2, 1, -5);
        assertTrue(game.level.m_8055_(placed).m_61143_(PlateBlock.FILLED));
        assertEquals(List.of(Items.f_42406_, Items.f_42410_), items(((PlateBlockEntity) game.level.m_7702_(placed)).getMeals()));
        assertTrue(alex.m_21205_().m_41619_());

        // Reads the client level's copy of the block entity, so the meals must reach the client
        // before the renderer can draw them.
        PlateBlockEntity seen = (PlateBlockEntity) game.clientLevel.m_7702_(placed);
        BlockEntityRenderer<PlateBlockEntity> renderer = BlockEntityRenderers.create(ModBlockEntities.PLATE.get());
        RecordingBufferSource buffer = new RecordingBufferSource();
        PoseStack pose = new PoseStack();
        renderer.m_6922_(seen, 0, pose, buffer, 15728880, 0);
        // The recording buffer captures the item stacks the renderer drew, in draw order, which
        // must match the plate's meals.
        assertEquals(List.of(Items.f_42406_, Items.f_42410_), items(buffer.items));
        assertTrue(pose.m_85851_());
    }

    /**
     * Runs the same scripts with the package item, so its menu and tooltip must follow the plate's
     * slot rules and wording.
     */
    @Test
    void aTakeoutPackageIsPackedTheSameWay() {
        Game game = World.withRoom();
        ServerPlayer alex = World.owner(game);
        game.give(alex, new ItemStack(ModItems.TAKEOUT_PACKAGE.get()));
        game.use(alex);
        assertInstanceOf(TakeoutPackageScreen.class, game.screen());
        assertTrue(withHeldTooltip(game).contains("Empty package"));
        game.key(256);

        ItemStack box = fillByHand(game, alex, ModItems.TAKEOUT_PACKAGE.get());
        assertTrue(withHeldTooltip(game).containsAll(List.of("Takeout Package", "Contains:", "Bread", "Apple")));
        game.key(256);
        assertEquals(List.of(Items.f_42406_, Items.f_42410_, Items.f_42406_), items(TakeoutPackageItem.getFoods(box)));

        assertEquals(List.of(List.of(), List.of(Items.f_42406_, Items.f_42410_, Items.f_42406_), List.of(Items.f_42398_)),
                swapForAnEmptyOne(game, alex, ModItems.TAKEOUT_PACKAGE.get(), TakeoutPackageItem::getFoods));
    }

    /**
     * Packing works on the item stacks alone, without a screen; only Game.start is needed for the
     * registries.
     */
    @Test
    void foodsSaveAndLoadOnPlatesAndPackagesIncludingTheOldSingleFoodTag() {
        Game.start();
        ItemStack plate = new ItemStack(ModItems.PLATE.get());
        SimpleContainer container = new SimpleContainer(3);
        container.m_6836_(0, new ItemStack(Items.f_42406_, 5));
        container.m_6836_(2, new ItemStack(Items.f_42410_));
        // Saving skips the empty middle slot and caps each food at one item. Five of the first
        // food in slot 0 and one of the second in slot 2 save as a two-entry list, and the first
        // entry has a count of 1.
        PlateItem.saveFoods(plate, container);
        assertEquals(List.of(Items.f_42406_, Items.f_42410_), items(PlateItem.getFoods(plate)));
        assertEquals(1, PlateItem.getFoods(plate).get(0).m_41613_());
        SimpleContainer loaded = new SimpleContainer(3);
        // Loading compacts the list from slot 0, so the food saved from slot 2 comes back in slot
        // 1, and slot 2 holds a stack whose item is Items.f_42410_... is checked below as
        // Items.f_41852_.
        PlateItem.loadFoods(plate, loaded);
        assertEquals(List.of(Items.f_42406_, Items.f_42410_, Items.f_41852_), List.of(loaded.m_8020_(0).m_41720_(), loaded.m_8020_(1).m_41720_(), loaded.m_8020_(2).m_41720_()));
        // Four stacks are passed but only three are kept, the plate's slot count.
        PlateItem.setFoods(plate, List.of(new ItemStack(Items.f_42406_), new ItemStack(Items.f_42410_), new ItemStack(Items.f_42619_), new ItemStack(Items.f_42572_)));
        assertEquals(3, PlateItem.getFoods(plate).size(), "a plate takes three foods");
        PlateItem.clearFood(plate);
        assertTrue(PlateItem.getFoods(plate).isEmpty());

        ItemStack box = new ItemStack(ModItems.TAKEOUT_PACKAGE.get());
        // Writes the single-food "Food" tag by hand. getFoods must still read it as a one-food
        // list, and the next save must replace it with the list format and remove the key.
        box.m_41784_().m_128365_("Food", new ItemStack(Items.f_42580_).m_41739_(new CompoundTag()));
        assertEquals(List.of(Items.f_42580_), items(TakeoutPackageItem.getFoods(box)));
        TakeoutPackageItem.saveFoods(box, container);
        assertEquals(List.of(Items.f_42406_, Items.f_42410_), items(TakeoutPackageItem.getFoods(box)));
        assertTrue(!box.m_41783_().m_128441_("Food"), "saving drops the old tag");
        TakeoutPackageItem.clearFood(box);
        assertTrue(TakeoutPackageItem.getFoods(box).isEmpty());
    }
}
