// Stand-in for Forge 47 (stubs/, not Forge's code): only what the mod calls, under the names it uses.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * These registries are plain in-memory maps that exist from class load and are never frozen or
 * synced, unlike Forge's, which its registry manager builds and locks once loading ends.
 */
public class ForgeRegistries {
    public static final ForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(ResourceKey.registryKey(new ResourceLocation("block")));
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>(ResourceKey.registryKey(new ResourceLocation("item")));
    public static final ForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new ForgeRegistry<>(ResourceKey.registryKey(new ResourceLocation("block_entity_type")));
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(ResourceKey.registryKey(new ResourceLocation("entity_type")));
    public static final ForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>(ResourceKey.registryKey(new ResourceLocation("menu")));
    /** Vanilla's creative tab registry (Registries.CREATIVE_MODE_TAB), kept here with the others. */
    public static final ForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>(Registries.f_279569_);

    /** The registries in the order the loader fills them. */
    public static final List<ForgeRegistry<?>> ALL = List.of(BLOCKS, ITEMS, BLOCK_ENTITY_TYPES, ENTITY_TYPES, MENU_TYPES, CREATIVE_MODE_TABS);

    @SuppressWarnings("unchecked")
    static <T> ForgeRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        for (ForgeRegistry<?> registry : ALL) {
            if (registry.getRegistryKey().equals(key)) return (ForgeRegistry<T>) registry;
        }
        throw new IllegalArgumentException("Unknown registry " + key);
    }
}
