/*
 * Plate block item that keeps up to three food stacks in its own tag under FOODS_TAG and lets the
 * player edit them in PlateMenu. Both m_7203_ and m_6225_ open that menu on the server, but
 * m_6225_ defers to the superclass when the player's m_6144_ check is true. The static helpers
 * move foods between the tag and a three-slot container or list. Each writer removes the key when
 * nothing is stored, so an empty plate carries no list.
 */
package com.gartavel.item;

import com.gartavel.menu.PlateMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.network.NetworkHooks;

public class PlateItem extends BlockItem {
    private static final String FOODS_TAG = "Foods";
    /**
     * Limits how many entries the writers store and how many container slots loadFoods fills.
     * getFoods itself reads however many entries the list holds.
     */
    private static final int SLOT_COUNT = 3;

    public PlateItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack plateStack = player.m_21120_(hand);
        // On the client this returns without opening anything; the screen is opened from the
        // server side.
        if (level.m_5776_()) return InteractionResultHolder.m_19090_(plateStack);

        openPlateScreen(level, player, hand);
        return InteractionResultHolder.m_19096_(plateStack);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        if (context.m_43723_() != null && context.m_43723_().m_6144_()) {
            return super.m_6225_(context);
        }
        if (!context.m_43725_().m_5776_()) {
            openPlateScreen(context.m_43725_(), context.m_43723_(), context.m_43724_());
        }
        // m_19078_ receives the client-side flag, so client and server return different results
        // for the same use.
        return InteractionResult.m_19078_(context.m_43725_().m_5776_());
    }

    private void openPlateScreen(Level level, Player player, InteractionHand hand) {
        // The instanceof check also rejects a null player, which can come from the use context.
        if (level.m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                (id, inventory, openedPlayer) -> new PlateMenu(id, inventory, hand),
                Component.m_237113_("Plate")),
                buffer -> buffer.m_130068_(hand));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        List<ItemStack> foods = getFoods(stack);
        if (foods.isEmpty()) {
            tooltip.add(Component.m_237113_("Empty plate").m_130940_(ChatFormatting.GRAY));
            return;
        }
        // Only a header line is added here; the stacks themselves are shown by the
        // FoodListTooltipComponent from m_142422_.
        tooltip.add(Component.m_237113_("Contains:").m_130940_(ChatFormatting.GRAY));
    }

    @Override
    public Optional<TooltipComponent> m_142422_(ItemStack stack) {
        List<ItemStack> foods = getFoods(stack);
        return foods.isEmpty() ? Optional.empty() : Optional.of(new FoodListTooltipComponent(foods));
    }

    public static boolean hasFood(ItemStack stack) {
        return !getFoods(stack).isEmpty();
    }

    public static List<ItemStack> getFoods(ItemStack stack) {
        List<ItemStack> foods = new ArrayList<>();
        if (!stack.m_41782_()) return foods;

        CompoundTag tag = stack.m_41783_();
        // A missing key, or a key that is not the expected list type, yields an empty list instead
        // of failing.
        if (!tag.m_128425_(FOODS_TAG, 9)) return foods;

        ListTag list = tag.m_128437_(FOODS_TAG, 10);
        for (int i = 0; i < list.size(); i++) {
            // Entries that decode to stacks for which m_41619_ is true are skipped, so returned
            // indices can differ from tag positions.
            ItemStack food = ItemStack.m_41712_(list.m_128728_(i));
            if (!food.m_41619_()) {
                foods.add(food);
            }
        }
        return foods;
    }

    public static void clearFood(ItemStack stack) {
        if (!stack.m_41782_()) return;
        stack.m_41783_().m_128473_(FOODS_TAG);
    }

    public static void setFoods(ItemStack plateStack, List<ItemStack> foods) {
        CompoundTag tag = plateStack.m_41784_();
        ListTag list = new ListTag();
        // Only the first three list entries are considered, and empty ones among them are skipped.
        // So [bread, empty, apple, cake] stores two entries, and loadFoods later puts them in
        // slots 0 and 1.
        for (int i = 0; i < SLOT_COUNT && i < foods.size(); i++) {
            ItemStack stack = foods.get(i);
            if (!stack.m_41619_()) {
                list.add(stack.m_255036_(1).m_41739_(new CompoundTag()));
            }
        }
        if (list.isEmpty()) {
            tag.m_128473_(FOODS_TAG);
        } else {
            tag.m_128365_(FOODS_TAG, list);
        }
    }

    public static void loadFoods(ItemStack plateStack, Container container) {
        List<ItemStack> foods = getFoods(plateStack);
        for (int i = 0; i < SLOT_COUNT; i++) {
            // Slots past the stored foods are set to f_41583_, so whatever the container held
            // before is overwritten.
            container.m_6836_(i, i < foods.size() ? foods.get(i).m_255036_(1) : ItemStack.f_41583_);
        }
    }

    /**
     * Same encoding as setFoods, but it reads the container's first three slots, so empty slots
     * are compacted away in the same way.
     */
    public static void saveFoods(ItemStack plateStack, Container container) {
        CompoundTag tag = plateStack.m_41784_();
        ListTag list = new ListTag();
        for (int i = 0; i < SLOT_COUNT; i++) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_()) {
                list.add(stack.m_255036_(1).m_41739_(new CompoundTag()));
            }
        }
        if (list.isEmpty()) {
            tag.m_128473_(FOODS_TAG);
        } else {
            tag.m_128365_(FOODS_TAG, list);
        }
    }
}
