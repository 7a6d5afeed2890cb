/*
 * Stores up to three food stacks in a takeout package's item tag and hands the package to a
 * CustomerEntity. getFoods is the one reader: it prefers the "Foods" list and falls back to the
 * single "Food" entry, so stacks written by setFood and by saveFoods both read back. loadFoods
 * copies the stored foods into a container and saveFoods writes the container back, and
 * TakeoutPackageMenu uses both. Using the package in hand opens that menu for the same hand.
 */
package com.gartavel.item;

import com.gartavel.entity.CustomerEntity;
import com.gartavel.menu.TakeoutPackageMenu;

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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class TakeoutPackageItem extends Item {
    /**
     * Key for a single stored stack, written by setFood and read by getFoods only when no "Foods"
     * list exists.
     */
    private static final String FOOD_TAG = "Food";
    /**
     * Key for the stored list, written by saveFoods and preferred by getFoods.
     */
    private static final String FOODS_TAG = "Foods";
    /**
     * Bounds loadFoods and saveFoods and matches the three food slots of TakeoutPackageMenu, so
     * entries past index 2 in a stored list are not placed in the container.
     */
    private static final int SLOT_COUNT = 3;

    public TakeoutPackageItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target,
                                     InteractionHand hand) {
        // A CustomerEntity target gets CONSUME when receiveTakeoutPackage accepts the stack and
        // FAIL when it refuses; any other target gets PASS.
        if (target instanceof CustomerEntity customer) {
            // When m_5776_ is true this returns SUCCESS without calling receiveTakeoutPackage, so
            // the handoff runs only on the other branch.
            if (player.m_9236_().m_5776_()) {
                return InteractionResult.SUCCESS;
            }

            return customer.receiveTakeoutPackage(player, stack)
                ? InteractionResult.CONSUME
                : InteractionResult.FAIL;
        }

        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack packageStack = player.m_21120_(hand);

        // When level.m_5776_() is true no screen is opened here; the menu is opened only by the
        // ServerPlayer branch below.
        if (level.m_5776_()) {
            return InteractionResultHolder.m_19090_(packageStack);
        }

        if (player instanceof ServerPlayer serverPlayer) {
            // The provider builds TakeoutPackageMenu for the same hand, and the hand is also
            // written into the buffer that TakeoutPackageMenu's buffer constructor reads.
            NetworkHooks.openScreen(serverPlayer,
                new SimpleMenuProvider((containerId, inventory, openedPlayer) -> new TakeoutPackageMenu(containerId, inventory, hand),
                    Component.m_237113_("Takeout Package")),
                buffer -> buffer.m_130068_(hand));
        }

        return InteractionResultHolder.m_19096_(packageStack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
                        TooltipFlag flag) {
        List<ItemStack> foods = getFoods(stack);
        // An empty package gets a single gray line and no tooltip component from m_142422_.
        if (foods.isEmpty()) {
            tooltip.add(Component.m_237113_("Empty package").m_130940_(ChatFormatting.GRAY));
            return;
        }

        // Only the header is added here; the foods themselves come from the
        // FoodListTooltipComponent built in m_142422_.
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

    /**
     * Returns the first stored food, or ItemStack.f_41583_ when there is none; for a list of bread
     * then apple it returns bread.
     */
    public static ItemStack getFood(ItemStack stack) {
        List<ItemStack> foods = getFoods(stack);
        return foods.isEmpty() ? ItemStack.f_41583_ : foods.get(0);
    }

    /**
     * Builds a new list on every call, so callers may change it without touching the tag; a stack
     * with no tag gives an empty list.
     */
    public static List<ItemStack> getFoods(ItemStack stack) {
        List<ItemStack> foods = new ArrayList<>();
        if (!stack.m_41782_()) {
            return foods;
        }

        CompoundTag tag = stack.m_41783_();
        // When the list key is present it wins and "Food" is ignored; entries that read back as
        // empty stacks are skipped, so the result can be shorter than the stored list.
        if (tag.m_128425_(FOODS_TAG, 9)) {
            ListTag list = tag.m_128437_(FOODS_TAG, 10);
            for (int i = 0; i < list.size(); i++) {
                ItemStack food = ItemStack.m_41712_(list.m_128728_(i));
                if (!food.m_41619_()) {
                    foods.add(food);
                }
            }
            return foods;
        }

        // Fallback for stacks that only carry the single-food key.
        if (tag.m_128425_(FOOD_TAG, 10)) {
            ItemStack legacyFood = ItemStack.m_41712_(tag.m_128469_(FOOD_TAG));
            if (!legacyFood.m_41619_()) {
                foods.add(legacyFood);
            }
        }

        return foods;
    }

    /**
     * Writes foodStack at count 1 under "Food" and removes "Foods", which is needed because
     * getFoods would otherwise keep returning the list and hide this entry.
     */
    public static void setFood(ItemStack packageStack, ItemStack foodStack) {
        CompoundTag tag = packageStack.m_41784_();
        tag.m_128365_(FOOD_TAG, foodStack.m_255036_(1).m_41739_(new CompoundTag()));
        tag.m_128473_(FOODS_TAG);
    }

    /**
     * Removes both keys so getFoods returns an empty list; a stack without a tag is left as is.
     */
    public static void clearFood(ItemStack packageStack) {
        if (packageStack.m_41782_()) {
            packageStack.m_41783_().m_128473_(FOOD_TAG);
            packageStack.m_41783_().m_128473_(FOODS_TAG);
        }
    }

    /**
     * Slot i gets the i-th food at count 1, or an empty stack; with two foods, slots 0 and 1 are
     * filled and slot 2 is set empty, clearing anything left there.
     */
    public static void loadFoods(ItemStack packageStack, Container container) {
        List<ItemStack> foods = getFoods(packageStack);
        for (int i = 0; i < SLOT_COUNT; i++) {
            container.m_6836_(i, i < foods.size() ? foods.get(i).m_255036_(1) : ItemStack.f_41583_);
        }
    }

    /**
     * Compacts the container: slots holding bread, nothing and apple store the list bread, apple,
     * so apple is loaded into slot 1 next time.
     */
    public static void saveFoods(ItemStack packageStack, Container container) {
        CompoundTag tag = packageStack.m_41784_();
        ListTag list = new ListTag();
        for (int i = 0; i < SLOT_COUNT; i++) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_()) {
                list.add(stack.m_255036_(1).m_41739_(new CompoundTag()));
            }
        }

        // Dropping "Food" keeps an old single entry from reappearing; with an empty list both keys
        // are gone and getFoods returns an empty list.
        tag.m_128473_(FOOD_TAG);
        if (list.isEmpty()) {
            tag.m_128473_(FOODS_TAG);
        } else {
            tag.m_128365_(FOODS_TAG, list);
        }
    }
}
