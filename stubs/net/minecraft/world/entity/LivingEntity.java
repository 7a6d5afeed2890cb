// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    public float f_20883_, f_20884_, f_20885_, f_20886_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.m_22297_(type);
        if (attributes == null) throw new IllegalStateException("No attributes registered for " + type.m_20675_());
    }

    /**
     * Gives the supplier's fixed base value, unlike the game, whose attribute map also applies
     * modifiers.
     */
    public double m_21133_(Attribute attribute) { return attributes.m_22245_(attribute); }

    public abstract ItemStack m_21120_(InteractionHand hand);

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    @Override
    public boolean m_6094_() { return m_6084_(); }
}
