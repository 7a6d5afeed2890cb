/*
 * Registers the block entity types for the restaurant sign and the plate under the
 * restaurantmanager namespace, each bound to the matching block from ModBlocks.
 */
package com.gartavel.setup;

import com.gartavel.block.PlateBlockEntity;
import com.gartavel.block.RestaurantSignBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "restaurantmanager");

    /**
     * The supplier calls ModBlocks.RESTAURANT_SIGN.get(), so it can only run once blocks are
     * registered. Forge's deferred registration calls it later, not when this class loads.
     */
    public static final RegistryObject<BlockEntityType<RestaurantSignBlockEntity>> RESTAURANT_SIGN =
            BLOCK_ENTITIES.register("restaurant_sign", () ->
                    BlockEntityType.Builder.m_155273_(RestaurantSignBlockEntity::new,
                            ModBlocks.RESTAURANT_SIGN.get()).m_58966_(null));

    /**
     * The id "plate" is the same one the block uses in ModBlocks and the item uses in ModItems.
     */
    public static final RegistryObject<BlockEntityType<PlateBlockEntity>> PLATE =
            BLOCK_ENTITIES.register("plate", () ->
                    BlockEntityType.Builder.m_155273_(PlateBlockEntity::new,
                            ModBlocks.PLATE.get()).m_58966_(null));
}
