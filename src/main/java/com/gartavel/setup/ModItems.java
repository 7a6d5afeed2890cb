/*
 * Registers the mod's eight items: block items for the four ModBlocks entries, plus four
 * standalone items for the menu, the two tools and the takeout package. The block items read their
 * block through get() inside suppliers, so they are only built after block registration.
 */
package com.gartavel.setup;

import com.gartavel.item.CounterToolItem;
import com.gartavel.item.PlateItem;
import com.gartavel.item.RestaurantMenuItem;
import com.gartavel.item.TableLinkToolItem;
import com.gartavel.item.TakeoutPackageItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "restaurantmanager");

    /**
     * The sign, cash register and door bell use a plain BlockItem with default properties. Only
     * the plate uses its own PlateItem class.
     */
    public static final RegistryObject<Item> RESTAURANT_SIGN = ITEMS.register("restaurant_sign",
            () -> new BlockItem(ModBlocks.RESTAURANT_SIGN.get(), new Item.Properties()));

    /**
     * m_41487_ receives 1 here and for the table link and counter tools, and 16 for the takeout
     * package. The other four items leave properties at their defaults.
     */
    public static final RegistryObject<Item> PLATE = ITEMS.register("plate",
            () -> new PlateItem(ModBlocks.PLATE.get(), new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> CASH_REGISTER = ITEMS.register("cash_register",
            () -> new BlockItem(ModBlocks.CASH_REGISTER.get(), new Item.Properties()));

    public static final RegistryObject<Item> DOOR_BELL = ITEMS.register("door_bell",
            () -> new BlockItem(ModBlocks.DOOR_BELL.get(), new Item.Properties()));

    /**
     * The menu, tools and takeout package take no block, so they do not depend on ModBlocks being
     * registered first.
     */
    public static final RegistryObject<Item> RESTAURANT_MENU = ITEMS.register("restaurant_menu",
            () -> new RestaurantMenuItem(new Item.Properties()));

    public static final RegistryObject<Item> TABLE_LINK_TOOL = ITEMS.register("table_link_tool",
            () -> new TableLinkToolItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> COUNTER_TOOL = ITEMS.register("counter_tool",
            () -> new CounterToolItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> TAKEOUT_PACKAGE = ITEMS.register("takeout_package",
            () -> new TakeoutPackageItem(new Item.Properties().m_41487_(16)));
}
