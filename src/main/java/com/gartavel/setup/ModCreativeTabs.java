/*
 * Builds one creative tab with a title from a translation key, the restaurant sign item as its
 * icon, and every item registered in ModItems as its contents. All item lookups sit inside
 * lambdas, so they run only when the tab calls them, after item registration, and never when this
 * class loads.
 */
package com.gartavel.setup;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.f_279569_, "restaurantmanager");

    public static final RegistryObject<CreativeModeTab> RESTAURANT_MANAGER =
            CREATIVE_TABS.register("restaurant_manager", () ->
                    CreativeModeTab.builder()
                            .m_257941_(Component.m_237115_("creativetab.restaurantmanager.restaurant_manager"))
                            .m_257737_(() -> new ItemStack(ModItems.RESTAURANT_SIGN.get()))
                            .m_257501_((parameters, output) -> {
                                // The eight output calls cover each entry of ModItems in this
                                // order. A newly registered item is not passed to this tab unless
                                // a line is added here.
                                output.m_246326_(ModItems.RESTAURANT_SIGN.get());
                                output.m_246326_(ModItems.PLATE.get());
                                output.m_246326_(ModItems.CASH_REGISTER.get());
                                output.m_246326_(ModItems.DOOR_BELL.get());
                                output.m_246326_(ModItems.RESTAURANT_MENU.get());
                                output.m_246326_(ModItems.TABLE_LINK_TOOL.get());
                                output.m_246326_(ModItems.COUNTER_TOOL.get());
                                output.m_246326_(ModItems.TAKEOUT_PACKAGE.get());
                            })
                            .m_257652_());
}
