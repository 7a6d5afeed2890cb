/*
 * Registers three customer entity types in MobCategory.MISC and exposes them together through
 * customerTypes(). CUSTOMER and DINE_IN_CUSTOMER are built from the same DineInCustomerEntity
 * constructor and differ only in their ids. TAKEOUT_CUSTOMER uses TakeoutCustomerEntity. All three
 * pass identical arguments to m_20699_ and m_20702_.
 */
package com.gartavel.setup;

import com.gartavel.entity.CustomerEntity;
import com.gartavel.entity.DineInCustomerEntity;
import com.gartavel.entity.TakeoutCustomerEntity;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "restaurantmanager");

    /**
     * The string passed to m_20712_ repeats the namespace and registry id, giving
     * "restaurantmanager:customer_entity". The other two types follow the same pattern.
     */
    public static final RegistryObject<EntityType<DineInCustomerEntity>> CUSTOMER =
            ENTITIES.register("customer_entity", () ->
                    EntityType.Builder.m_20704_(DineInCustomerEntity::new, MobCategory.MISC)
                            .m_20699_(0.6f, 1.95f)
                            .m_20702_(8)
                            .m_20712_("restaurantmanager:customer_entity"));

    public static final RegistryObject<EntityType<DineInCustomerEntity>> DINE_IN_CUSTOMER =
            ENTITIES.register("dine_in_customer", () ->
                    EntityType.Builder.m_20704_(DineInCustomerEntity::new, MobCategory.MISC)
                            .m_20699_(0.6f, 1.95f)
                            .m_20702_(8)
                            .m_20712_("restaurantmanager:dine_in_customer"));

    public static final RegistryObject<EntityType<TakeoutCustomerEntity>> TAKEOUT_CUSTOMER =
            ENTITIES.register("takeout_customer", () ->
                    EntityType.Builder.m_20704_(TakeoutCustomerEntity::new, MobCategory.MISC)
                            .m_20699_(0.6f, 1.95f)
                            .m_20702_(8)
                            .m_20712_("restaurantmanager:takeout_customer"));

    /** All types that represent a customer (dine-in + takeout). */
    public static List<EntityType<? extends CustomerEntity>> customerTypes() {
        // Each get() throws if entity types are not yet registered, so callers must run after
        // registration. List.of returns an unmodifiable list of exactly three types, and two of
        // them produce DineInCustomerEntity instances.
        return List.of(CUSTOMER.get(), DINE_IN_CUSTOMER.get(), TAKEOUT_CUSTOMER.get());
    }
}
