/*
 * Item storing a restaurant menu in its own tag: a title, a MenuCategory, and a list of item ids.
 * Using it on the client opens the editor from ClientRestaurantScreens for the held stack; the
 * server only returns a result. The getters fall back to a blank title, MAIN_DISH, and an empty
 * list when the stack has no tag. saveMenu rewrites all three keys together.
 */
package com.gartavel.item;

import com.gartavel.client.ClientRestaurantScreens;
import com.gartavel.restaurant.MenuCategory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class RestaurantMenuItem extends Item {
    private static final String TITLE_KEY = "RestaurantMenuTitle";
    private static final String CATEGORY_KEY = "RestaurantMenuCategory";
    private static final String ITEMS_KEY = "RestaurantMenuItems";

    public RestaurantMenuItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.m_5776_()) {
            // DistExecutor runs the screen call only on the client distribution, so the client
            // screen class is not touched on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientRestaurantScreens.openMenuItemEditor(hand, stack));
        }
        // The client-side flag is passed through, so the client and server report different
        // results for the same use.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        String title = getMenuTitle(stack);
        List<ResourceLocation> items = getMenuItems(stack);
        // A blank title adds no line, while the category and item-count lines are always shown. An
        // untagged stack shows MAIN_DISH and "0 menu item(s)".
        if (!title.isBlank()) {
            tooltip.add(Component.m_237113_(title).m_130940_(ChatFormatting.GOLD));
        }
        tooltip.add(Component.m_237113_(getMenuCategory(stack).getDisplayName()).m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237113_(items.size() + " menu item(s)").m_130940_(ChatFormatting.GRAY));
    }

    public static String getMenuTitle(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? "" : tag.m_128461_(TITLE_KEY);
    }

    public static MenuCategory getMenuCategory(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? MenuCategory.MAIN_DISH : MenuCategory.byName(tag.m_128461_(CATEGORY_KEY));
    }

    public static List<ResourceLocation> getMenuItems(ItemStack stack) {
        List<ResourceLocation> items = new ArrayList<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return items;
        }

        // The list is read by element type. Strings that ResourceLocation.m_135820_ turns into
        // null are dropped, so the result can be shorter than the stored list.
        ListTag list = tag.m_128437_(ITEMS_KEY, 8);
        for (int i = 0; i < list.size(); i++) {
            ResourceLocation id = ResourceLocation.m_135820_(list.m_128778_(i));
            if (id != null) {
                items.add(id);
            }
        }
        return items;
    }

    public static void saveMenu(ItemStack stack, String title, MenuCategory category, List<ResourceLocation> items) {
        CompoundTag tag = stack.m_41784_();
        // A null title is stored as an empty string, and any other title is trimmed, so "  Lunch "
        // becomes "Lunch".
        tag.m_128359_(TITLE_KEY, title == null ? "" : title.trim());
        // The enum constant name is stored, and getMenuCategory turns it back into a value through
        // MenuCategory.byName.
        tag.m_128359_(CATEGORY_KEY, (category == null ? MenuCategory.MAIN_DISH : category).name());
        ListTag list = new ListTag();
        // The stored list is replaced in full by the given ids, in order and with duplicates kept.
        // items must not be null.
        for (ResourceLocation item : items) {
            list.add(StringTag.m_129297_(item.toString()));
        }
        tag.m_128365_(ITEMS_KEY, list);
    }
}
