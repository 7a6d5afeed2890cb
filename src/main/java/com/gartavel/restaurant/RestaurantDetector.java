/*
 * Finds the enclosed room behind a restaurant sign and registers it. detect reads the sign's
 * facing and tries air or replaceable blocks up to three blocks behind the sign and up to two
 * blocks up. It flood-fills each start and keeps the first fill that stays within the radius and
 * volume limits and whose bounding box passes validateBounds. detectAndRegister adds that result
 * to the manager unless its box overlaps an existing restaurant. debugDetection repeats the same
 * scan and reports every candidate as text.
 */
package com.gartavel.restaurant;

import com.gartavel.block.RestaurantSignBlock;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class RestaurantDetector {
    /**
     * The flood fill compares each neighbour's distance to the start against this value squared,
     * 256; anything beyond marks the fill as escaped.
     */
    private static final int MAX_SEARCH_RADIUS = 16;
    /**
     * A fill larger than this is treated as open space, not a room.
     */
    private static final int MAX_INTERIOR_VOLUME = 2048;

    public static Optional<Restaurant> detectAndRegister(ServerLevel level, BlockPos signPos, RestaurantManager manager) {
        Optional<Restaurant> detected = detect(level, signPos);
        if (detected.isPresent()) {
            Restaurant restaurant = detected.get();
            // On overlap the detected restaurant is still returned but never added, so the result
            // alone does not show whether registration happened.
            if (manager.overlaps(restaurant.getBounds())) {
                // Área contém sobreposição
                return Optional.of(restaurant);
            }
            manager.addRestaurant(restaurant);
            manager.refreshLayoutBlocks(restaurant, level);
            // Issues an update for the sign position, using its current state as both the old and
            // the new state.
            level.m_7260_(signPos, level.m_8055_(signPos), level.m_8055_(signPos), 3);
            return Optional.of(restaurant);
        }
        return Optional.empty();
    }

    public static Optional<Restaurant> detect(ServerLevel level, BlockPos signPos) {
        BlockState signState = level.m_8055_(signPos);
        // A sign without the facing property is treated as facing north.
        Direction facing = signState.m_61138_(RestaurantSignBlock.FACING) ? signState.m_61143_(RestaurantSignBlock.FACING) : Direction.NORTH;

        // Starts come from a HashSet, so the order in which candidates are tried, and which room
        // wins when several qualify, is not fixed.
        for (BlockPos interiorStart : findInteriorStarts(level, signPos, facing)) {
            FloodFillResult result = floodFillInterior(level, interiorStart);
            Set<BlockPos> interior = result.interior();
            // The start block is always in the fill, so the empty case cannot trigger; the volume
            // test repeats the escaped flag that the fill sets when it passes the cap.
            if (result.escaped() || interior.isEmpty() || interior.size() > MAX_INTERIOR_VOLUME) {
                continue;
            }

            AABB bounds = computeBounds(interior);
            if (!validateBounds(level, bounds)) {
                continue;
            }

            // Returns on the first valid candidate; later starts are never filled.
            return Optional.of(new Restaurant(signPos, bounds));
        }

        return Optional.empty();
    }

    /**
     * Walks the same candidates as findInteriorStarts, in fixed order (distance, then height), and
     * reports every one instead of stopping at the first valid room. It registers nothing.
     */
    public static List<String> debugDetection(ServerLevel level, BlockPos signPos) {
        List<String> debug = new ArrayList<>();
        BlockState signState = level.m_8055_(signPos);
        Direction facing = signState.m_61138_(RestaurantSignBlock.FACING) ? signState.m_61143_(RestaurantSignBlock.FACING) : Direction.NORTH;
        Direction interiorDirection = facing.m_122424_();
        debug.add("Restaurant debug: sign=" + formatPos(signPos) + ", facing=" + facing + ", scanning=" + interiorDirection);

        int interiorCandidates = 0;
        for (int distance = 1; distance <= 3; distance++) {
            for (int yOffset = 0; yOffset <= 2; yOffset++) {
                BlockPos candidate = signPos.m_5484_(interiorDirection, distance).m_6630_(yOffset);
                BlockState candidateState = level.m_8055_(candidate);
                if (!isInteriorSpace(level, candidate)) {
                    debug.add("Candidate " + formatPos(candidate) + " blocked by "
                        + candidateState.m_60734_().m_49954_().getString());
                    continue;
                }

                interiorCandidates++;
                FloodFillResult result = floodFillInterior(level, candidate);
                Set<BlockPos> interior = result.interior();
                // Unlike detect, escaped or oversized fills still get bounds and a size check, so
                // validSize can read true for a fill that detect would skip.
                AABB bounds = interior.isEmpty() ? null : computeBounds(interior);
                boolean validBounds = bounds != null && validateBounds(level, bounds);
                debug.add("Candidate " + formatPos(candidate)
                    + " air, fill=" + interior.size()
                    + ", escaped=" + result.escaped()
                    + ", bounds=" + formatBounds(bounds)
                    + ", validSize=" + validBounds);
            }
        }

        if (interiorCandidates == 0) {
            debug.add("No air candidates found behind the sign within 3 blocks and 2 blocks up.");
        }
        return debug;
    }

    private static Set<BlockPos> findInteriorStarts(Level level, BlockPos signPos, Direction facing) {
        Direction interiorDirection = facing.m_122424_();
        Set<BlockPos> starts = new HashSet<>();

        // Procura uma entrada prática atrás da placa até 3 blocos, com folga pequena em Y.
        for (int distance = 1; distance <= 3; distance++) {
            for (int yOffset = 0; yOffset <= 2; yOffset++) {
                // At most nine candidates: distances 1 to 3 behind the sign, each at heights 0 to
                // 2 above it.
                BlockPos candidate = signPos.m_5484_(interiorDirection, distance).m_6630_(yOffset);
                if (isInteriorSpace(level, candidate)) {
                    starts.add(candidate);
                }
            }
        }
        return starts;
    }

    private static boolean isInteriorSpace(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Ar e blocos substituíveis contam como interior.
        return state.m_60795_() || state.m_247087_();
    }

    /**
     * Breadth-first fill over the six face neighbours. Reaching the radius does not stop the fill;
     * it only sets the flag and skips that neighbour. The fill keeps going until the queue empties
     * or the volume cap is passed.
     */
    private static FloodFillResult floodFillInterior(Level level, BlockPos start) {
        Set<BlockPos> visited = new HashSet<>();
        Queue<BlockPos> open = new ArrayDeque<>();
        open.add(start);
        visited.add(start);
        boolean escaped = false;

        // The cap is checked once per dequeued block, and one block can add several neighbours, so
        // visited can end a few blocks over 2048; that overshoot is what sets escaped below.
        while (!open.isEmpty() && visited.size() <= MAX_INTERIOR_VOLUME) {
            BlockPos current = open.remove();
            for (BlockPos neighbor : new BlockPos[] {
                current.m_122012_(),
                current.m_122019_(),
                current.m_122029_(),
                current.m_122024_(),
                current.m_7494_(),
                current.m_7495_()
            }) {
                if (visited.contains(neighbor)) {
                    continue;
                }
                if (neighbor.m_123331_(start) > MAX_SEARCH_RADIUS * MAX_SEARCH_RADIUS) {
                    escaped = true;
                    continue;
                }
                if (isInteriorSpace(level, neighbor)) {
                    visited.add(neighbor);
                    open.add(neighbor);
                }
            }
        }

        if (visited.size() > MAX_INTERIOR_VOLUME) {
            escaped = true;
        }

        return new FloodFillResult(visited, escaped);
    }

    /**
     * Block coordinates are inclusive, so the max corner gets +1 to cover the last block; e.g.
     * interior x from 10 to 14 gives minX 10, maxX 15, a width of 5.
     */
    private static AABB computeBounds(Set<BlockPos> interior) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;

        for (BlockPos pos : interior) {
            minX = Math.min(minX, pos.m_123341_());
            minY = Math.min(minY, pos.m_123342_());
            minZ = Math.min(minZ, pos.m_123343_());
            maxX = Math.max(maxX, pos.m_123341_());
            maxY = Math.max(maxY, pos.m_123342_());
            maxZ = Math.max(maxZ, pos.m_123343_());
        }

        return new AABB(minX, minY, minZ, maxX + 1, maxY + 1, maxZ + 1);
    }

    private static boolean validateBounds(Level level, AABB bounds) {
        // Rejects the box when any of its three size measures is under 3, such as an interior only
        // 2 blocks across in one direction.
        if (bounds.m_82362_() < 3 || bounds.m_82376_() < 3 || bounds.m_82385_() < 3) {
            return false;
        }

        for (int x = (int) bounds.f_82288_; x < bounds.f_82291_; x++) {
            for (int y = (int) bounds.f_82289_; y < bounds.f_82292_; y++) {
                for (int z = (int) bounds.f_82290_; z < bounds.f_82293_; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!isInteriorSpace(level, pos)) {
                        // bloco sólido dentro do interior é aceitável
                        continue;
                    }
                    if (x == bounds.f_82288_ || x == bounds.f_82291_ - 1.0
                        || y == bounds.f_82289_ || y == bounds.f_82292_ - 1.0
                        || z == bounds.f_82290_ || z == bounds.f_82293_ - 1.0) {
                        continue;
                    }
                }
            }
        }
        return true;
    }

    private static String formatPos(BlockPos pos) {
        return pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_();
    }

    private static String formatBounds(AABB bounds) {
        if (bounds == null) {
            return "none";
        }
        // Prints the max corner minus one, turning the exclusive upper bound back into the last
        // interior block so it reads like formatPos.
        return (int) bounds.f_82288_ + "," + (int) bounds.f_82289_ + "," + (int) bounds.f_82290_
            + " -> " + ((int) bounds.f_82291_ - 1) + "," + ((int) bounds.f_82292_ - 1) + "," + ((int) bounds.f_82293_ - 1);
    }

    /**
     * escaped is true when some neighbour lay beyond the radius or the fill passed the volume cap;
     * interior holds every visited block, including the start.
     */
    private record FloodFillResult(Set<BlockPos> interior, boolean escaped) {
    }
}
