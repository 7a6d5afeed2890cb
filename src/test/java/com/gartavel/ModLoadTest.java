/*
 * Boots the game host and checks that every piece the mod registers is in place. It checks
 * registry contents under the restaurantmanager namespace, default attributes of the customer
 * entity types, the creative tab, the network channel, the event bus subscribers, the client
 * renderers, screens and tooltip factory, and the food scanner. Each registry check compares whole
 * sets of bare names, so adding or removing an entry anywhere makes this test fail until the
 * matching literal is updated.
 */
package com.gartavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartavel.block.RestaurantSignProtectionEvents;
import com.gartavel.client.CustomerRenderer;
import com.gartavel.client.PlateBlockEntityRenderer;
import com.gartavel.entity.CustomerSpawnEvents;
import com.gartavel.food.FoodRegistryScanner;
import com.gartavel.item.FoodListTooltipComponent;
import com.gartavel.network.ModNetwork;
import com.gartavel.seating.SeatingDebugEvents;
import com.gartavel.setup.ModBlockEntities;
import com.gartavel.setup.ModCreativeTabs;
import com.gartavel.setup.ModEntities;
import com.gartavel.setup.ModMenus;

import host.Game;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.ClientTooltipComponentManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    /**
     * Keeps only the ids whose m_135827_ part equals "restaurantmanager" and maps each to its
     * m_135815_ part. The result is a set of bare names that can be compared with Set.of literals;
     * repeats collapse and order is lost.
     */
    private static Set<String> modEntries(ForgeRegistry<?> registry) {
        return registry.entries().keySet().stream()
                .filter(id -> id.m_135827_().equals("restaurantmanager"))
                .map(ResourceLocation::m_135815_)
                .collect(Collectors.toSet());
    }

    @Test
    void theModLoadsAsForgeLoadsIt() {
        // Every registry, bus and client check below reads state that this start call sets up, so
        // it must run first.
        Game.start();

        assertEquals(Set.of("restaurant_sign", "plate", "cash_register", "door_bell"), modEntries(ForgeRegistries.BLOCKS));
        assertEquals(Set.of("restaurant_sign", "plate", "cash_register", "door_bell", "restaurant_menu",
                "table_link_tool", "counter_tool", "takeout_package"), modEntries(ForgeRegistries.ITEMS));
        // Only two names are expected here, so the cash register and door bell blocks must stay
        // without a block entity type of their own.
        assertEquals(Set.of("restaurant_sign", "plate"), modEntries(ForgeRegistries.BLOCK_ENTITY_TYPES));
        assertEquals(Set.of("customer_entity", "dine_in_customer", "takeout_customer"), modEntries(ForgeRegistries.ENTITY_TYPES));
        // Each customer type needs default attributes registered; the failure message names the
        // failing type through m_20675_.
        for (EntityType<?> type : ModEntities.customerTypes()) {
            assertTrue(DefaultAttributes.m_22301_(type), "attributes of " + type.m_20675_());
        }
        assertEquals(Set.of("takeout_package", "plate"), modEntries(ForgeRegistries.MENU_TYPES));
        assertEquals("Restaurant Manager", ModCreativeTabs.RESTAURANT_MANAGER.get().m_40786_().getString());
        // Turns each tab stack into the path of its item's registry key. The comparison below then
        // requires every mod item to appear in the tab and the tab to hold no path outside that
        // set. Set.copyOf hides repeated tab entries, so a duplicate would not fail.
        List<String> tabItems = ModCreativeTabs.RESTAURANT_MANAGER.get().m_261235_().stream()
                .map(stack -> ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_()).toList();
        assertEquals(modEntries(ForgeRegistries.ITEMS), Set.copyOf(tabItems));

        // The exact count of message types on the channel, so each new packet class means raising
        // this number.
        assertEquals(14, ModNetwork.CHANNEL.messageTypes().size());
        // The cast is needed to reach isRegistered, which checks that the three event classes are
        // subscribed on the Forge bus.
        EventBus forgeBus = (EventBus) MinecraftForge.EVENT_BUS;
        assertTrue(forgeBus.isRegistered(CustomerSpawnEvents.class));
        assertTrue(forgeBus.isRegistered(SeatingDebugEvents.class));
        assertTrue(forgeBus.isRegistered(RestaurantSignProtectionEvents.class));

        // Each customer type must resolve to a CustomerRenderer when built with the client's
        // m_91087_().f_91062_ as the context argument.
        for (EntityType<?> type : ModEntities.customerTypes()) {
            assertInstanceOf(CustomerRenderer.class, EntityRenderers.create(type, Minecraft.m_91087_().f_91062_));
        }
        assertInstanceOf(PlateBlockEntityRenderer.class, BlockEntityRenderers.create(ModBlockEntities.PLATE.get()));
        assertTrue(MenuScreens.hasScreen(ModMenus.PLATE.get()));
        assertTrue(MenuScreens.hasScreen(ModMenus.TAKEOUT_PACKAGE.get()));
        assertTrue(ClientTooltipComponentManager.hasFactory(FoodListTooltipComponent.class));
        assertTrue(FoodRegistryScanner.hasEdibleFoods());
        // Looks up a food stack by name through the scanner and checks the display name of a fresh
        // stack of its item.
        assertEquals("Bread", new ItemStack(FoodRegistryScanner.findFoodStack("bread").m_41720_()).m_41786_().getString());
    }
}
