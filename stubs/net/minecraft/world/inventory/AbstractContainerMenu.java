// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    @Nullable private final MenuType<?> menuType;
    public final int f_38840_;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) { this.menuType = menuType; this.f_38840_ = containerId; }

    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    /**
     * This stub always puts the carried stack back into the inventory, while the game drops it
     * instead when the player is dead or disconnected.
     */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            player.m_150109_().m_150079_(carried);
            carried = ItemStack.f_41583_;
        }
    }

    public ItemStack m_142621_() { return carried; }

    /** A click on a slot: shift-click quick-moves it; a plain click picks up, places (as far as the slot allows) or swaps. */
    public void m_150399_(int index, int button, ClickType type, Player player) {
        // The button is ignored here and every type other than QUICK_MOVE acts as a plain left
        // click, whereas the game also handles right-click halving, swaps, throws, cloning,
        // collect-all and drag placement.
        Slot slot = f_38839_.get(index);
        if (type == ClickType.QUICK_MOVE) {
            m_7648_(player, index);
            return;
        }
        ItemStack inSlot = slot.m_7993_();
        if (carried.m_41619_()) {
            if (!inSlot.m_41619_()) {
                carried = inSlot;
                slot.m_269060_(ItemStack.f_41583_);
            }
        } else if (slot.m_5857_(carried)) {
            if (inSlot.m_41619_()) {
                int moved = Math.min(carried.m_41613_(), slot.m_5866_(carried));
                slot.m_269060_(carried.m_41620_(moved));
            } else if (ItemStack.m_150942_(inSlot, carried)) {
                int moved = Math.min(carried.m_41613_(), slot.m_5866_(carried) - inSlot.m_41613_());
                if (moved > 0) {
                    inSlot.m_41769_(moved);
                    carried.m_41774_(moved);
                    slot.m_6654_();
                }
            } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                slot.m_269060_(carried);
                carried = inSlot;
            }
        }
    }

    /** Moves the stack into the slots from start to end (backwards if reverse): first onto the same items, then into empty slots that take it. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack target = slot.m_7993_();
                if (!target.m_41619_() && ItemStack.m_150942_(stack, target)) {
                    int room = slot.m_5866_(target) - target.m_41613_();
                    int amount = Math.min(room, stack.m_41613_());
                    if (amount > 0) {
                        target.m_41769_(amount);
                        stack.m_41774_(amount);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        // This loop keeps filling empty slots until the stack is used up, whereas the game places
        // into the first suitable empty slot and then stops.
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i);
            if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
            slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
            moved = true;
        }
        return moved;
    }
}
