/*
 * Registers client-only hooks on the mod event bus for the restaurantmanager mod. These are entity
 * and block-entity renderers, screens for two container menu types, and a tooltip renderer
 * factory. Each handler runs once when Forge fires its event, and none of them keeps state.
 */
package com.gartavel.client;

import com.gartavel.item.FoodListTooltipComponent;
import com.gartavel.setup.ModBlockEntities;
import com.gartavel.setup.ModEntities;
import com.gartavel.setup.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "restaurantmanager", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {
    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // All three customer entity types share one renderer class, so skins, patience icons and
        // the seated pose work the same for each.
        event.registerEntityRenderer(ModEntities.CUSTOMER.get(), CustomerRenderer::new);
        event.registerEntityRenderer(ModEntities.DINE_IN_CUSTOMER.get(), CustomerRenderer::new);
        event.registerEntityRenderer(ModEntities.TAKEOUT_CUSTOMER.get(), CustomerRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.PLATE.get(), PlateBlockEntityRenderer::new);
    }

    @SubscribeEvent
    public static void registerMenuScreens(FMLClientSetupEvent event) {
        // Screen factories are registered inside enqueueWork so they run on the main thread rather
        // than during parallel mod setup.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(ModMenus.TAKEOUT_PACKAGE.get(), (menu, inventory, title) ->
                    new TakeoutPackageScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenus.PLATE.get(), (menu, inventory, title) ->
                    new PlateScreen(menu, inventory, title));
        });
    }

    @SubscribeEvent
    public static void registerTooltipComponents(RegisterClientTooltipComponentFactoriesEvent event) {
        // Ties the common tooltip data class to its client renderer. The factory receives that
        // component and builds a FoodListClientTooltip from it.
        event.register(FoodListTooltipComponent.class, FoodListClientTooltip::new);
    }
}
