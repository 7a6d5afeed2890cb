/*
 * Edits the food held by the plate stack in one hand through three food slots above the player's
 * main inventory and hotbar. The constructor captures that stack, fills the container with
 * PlateItem.loadFoods, and every container change, every shift-click move and closing the menu
 * write the container back into the captured stack with PlateItem.saveFoods. Slots are added in a
 * fixed order: 0 to 2 for the plate, 3 to 29 for the main inventory, 30 to 38 for the hotbar, and
 * m_7648_ relies on that order. m_6875_ keeps the menu valid only while that same stack object is
 * still in the hand and is still ModItems.PLATE.
 */
package com.gartavel.menu;

import com.gartavel.item.PlateItem;
import com.gartavel.setup.ModItems;
import com.gartavel.setup.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class PlateMenu extends AbstractContainerMenu {
    private static final int PLATE_SLOT_COUNT = 3;

    private final InteractionHand hand;
    /**
     * The stack object in hand when the menu was built; every save writes into it and m_6875_
     * compares against it by identity.
     */
    private final ItemStack plate;
    private final Container plateContainer;

    public PlateMenu(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        this(containerId, inventory, buffer.m_130066_(InteractionHand.class));
    }

    public PlateMenu(int containerId, Inventory inventory, InteractionHand hand) {
        super(ModMenus.PLATE.get(), containerId);
        this.hand = hand;
        this.plate = inventory.f_35978_.m_21120_(hand);
        // Overriding m_6596_ makes each change to the container save into the plate right after
        // the base handling.
        this.plateContainer = new SimpleContainer(PLATE_SLOT_COUNT) {
            @Override
            public void m_6596_() {
                super.m_6596_();
                PlateMenu.this.savePlate(inventory.f_35978_);
            }
        };

        PlateItem.loadFoods(inventory.f_35978_.m_21120_(hand), this.plateContainer);

        // Food slots go first so that their menu indexes are 0 to 2, below PLATE_SLOT_COUNT.
        this.m_38897_(new FoodSlot(this.plateContainer, 0, 59, 63));
        this.m_38897_(new FoodSlot(this.plateContainer, 1, 121, 63));
        this.m_38897_(new FoodSlot(this.plateContainer, 2, 183, 63));

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Inventory index is column + row * 9 + 9, so row 0 column 0 maps to 9 and row 2
                // column 8 maps to 35, at menu indexes 3 to 29.
                this.m_38897_(new Slot(inventory, column + row * 9 + 9, 48 + column * 18, 153 + row * 18));
            }
        }

        for (int column = 0; column < 9; column++) {
            // Hotbar inventory indexes 0 to 8 become menu indexes 30 to 38.
            this.m_38897_(new Slot(inventory, column, 48 + column * 18, 211));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return player.m_21120_(hand) == plate && plate.m_41720_() == ModItems.PLATE.get();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);

        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            result = stack.m_41777_();

            if (index < PLATE_SLOT_COUNT) {
                // From a plate slot the stack moves into the player slots, from index 3 to the
                // end, filled starting from the last slot.
                if (!this.m_38903_(stack, PLATE_SLOT_COUNT, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else {
                // Only stacks for which m_41614_ is true move into the plate, the same test
                // FoodSlot applies; anything else returns an empty stack.
                if (!stack.m_41614_()) {
                    return ItemStack.f_41583_;
                }

                if (!this.m_38903_(stack, 0, PLATE_SLOT_COUNT, false)) {
                    return ItemStack.f_41583_;
                }
            }

            // An emptied source slot is set empty explicitly; otherwise only m_6654_ is called on
            // it.
            if (stack.m_41619_()) {
                slot.m_269060_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }

            // Saves after each successful move.
            this.savePlate(player);
            return result;
        }

        return result;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        this.savePlate(player);
    }

    /**
     * Writes to the captured plate stack, not to whatever the player holds now.
     */
    private void savePlate(Player player) {
        PlateItem.saveFoods(plate, plateContainer);
    }

    /**
     * Accepts only stacks for which m_41614_ is true and, through m_6641_, holds at most one item
     * per slot.
     */
    private static class FoodSlot extends Slot {
        public FoodSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return stack.m_41614_();
        }

        @Override
        public int m_6641_() {
            return 1;
        }
    }
}
