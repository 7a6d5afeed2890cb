/*
 * Draws debug particles for players holding the table link tool. Every 10 server ticks, for each
 * server level, each such player gets particles at nearby marked points and at the nearby
 * seat-table links of active restaurants. Marks come from SeatingMarkSavedData and links from
 * RestaurantManager, both fetched fresh on each pass. Every particle call is given the player it
 * is for.
 */
package com.gartavel.seating;

import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.restaurant.SeatTableLink;
import com.gartavel.setup.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class SeatingDebugEvents {

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs only in the END phase, and only when the server's counter from m_129921_ is a
        // multiple of 10 (0, 10, 20 and so on).
        if (event.phase != TickEvent.Phase.END || event.getServer().m_129921_() % 10 != 0) {
            return;
        }

        for (ServerLevel level : event.getServer().m_129785_()) {
            SeatingMarkSavedData data = SeatingMarkSavedData.get(level);
            RestaurantManager manager = RestaurantManager.get(level);
            for (ServerPlayer player : level.m_6907_()) {
                // Either hand counts; a player holding the tool in neither hand is skipped for
                // both marks and links.
                if (!isHoldingMarkTool(player.m_21205_()) && !isHoldingMarkTool(player.m_21206_())) {
                    continue;
                }

                for (MarkedPoint point : data.getAllPoints()) {
                    // Uses the same 576 squared-distance limit as isNearby, and in both a point at
                    // exactly 576 is still shown.
                    if (point.getPos().m_123331_(player.m_20183_()) > 576.0) {
                        continue;
                    }

                    // Seats are drawn 0.15 above their interaction position, which sits just below
                    // the block. Every other type is drawn at the top centre of its block, 1.05
                    // above the base, ignoring its interaction position.
                    if (point.getType() == MarkType.SEAT) {
                        level.m_8624_(player, ParticleTypes.f_123748_, true,
                                point.getInteractionPosition().f_82479_, point.getInteractionPosition().f_82480_ + 0.15, point.getInteractionPosition().f_82481_,
                                1, 0.05, 0.05, 0.05, 0.0);
                    } else {
                        level.m_8624_(player, ParticleTypes.f_123809_, true,
                                point.getPos().m_123341_() + 0.5, point.getPos().m_123342_() + 1.05, point.getPos().m_123343_() + 0.5,
                                1, 0.05, 0.05, 0.05, 0.0);
                    }
                }

                // Links come from the restaurants, not from the saved marks, and only active
                // restaurants are drawn.
                for (Restaurant restaurant : manager.getRestaurants()) {
                    if (!restaurant.isActive()) {
                        continue;
                    }

                    for (SeatTableLink link : restaurant.getSeatTableLinks()) {
                        // A link is shown when either its chair or its table is within range.
                        if (!isNearby(player.m_20183_(), link.getChairPos()) && !isNearby(player.m_20183_(), link.getTablePos())) {
                            continue;
                        }

                        showLinkedPair(level, player, link);
                    }
                }
            }
        }
    }

    private boolean isHoldingMarkTool(ItemStack stack) {
        return stack.m_150930_(ModItems.TABLE_LINK_TOOL.get());
    }

    // 576 is a squared distance, i.e. within 24 blocks
    private boolean isNearby(BlockPos playerPos, BlockPos markPos) {
        return markPos.m_123331_(playerPos) <= 576.0;
    }

    /**
     * Marks the chair point 0.35 and the table point 0.7 above the Vec3 built from each block with
     * two particles each, then draws a dotted line between them.
     */
    private void showLinkedPair(ServerLevel level, ServerPlayer player, SeatTableLink link) {
        Vec3 chair = Vec3.m_82512_(link.getChairPos()).m_82520_(0.0, 0.35, 0.0);
        Vec3 table = Vec3.m_82512_(link.getTablePos()).m_82520_(0.0, 0.7, 0.0);

        level.m_8624_(player, ParticleTypes.f_123748_, true,
                chair.f_82479_, chair.f_82480_, chair.f_82481_,
                2, 0.08, 0.08, 0.08, 0.0);
        level.m_8624_(player, ParticleTypes.f_123809_, true,
                table.f_82479_, table.f_82480_, table.f_82481_,
                2, 0.1, 0.1, 0.1, 0.0);

        Vec3 delta = table.m_82546_(chair);
        // Gives about two dots per block of distance, with at least 2 steps. The loop runs i from
        // 1 to steps-1, so the endpoints are left to the particles above. Example: ends 3 blocks
        // apart horizontally with the 0.35 height gap give a length of about 3.02, so steps is 6
        // and five dots fall at sixths of the way.
        int steps = Math.max(2, (int) (delta.m_82553_() * 2.0));
        for (int i = 1; i < steps; i++) {
            Vec3 point = chair.m_82549_(delta.m_82490_((double) i / steps));
            level.m_8624_(player, ParticleTypes.f_123810_, true,
                    point.f_82479_, point.f_82480_, point.f_82481_,
                    1, 0.01, 0.01, 0.01, 0.0);
        }
    }
}
