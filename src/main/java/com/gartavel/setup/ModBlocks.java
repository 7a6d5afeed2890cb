/*
 * Declares the four blocks of the mod through one deferred register. No block object is built
 * until BLOCKS is attached to the mod event bus and Forge fires block registration, so everything
 * here is reached through RegistryObject handles.
 */
package com.gartavel.setup;

import com.gartavel.block.CashRegisterBlock;
import com.gartavel.block.DoorBellBlock;
import com.gartavel.block.PlateBlock;
import com.gartavel.block.RestaurantSignBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    /**
     * The ids registered here, such as "plate" and "restaurant_sign", are reused as item ids in
     * ModItems and as block entity ids in ModBlockEntities.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "restaurantmanager");

    /**
     * Every block uses the same property chain and differs only in the float passed to m_60978_:
     * 2.0 here, 0.3 for the plate, 1.5 for the cash register and 0.4 for the door bell.
     */
    public static final RegistryObject<Block> RESTAURANT_SIGN = BLOCKS.register("restaurant_sign",
            () -> new RestaurantSignBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(2.0f).m_60955_()));

    public static final RegistryObject<Block> PLATE = BLOCKS.register("plate",
            () -> new PlateBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(0.3f).m_60955_()));

    public static final RegistryObject<Block> CASH_REGISTER = BLOCKS.register("cash_register",
            () -> new CashRegisterBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(1.5f).m_60955_()));

    public static final RegistryObject<Block> DOOR_BELL = BLOCKS.register("door_bell",
            () -> new DoorBellBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(0.4f).m_60955_()));
}
