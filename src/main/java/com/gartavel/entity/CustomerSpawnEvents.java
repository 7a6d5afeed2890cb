/*
 * Spawns customers at open restaurants on every server level at a fixed interval. On the END phase
 * of a server tick, when the server's m_129921_ value is a multiple of 300, it counts the existing
 * customers per restaurant once for each level. Then, for each restaurant, it checks activity and
 * nearby players, the star-based cap and a spawn roll. It picks the first free spot in front of
 * the sign and spawns a takeout or dine-in customer bound to that restaurant. The count map is
 * shared by all restaurants of one level and is bumped after each spawn.
 */
package com.gartavel.entity;

import com.gartavel.block.RestaurantSignBlock;
import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.setup.ModEntities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CustomerSpawnEvents {

    private static final Random RANDOM = new Random();
    /**
     * Spawn checks run only when the tick value divides evenly by this: 20 * 15 = 300.
     */
    private static final int SPAWN_CHECK_INTERVAL_TICKS = 20 * 15;
    private static final double ACTIVE_PLAYER_RADIUS = 128.0D;
    /**
     * nextInt(100) below 30 picks takeout, so 30 of the 100 possible rolls give takeout and 70
     * give dine-in.
     */
    private static final int TAKEOUT_CHANCE_PERCENT = 30;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (event.getServer().m_129921_() % SPAWN_CHECK_INTERVAL_TICKS != 0) {
            return;
        }

        for (ServerLevel level : event.getServer().m_129785_()) {
            RestaurantManager manager = RestaurantManager.get(level);
            // Counted once per level before the loop, so every restaurant compares against this
            // snapshot plus the spawns made during this pass.
            Map<UUID, Integer> customerCounts = countCustomersByRestaurant(level);

            for (Restaurant restaurant : manager.getRestaurants()) {
                trySpawnCustomer(level, restaurant, customerCounts);
            }
        }
    }

    private void trySpawnCustomer(ServerLevel level, Restaurant restaurant, Map<UUID, Integer> customerCounts) {
        if (!restaurant.isActive() || !restaurant.isOpen()) {
            return;
        }

        BlockPos signPos = restaurant.getSignPos();
        // No spawn unless the m_45914_ check passes within 128 blocks of the sign block's centre.
        if (!level.m_45914_(
                signPos.m_123341_() + 0.5D,
                signPos.m_123342_() + 0.5D,
                signPos.m_123343_() + 0.5D,
                ACTIVE_PLAYER_RADIUS)) {
            return;
        }

        int stars = restaurant.getStarRating();
        int currentCustomers = customerCounts.getOrDefault(restaurant.getId(), 0);
        // Restaurants with no counted customers default to 0. Example: 3 stars gives a cap of 3,
        // so once 3 customers exist no fourth is spawned.
        if (currentCustomers >= getCustomerCap(stars)) {
            return;
        }

        // nextFloat lies in [0, 1), so with 3 stars (0.70) about 70% of checks pass this roll.
        if (RANDOM.nextFloat() > getSpawnChance(stars)) {
            return;
        }

        BlockState signState = level.m_8055_(signPos);
        // Falls back to NORTH when the state at signPos lacks FACING, for example if another block
        // now stands there.
        Direction facing = signState.m_61138_(RestaurantSignBlock.FACING)
                ? signState.m_61143_(RestaurantSignBlock.FACING)
                : Direction.NORTH;

        Optional<BlockPos> spawnPos = findSpawnPos(level, signPos, facing);
        if (spawnPos.isEmpty()) {
            return;
        }

        EntityType<? extends CustomerEntity> customerType = RANDOM.nextInt(100) < TAKEOUT_CHANCE_PERCENT
                ? ModEntities.TAKEOUT_CUSTOMER.get()
                : ModEntities.DINE_IN_CUSTOMER.get();

        // m_262496_ may return null; only a non-null customer is bound to the restaurant and
        // counted.
        CustomerEntity customer = customerType.m_262496_(level, spawnPos.get(), MobSpawnType.TRIGGERED);
        if (customer != null) {
            customer.assignRestaurant(restaurant);
            customerCounts.merge(restaurant.getId(), 1, Integer::sum);
        }
    }

    // Candidate spots in front of the sign, tried in order of preference.
    private Optional<BlockPos> findSpawnPos(ServerLevel level, BlockPos signPos, Direction facing) {
        List<BlockPos> candidates = List.of(
                signPos.m_121945_(facing).m_7494_(),
                signPos.m_121945_(facing),
                signPos.m_121945_(facing).m_121945_(facing.m_122427_()).m_7494_(),
                signPos.m_121945_(facing).m_121945_(facing.m_122428_()).m_7494_(),
                signPos.m_5484_(facing, 2).m_7494_(),
                signPos.m_7494_()
        );

        // List.of keeps its order, so the first candidate that passes canSpawnAt wins; if none
        // pass, this attempt is dropped.
        return candidates.stream()
                .filter(pos -> canSpawnAt(level, pos))
                .findFirst();
    }

    private boolean canSpawnAt(ServerLevel level, BlockPos pos) {
        // pos and pos.m_7494_() must both pass m_83281_ on their m_60812_ shapes, while
        // pos.m_7495_() must fail it.
        return level.m_8055_(pos).m_60812_(level, pos).m_83281_()
                && level.m_8055_(pos.m_7494_()).m_60812_(level, pos.m_7494_()).m_83281_()
                && !level.m_8055_(pos.m_7495_()).m_60812_(level, pos.m_7495_()).m_83281_();
    }

    private Map<UUID, Integer> countCustomersByRestaurant(ServerLevel level) {
        Map<UUID, Integer> counts = new HashMap<>();
        for (Entity entity : level.m_142646_().m_142273_()) {
            // Customers without a restaurant id are skipped, and restaurants with no customers get
            // no entry.
            if (entity instanceof CustomerEntity customer && customer.getRestaurantId() != null) {
                counts.merge(customer.getRestaurantId(), 1, Integer::sum);
            }
        }
        return counts;
    }

    private int getCustomerCap(int stars) {
        // Any rating outside 1..4, including 0 or 5, falls through to the default cap of 6.
        return switch (stars) {
            case 1 -> 1;
            case 2 -> 2;
            case 3 -> 3;
            case 4 -> 4;
            default -> 6;
        };
    }

    private float getSpawnChance(int stars) {
        // Rises by 0.10 per star from 0.50; any rating outside 1..4 gets 0.90.
        return switch (stars) {
            case 1 -> 0.50F;
            case 2 -> 0.60F;
            case 3 -> 0.70F;
            case 4 -> 0.80F;
            default -> 0.90F;
        };
    }
}
