/*
 * Block entity that stores the foods placed on a plate and keeps the block's FILLED state in step
 * with them. setMeals and clearMeals rewrite the list and then call changed. changed marks the
 * entity and, when the level's m_5776_() is false, writes the new state and sends a block update.
 * The list is saved and loaded under the Foods key, and m_5995_ and m_58483_ provide the data for
 * client updates.
 */
package com.gartavel.block;

import com.gartavel.setup.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class PlateBlockEntity extends BlockEntity {
    private static final String FOODS_TAG = "Foods";

    private final List<ItemStack> meals = new ArrayList<>();

    public PlateBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.PLATE.get(), pos, blockState);
    }

    public List<ItemStack> getMeals() {
        // Returns the backing list itself, and edits made through it do not call changed(), so
        // FILLED is not updated for them.
        return meals;
    }

    public boolean hasMeals() {
        return !meals.isEmpty();
    }

    public void setMeals(List<ItemStack> foods) {
        // The list is cleared first, so setMeals replaces the meals instead of adding to them.
        meals.clear();
        for (ItemStack food : foods) {
            if (!food.m_41619_()) {
                // Empty stacks are dropped and each other stack is stored through m_255036_(1). A
                // list holding only empty stacks therefore leaves the plate with no meals and
                // FILLED false.
                meals.add(food.m_255036_(1));
            }
        }
        changed();
    }

    public void clearMeals() {
        meals.clear();
        changed();
    }

    // FILLED follows the meals; the client gets both through one block update
    private void changed() {
        this.m_6596_();
        if (this.m_58904_() != null && !this.m_58904_().m_5776_()) {
            BlockState state = this.m_58900_();
            // FILLED is written only when the current state has that property; any other state is
            // passed on unchanged. For example, clearing a filled plate turns FILLED from true to
            // false.
            BlockState newState = state.m_61138_(PlateBlock.FILLED) ? state.m_61124_(PlateBlock.FILLED, hasMeals()) : state;
            // The state is written before the update call, which is given both the old and the new
            // state.
            this.m_58904_().m_7731_(this.m_58899_(), newState, 1);
            this.m_58904_().m_7260_(this.m_58899_(), state, newState, 3);
        }
    }

    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Clearing before reading makes a load replace the meals held in memory instead of
        // appending to them.
        meals.clear();
        // Type 10 is the NBT compound type, so only compound entries of the Foods list are read.
        // Entries that read back as empty stacks are dropped.
        ListTag list = tag.m_128437_(FOODS_TAG, 10);
        for (int i = 0; i < list.size(); i++) {
            ItemStack food = ItemStack.m_41712_(list.m_128728_(i));
            if (!food.m_41619_()) {
                meals.add(food);
            }
        }
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ListTag list = new ListTag();
        for (ItemStack meal : meals) {
            list.add(meal.m_41739_(new CompoundTag()));
        }
        // The list is written even when it is empty, so a cleared plate saves an empty Foods list
        // and loads back with no meals.
        tag.m_128365_(FOODS_TAG, list);
    }

    public CompoundTag m_5995_() {
        return this.m_187482_();
    }

    public ClientboundBlockEntityDataPacket m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
