// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Level level;
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hit;

    public UseOnContext(Level level, @Nullable Player player, InteractionHand hand, BlockHitResult hit) {
        this.level = level; this.player = player; this.hand = hand; this.hit = hit;
    }

    public Level m_43725_() { return level; }
    @Nullable public Player m_43723_() { return player; }
    public InteractionHand m_43724_() { return hand; }
    /**
     * Reads the hand's current stack on each call, while the game's class returns the stack it
     * stored when it was built.
     */
    public ItemStack m_43722_() { return player == null ? ItemStack.f_41583_ : player.m_21120_(hand); }
    public BlockPos m_8083_() { return hit.m_82425_(); }
    public Direction m_43719_() { return hit.m_82434_(); }
    protected BlockHitResult hit() { return hit; }

    /** The player's horizontal facing. */
    public Direction m_8125_() { return player == null ? Direction.NORTH : Direction.fromYaw(player.m_146908_()); }
}
