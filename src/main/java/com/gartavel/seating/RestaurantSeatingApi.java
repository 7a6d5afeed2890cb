/*
 * Gives static entry points for marking, unmarking, querying and occupying restaurant points; each
 * one fetches the SeatingMarkSavedData for a server level and delegates to it. Mark methods build
 * a MarkedPoint carrying the level's dimension key, the type, and an interaction position worked
 * out here from the block, its facing or the blocks around it. Methods that take a plain Level do
 * nothing, or return false, unless it is a ServerLevel. The finder, occupy and release methods
 * require a ServerLevel outright. Unmarking checks the stored type first, so each unmark call only
 * removes a point of its own kind.
 */
package com.gartavel.seating;

import com.gartavel.block.CashRegisterBlock;
import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.SeatTableLink;
import com.gartavel.setup.ModBlocks;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class RestaurantSeatingApi {

    private RestaurantSeatingApi() {
    }

    /**
     * Seats are the only mark built inline rather than through markPoint. Their interaction
     * position comes from computeSeatPosition, and as with markPoint nothing is stored on a
     * non-server level.
     */
    public static void markSeat(BlockPos pos, Level level) {
        if (level instanceof ServerLevel serverLevel) {
            SeatingMarkSavedData.get(serverLevel).mark(new MarkedPoint(
                    pos,
                    level.m_46472_(),
                    MarkType.SEAT,
                    computeSeatPosition(pos, level)
            ));
        }
    }

    /**
     * The isSeat check leaves a table, queue spot or any other mark at the same position alone,
     * since unmark itself is given only the position.
     */
    public static void unmarkSeat(BlockPos pos, Level level) {
        if (level instanceof ServerLevel serverLevel
                && SeatingMarkSavedData.get(serverLevel).isSeat(pos)) {
            SeatingMarkSavedData.get(serverLevel).unmark(pos);
        }
    }

    public static void markTable(BlockPos pos, Level level) {
        // Tables take their interaction position from Vec3.m_82512_ of the block, whereas queue,
        // entrance and exit spots use Vec3.m_82539_.
        markPoint(pos, level, MarkType.TABLE, Vec3.m_82512_(pos));
    }

    public static void unmarkTable(BlockPos pos, Level level) {
        if (level instanceof ServerLevel serverLevel
                && SeatingMarkSavedData.get(serverLevel).isTable(pos)) {
            SeatingMarkSavedData.get(serverLevel).unmark(pos);
        }
    }

    /**
     * Removes only the marks at both ends and makes no unlink call of its own, unlike
     * clearSeatOrTable. Each end is removed only if it still carries the expected type.
     */
    public static void clearSeatTableLink(BlockPos chairPos, BlockPos tablePos, Level level) {
        unmarkSeat(chairPos, level);
        unmarkTable(tablePos, level);
    }

    /**
     * Does nothing for a null restaurant or a non-server level. The links are copied first, so the
     * loop walks a fixed list whatever happens to the restaurant's own list while marks are
     * cleared.
     */
    public static void clearRestaurantSeatTables(Restaurant restaurant, Level level) {
        if (!(level instanceof ServerLevel) || restaurant == null) {
            return;
        }

        for (SeatTableLink link : List.copyOf(restaurant.getSeatTableLinks())) {
            clearSeatTableLink(link.getChairPos(), link.getTablePos(), level);
        }
    }

    /**
     * Handles a position of either kind. A seat gets unlinkSeatFromTable and then unmark; a table
     * gets unlinkTable and then unmark. The seat check comes first, and a position with neither
     * mark is left untouched.
     */
    public static void clearSeatOrTable(BlockPos pos, Level level) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        SeatingMarkSavedData data = SeatingMarkSavedData.get(serverLevel);
        if (data.isSeat(pos)) {
            data.unlinkSeatFromTable(pos);
            data.unmark(pos);
        } else if (data.isTable(pos)) {
            data.unlinkTable(pos);
            data.unmark(pos);
        }
    }

    public static void markQueueSpot(BlockPos pos, Level level) {
        // Queue spots, entrances and exits all take their interaction position from the marked
        // block itself.
        markPoint(pos, level, MarkType.QUEUE, Vec3.m_82539_(pos));
    }

    public static void unmarkQueueSpot(BlockPos pos, Level level) {
        if (level instanceof ServerLevel serverLevel
                && SeatingMarkSavedData.get(serverLevel).isQueue(pos)) {
            SeatingMarkSavedData.get(serverLevel).unmark(pos);
        }
    }

    /**
     * When the block here is the mod's cash register and its state has FACING, the facing-aware
     * overload is used and the method returns, so the target is searched behind the register.
     * Otherwise the target is the block above; for example, a plain counter block at (4, 70, 9)
     * gets its position built from (4, 71, 9).
     */
    public static void markCounter(BlockPos pos, Level level) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60713_(ModBlocks.CASH_REGISTER.get()) && state.m_61138_(CashRegisterBlock.FACING)) {
            markCounter(pos, state.m_61143_(CashRegisterBlock.FACING), level);
            return;
        }

        markPoint(pos, level, MarkType.COUNTER, Vec3.m_82539_(pos.m_121945_(Direction.UP)));
    }

    /**
     * Callers that already know the facing use this overload directly; it stores the same target
     * that getCounterInteractionPosition returns.
     */
    public static void markCounter(BlockPos pos, Direction facing, Level level) {
        markPoint(pos, level, MarkType.COUNTER, getCounterTarget(pos, facing, level));
    }

    public static void unmarkCounter(BlockPos pos, Level level) {
        if (level instanceof ServerLevel serverLevel
                && SeatingMarkSavedData.get(serverLevel).isCounter(pos)) {
            SeatingMarkSavedData.get(serverLevel).unmark(pos);
        }
    }

    public static void markEntrance(BlockPos pos, Level level) {
        markPoint(pos, level, MarkType.ENTRANCE, Vec3.m_82539_(pos));
    }

    public static void unmarkEntrance(BlockPos pos, Level level) {
        if (level instanceof ServerLevel serverLevel
                && SeatingMarkSavedData.get(serverLevel).isEntrance(pos)) {
            SeatingMarkSavedData.get(serverLevel).unmark(pos);
        }
    }

    public static void markExit(BlockPos pos, Level level) {
        markPoint(pos, level, MarkType.EXIT, Vec3.m_82539_(pos));
    }

    public static void unmarkExit(BlockPos pos, Level level) {
        if (level instanceof ServerLevel serverLevel
                && SeatingMarkSavedData.get(serverLevel).isExit(pos)) {
            SeatingMarkSavedData.get(serverLevel).unmark(pos);
        }
    }

    /**
     * Door bells have no overload without a facing; the target is the spot in front of the bell as
     * found by getDoorBellTarget.
     */
    public static void markDoorBell(BlockPos pos, Direction facing, Level level) {
        markPoint(pos, level, MarkType.DOOR_BELL, getDoorBellTarget(pos, facing, level));
    }

    /**
     * Computes the counter target without storing anything, so a caller gets the position
     * markCounter would store for that block and facing. It reads the level even when that is not
     * a ServerLevel.
     */
    public static Vec3 getCounterInteractionPosition(BlockPos pos, Direction facing, Level level) {
        return getCounterTarget(pos, facing, level);
    }

    public static void unmarkDoorBell(BlockPos pos, Level level) {
        if (level instanceof ServerLevel serverLevel
                && SeatingMarkSavedData.get(serverLevel).isDoorBell(pos)) {
            SeatingMarkSavedData.get(serverLevel).unmark(pos);
        }
    }

    /**
     * These checks answer false on any non-server level instead of looking anything up.
     */
    public static boolean isSeat(BlockPos pos, Level level) {
        return level instanceof ServerLevel serverLevel
                && SeatingMarkSavedData.get(serverLevel).isSeat(pos);
    }

    public static boolean isTable(BlockPos pos, Level level) {
        return level instanceof ServerLevel serverLevel
                && SeatingMarkSavedData.get(serverLevel).isTable(pos);
    }

    public static boolean isQueueSpot(BlockPos pos, Level level) {
        return level instanceof ServerLevel serverLevel
                && SeatingMarkSavedData.get(serverLevel).isQueue(pos);
    }

    public static boolean isCounter(BlockPos pos, Level level) {
        return level instanceof ServerLevel serverLevel
                && SeatingMarkSavedData.get(serverLevel).isCounter(pos);
    }

    public static boolean isEntrance(BlockPos pos, Level level) {
        return level instanceof ServerLevel serverLevel
                && SeatingMarkSavedData.get(serverLevel).isEntrance(pos);
    }

    public static boolean isExit(BlockPos pos, Level level) {
        return level instanceof ServerLevel serverLevel
                && SeatingMarkSavedData.get(serverLevel).isExit(pos);
    }

    public static boolean isDoorBell(BlockPos pos, Level level) {
        return level instanceof ServerLevel serverLevel
                && SeatingMarkSavedData.get(serverLevel).isDoorBell(pos);
    }

    /**
     * From here on every method takes a ServerLevel, and the centre and radius are handed to the
     * saved data unchanged.
     */
    public static List<MarkedPoint> getNearbySeats(BlockPos restaurantCenter, double radius, ServerLevel level) {
        return SeatingMarkSavedData.get(level).getNearbySeats(restaurantCenter, radius);
    }

    public static Optional<MarkedPoint> findNearestAvailableSeat(
            BlockPos restaurantCenter,
            double radius,
            ServerLevel level
    ) {
        return SeatingMarkSavedData.get(level).findNearestAvailableSeat(restaurantCenter, radius);
    }

    public static Optional<MarkedPoint> findNearestTable(BlockPos center, double radius, ServerLevel level) {
        return SeatingMarkSavedData.get(level).findNearestTable(center, radius);
    }

    public static Optional<MarkedPoint> findNearestAvailableQueueSpot(
            BlockPos restaurantCenter,
            double radius,
            ServerLevel level
    ) {
        return SeatingMarkSavedData.get(level).findNearestAvailableQueueSpot(restaurantCenter, radius);
    }

    public static Optional<MarkedPoint> findNearestAvailableCounter(
            BlockPos restaurantCenter,
            double radius,
            ServerLevel level
    ) {
        return SeatingMarkSavedData.get(level).findNearestAvailableCounter(restaurantCenter, radius);
    }

    public static Optional<MarkedPoint> findNearestEntrance(BlockPos restaurantCenter, double radius, ServerLevel level) {
        return SeatingMarkSavedData.get(level).findNearestEntrance(restaurantCenter, radius);
    }

    public static Optional<MarkedPoint> findNearestExit(BlockPos restaurantCenter, double radius, ServerLevel level) {
        return SeatingMarkSavedData.get(level).findNearestExit(restaurantCenter, radius);
    }

    public static Optional<MarkedPoint> getPoint(BlockPos pos, ServerLevel level) {
        return SeatingMarkSavedData.get(level).getPoint(pos);
    }

    /**
     * Occupy and release take the same position and entity UUID; the boolean returned here is
     * whatever the saved data reports.
     */
    public static boolean occupySeat(BlockPos pos, UUID entityId, ServerLevel level) {
        return SeatingMarkSavedData.get(level).occupySeat(pos, entityId);
    }

    public static boolean occupyQueueSpot(BlockPos pos, UUID entityId, ServerLevel level) {
        return SeatingMarkSavedData.get(level).occupyQueueSpot(pos, entityId);
    }

    public static boolean occupyCounter(BlockPos pos, UUID entityId, ServerLevel level) {
        return SeatingMarkSavedData.get(level).occupyCounter(pos, entityId);
    }

    public static void releaseSeat(BlockPos pos, UUID entityId, ServerLevel level) {
        SeatingMarkSavedData.get(level).releaseSeat(pos, entityId);
    }

    public static void releaseQueueSpot(BlockPos pos, UUID entityId, ServerLevel level) {
        SeatingMarkSavedData.get(level).releaseQueueSpot(pos, entityId);
    }

    public static void releaseCounter(BlockPos pos, UUID entityId, ServerLevel level) {
        SeatingMarkSavedData.get(level).releaseCounter(pos, entityId);
    }

    public static boolean isFrontOccupiedQueueSpot(
            BlockPos pos,
            BlockPos restaurantCenter,
            double radius,
            ServerLevel level
    ) {
        return SeatingMarkSavedData.get(level).isFrontOccupiedQueueSpot(pos, restaurantCenter, radius);
    }

    public static Optional<MarkedPoint> findEarlierAvailableQueueSpot(
            BlockPos currentPos,
            BlockPos restaurantCenter,
            double radius,
            ServerLevel level
    ) {
        return SeatingMarkSavedData.get(level).findEarlierAvailableQueueSpot(currentPos, restaurantCenter, radius);
    }

    public static Optional<BlockPos> getLinkedTable(BlockPos seatPos, ServerLevel level) {
        return SeatingMarkSavedData.get(level).getLinkedTable(seatPos);
    }

    public static void linkSeatToTable(BlockPos seatPos, BlockPos tablePos, ServerLevel level) {
        SeatingMarkSavedData.get(level).linkSeatToTable(seatPos, tablePos);
    }

    /**
     * Shared by every mark method except markSeat. It builds the MarkedPoint with the level's
     * dimension key and stores it, and it does nothing on a non-server level.
     */
    private static void markPoint(BlockPos pos, Level level, MarkType type, Vec3 interactionPosition) {
        if (level instanceof ServerLevel serverLevel) {
            SeatingMarkSavedData.get(serverLevel).mark(new MarkedPoint(
                    pos,
                    level.m_46472_(),
                    type,
                    interactionPosition
            ));
        }
    }

    // Drops up to 3 blocks from the spot in front until solid ground is found; otherwise falls back to the bell itself.
    private static Vec3 getDoorBellTarget(BlockPos pos, Direction facing, Level level) {
        // Starts one block out from the bell in its facing direction.
        BlockPos target = pos.m_121945_(facing);
        // Takes at most three steps, and the walk also stops once target's Y is no longer above
        // m_141937_ of the level. Example: if the front spot is at y=65 and nothing is under it at
        // 64 or 63, but something is at 62, the spot at y=63 is returned. If 64, 63 and 62 are all
        // empty, the bell's own position is used.
        for (int i = 0; i < 3 && target.m_123342_() > level.m_141937_(); i++) {
            BlockPos below = target.m_7495_();
            if (!level.m_8055_(below).m_60795_()) {
                return Vec3.m_82539_(target);
            }

            target = below;
        }

        return Vec3.m_82539_(pos);
    }

    // Drops up to 3 blocks from the spot behind until solid ground is found; otherwise falls back to above the counter.
    private static Vec3 getCounterTarget(BlockPos pos, Direction facing, Level level) {
        // Uses the opposite of facing, so the target is the spot behind the counter, not in front
        // of it as for the door bell.
        BlockPos target = pos.m_121945_(facing.m_122424_());
        // Example: for a register at (0, 64, 0) facing north, the search starts at (0, 64, 1), and
        // a block at (0, 63, 1) makes that spot the target.
        for (int i = 0; i < 3 && target.m_123342_() > level.m_141937_(); i++) {
            BlockPos below = target.m_7495_();
            if (!level.m_8055_(below).m_60795_()) {
                return Vec3.m_82539_(target);
            }

            target = below;
        }

        return Vec3.m_82539_(pos.m_121945_(Direction.UP));
    }

    /**
     * Centres the seat horizontally and lowers it 0.1 below the block's base; for example, (10,
     * 64, -3) gives (10.5, 63.9, -2.5).
     */
    private static Vec3 computeSeatPosition(BlockPos pos, Level level) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() - 0.1, pos.m_123343_() + 0.5);
    }
}
