// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 the hotbar), 4 armour slots and the offhand (slot 40). */
public class Inventory implements Container {
    public static final int OFFHAND_SLOT = 40;
    public final Player f_35978_;
    private final ItemStack[] items;
    public int f_35977_;

    public Inventory(Player player) { this(player, new ItemStack[41]); java.util.Arrays.fill(items, ItemStack.f_41583_); }

    /** An inventory showing the same contents as another one (the client player's view of its server player). */
    public Inventory(Player player, Inventory shared) { this(player, shared.items); }

    private Inventory(Player player, ItemStack[] items) { this.f_35978_ = player; this.items = items; }

    public int m_6643_() { return items.length; }
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_; }
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
    public void m_6596_() { }
    public ItemStack m_36056_() { return items[f_35977_]; }

    /** Adds to matching stacks, then empty slots; what does not fit stays in the stack. */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack current = items[i];
            if (!current.m_41619_() && ItemStack.m_150942_(current, stack) && current.m_41613_() < current.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), current.m_41741_() - current.m_41613_());
                current.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (items[i].m_41619_()) {
                int moved = Math.min(stack.m_41613_(), stack.m_41741_());
                items[i] = stack.m_255036_(moved);
                stack.m_41774_(moved);
            }
        }
        return stack.m_41619_();
    }

    /** Adds the stack, dropping what does not fit at the player's feet. */
    public void m_150079_(ItemStack stack) {
        if (!m_36054_(stack)) f_35978_.m_19983_(stack.m_41777_());
        if (!stack.m_41619_()) stack.m_41764_(0);
    }
}
