// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    private final String name;
    private final List<String> chat;
    public AbstractContainerMenu f_36096_;
    private boolean shiftKeyDown;

    protected Player(EntityType<? extends Player> type, Level level, String name, Inventory shared, List<String> chat) {
        super(type, level);
        this.name = name;
        this.inventory = shared == null ? new Inventory(this) : new Inventory(this, shared);
        this.chat = chat;
    }

    public Inventory m_150109_() { return inventory; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.m_8020_(Inventory.OFFHAND_SLOT);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        inventory.m_6836_(hand == InteractionHand.MAIN_HAND ? inventory.f_35977_ : Inventory.OFFHAND_SLOT, stack);
    }

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean sneaking) { this.shiftKeyDown = sneaking; }
    /** Players play in survival. */
    public boolean m_7500_() { return false; }

    /** A message for the player: the chat line, or the line over the hotbar. */
    public void m_5661_(Component message, boolean overlay) { chat.add(message.getString()); }

    public void m_213846_(Component message) { chat.add(message.getString()); }

    /** What the player has read, oldest first. */
    public List<String> chat() { return chat; }

    public static List<String> newChat() { return new ArrayList<>(); }
}
