/*
 * Two-click tool that links a chair to a table. The first click marks a seat on a block that the
 * manager places in a restaurant, and stores its position in the tool's tag. The next click asks
 * the manager to link that seat to the clicked block, then marks the block as a table and records
 * the link. When the player's m_6144_ check is true, the click instead removes a seat or table
 * marker and its link, and drops any pending selection. All work happens server-side and only when
 * a player is present.
 */
package com.gartavel.item;

import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.seating.RestaurantSeatingApi;
import com.gartavel.seating.SeatingMarkSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

public class TableLinkToolItem extends Item {
    private static final String SELECTED_SEAT = "SelectedSeat";

    public TableLinkToolItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Without a server level and a player, nothing changes and SUCCESS is returned.
        if (!(context.m_43725_() instanceof ServerLevel level) || context.m_43723_() == null) {
            return InteractionResult.SUCCESS;
        }

        BlockPos clickedPos = context.m_8083_();
        ItemStack stack = context.m_43722_();
        RestaurantManager manager = RestaurantManager.get(level);
        if (context.m_43723_().m_6144_()) {
            SeatingMarkSavedData data = SeatingMarkSavedData.get(level);
            if (!data.isSeat(clickedPos) && !data.isTable(clickedPos)) {
                context.m_43723_().m_5661_(Component.m_237113_("No chair or table marker found here."), true);
                return InteractionResult.CONSUME;
            }

            // The marker kind is read before clearing, because afterwards neither check can tell
            // which one was removed.
            boolean wasSeat = data.isSeat(clickedPos);
            manager.removeSeatTableLinkAt(clickedPos);
            RestaurantSeatingApi.clearSeatOrTable(clickedPos, level);
            // Dropping the pending selection here keeps a later click from linking to a seat that
            // may just have been cleared.
            if (stack.m_41782_()) {
                stack.m_41783_().m_128473_(SELECTED_SEAT);
            }
            context.m_43723_().m_5661_(Component.m_237113_((wasSeat ? "Chair" : "Table") + " marker removed."), true);
            level.m_8767_(ParticleTypes.f_123762_, clickedPos.m_123341_() + 0.5, clickedPos.m_123342_() + 1.0, clickedPos.m_123343_() + 0.5,
                    8, 0.2, 0.2, 0.2, 0.0);
            return InteractionResult.CONSUME;
        }

        // A stored position means this click is the second one, which picks the table.
        if (stack.m_41782_() && stack.m_41783_().m_128441_(SELECTED_SEAT)) {
            BlockPos seatPos = NbtUtils.m_129239_(stack.m_41783_().m_128469_(SELECTED_SEAT));
            // On rejection the seat marked by the first click is unmarked and the selection is
            // cleared, so the player has to start again from a chair.
            if (manager.linkSeatToTable(seatPos, clickedPos).isEmpty()) {
                RestaurantSeatingApi.unmarkSeat(seatPos, level);
                stack.m_41783_().m_128473_(SELECTED_SEAT);
                context.m_43723_().m_5661_(Component.m_237113_("Chair and table must belong to the same restaurant."), true);
                return InteractionResult.CONSUME;
            }

            // The table is marked before the link is recorded in the seating data, and the
            // selection is then cleared for the next pair.
            RestaurantSeatingApi.markTable(clickedPos, level);
            RestaurantSeatingApi.linkSeatToTable(seatPos, clickedPos, level);
            stack.m_41783_().m_128473_(SELECTED_SEAT);
            context.m_43723_().m_5661_(Component.m_237113_("Chair " + formatPos(seatPos) + " linked to table " + formatPos(clickedPos) + "."), true);
            return InteractionResult.CONSUME;
        }

        // A first click is only accepted where findForLayoutBlock finds a restaurant for the
        // position.
        if (manager.findForLayoutBlock(clickedPos).isEmpty()) {
            context.m_43723_().m_5661_(Component.m_237113_("Chair must be inside or near a restaurant."), true);
            return InteractionResult.CONSUME;
        }

        RestaurantSeatingApi.markSeat(clickedPos, level);
        // The seat position lives in the stack's tag, so the pending selection stays on this tool
        // between the two clicks.
        stack.m_41784_().m_128365_(SELECTED_SEAT, NbtUtils.m_129224_(clickedPos));
        context.m_43723_().m_5661_(Component.m_237113_("Chair " + formatPos(clickedPos) + " selected. Now click a table."), true);
        return InteractionResult.CONSUME;
    }

    /**
     * Produces space-separated coordinates, for example "10 64 -3".
     */
    private static String formatPos(BlockPos pos) {
        return pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
    }
}
