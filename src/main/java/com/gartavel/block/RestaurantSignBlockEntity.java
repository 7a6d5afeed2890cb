/*
 * Holds the restaurant UUID that links one placed sign to a restaurant, with null meaning
 * unlinked. The value is written under RESTAURANT_ID_KEY only when it is set, and read back as
 * null when that key is missing, so an unlinked sign survives saving and loading.
 */
package com.gartavel.block;

import com.gartavel.setup.ModBlockEntities;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RestaurantSignBlockEntity extends BlockEntity {
    /**
     * Shared with the sign item's tag, so the same key carries the link between a placed block and
     * a dropped item.
     */
    public static final String RESTAURANT_ID_KEY = "RestaurantId";

    private UUID restaurantId;

    public RestaurantSignBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.RESTAURANT_SIGN.get(), pos, blockState);
    }

    public Optional<UUID> getRestaurantId() {
        return Optional.ofNullable(this.restaurantId);
    }

    public void setRestaurantId(UUID restaurantId) {
        this.restaurantId = restaurantId;
        // m_6596_ flags the change after every update.
        this.m_6596_();
    }

    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // An absent key clears any earlier value instead of keeping it.
        this.restaurantId = tag.m_128403_(RESTAURANT_ID_KEY) ? tag.m_128342_(RESTAURANT_ID_KEY) : null;
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (this.restaurantId != null) {
            tag.m_128362_(RESTAURANT_ID_KEY, this.restaurantId);
        }
    }
}
