/*
 * Registers the menu types for the takeout package and the plate, each built through
 * IForgeMenuType.create from its menu class's constructor.
 */
package com.gartavel.setup;

import com.gartavel.menu.PlateMenu;
import com.gartavel.menu.TakeoutPackageMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "restaurantmanager");

    /**
     * IForgeMenuType.create expects a factory that also receives a FriendlyByteBuf. The referenced
     * constructor must therefore accept the window id, the player inventory and that buffer.
     */
    public static final RegistryObject<MenuType<TakeoutPackageMenu>> TAKEOUT_PACKAGE =
            MENUS.register("takeout_package", () ->
                    IForgeMenuType.create(TakeoutPackageMenu::new));

    /** Plate container. */
    public static final RegistryObject<MenuType<PlateMenu>> PLATE =
            MENUS.register("plate", () ->
                    IForgeMenuType.create(PlateMenu::new));
}
