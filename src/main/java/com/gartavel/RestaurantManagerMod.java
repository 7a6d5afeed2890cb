/*
 * Sets up the mod when it loads. The constructor attaches the block, item, block entity, entity,
 * menu and creative tab registers to the mod event bus, so their entries are registered at the
 * proper stage. It then subscribes this instance for mod-bus lifecycle events. Finally it puts the
 * customer spawn, seating debug and sign protection handlers on the global Forge bus, where they
 * receive gameplay events.
 */
package com.gartavel;

import com.gartavel.block.RestaurantSignProtectionEvents;
import com.gartavel.entity.CustomerEntity;
import com.gartavel.entity.CustomerSpawnEvents;
import com.gartavel.food.FoodRegistryScanner;
import com.gartavel.network.ModNetwork;
import com.gartavel.seating.SeatingDebugEvents;
import com.gartavel.setup.ModBlockEntities;
import com.gartavel.setup.ModBlocks;
import com.gartavel.setup.ModCreativeTabs;
import com.gartavel.setup.ModEntities;
import com.gartavel.setup.ModItems;
import com.gartavel.setup.ModMenus;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("restaurantmanager")
public class RestaurantManagerMod {
    public RestaurantManagerMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModCreativeTabs.CREATIVE_TABS.register(modBus);
        // Without this, the two @SubscribeEvent methods below would never run, and customer entity
        // types would get no attributes.
        modBus.register(this);

        MinecraftForge.EVENT_BUS.register(new CustomerSpawnEvents());
        MinecraftForge.EVENT_BUS.register(new SeatingDebugEvents());
        MinecraftForge.EVENT_BUS.register(new RestaurantSignProtectionEvents());
    }

    @SubscribeEvent
    public void registerAttributes(EntityAttributeCreationEvent event) {
        // Each type from customerTypes gets its own copy of the attributes built from
        // CustomerEntity.createAttributes, so every customer variant has the same base values.
        for (EntityType<? extends CustomerEntity> type : ModEntities.customerTypes()) {
            event.put(type, CustomerEntity.createAttributes().m_22265_());
        }
    }

    @SubscribeEvent
    public void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the lambda to the main thread after parallel setup, so network setup
        // and the food scan run there, in that order.
        event.enqueueWork(() -> {
            ModNetwork.setup();
            FoodRegistryScanner.scanEdibleFoods();
        });
    }
}
