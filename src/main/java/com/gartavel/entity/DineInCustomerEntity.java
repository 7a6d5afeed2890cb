/*
 * Dine-in customer that reserves a chair, stays pinned to it while ordering and eating, and pays
 * when its order arrives. The order can come as a plate handed over by a player or as a plate
 * block on its assigned table. Handed plates are checked in receivePlate and paid at once in
 * completeHandedPlateOrder. Table plates are found by scanForPlateMeal, which switches the
 * customer to EATING, and finishEating later clears the plate and completes the order.
 * findAndReserveSeat fills reservedSeatPos, seatTarget and assignedTablePos together, and
 * releaseReservedSeat clears them together; prepareToLeave must run before the release because it
 * reads those fields to stand the customer up.
 */
package com.gartavel.entity;

import com.gartavel.block.PlateBlockEntity;
import com.gartavel.food.FoodRequest;
import com.gartavel.item.PlateItem;
import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.restaurant.SeatTableLink;
import com.gartavel.seating.MarkedPoint;
import com.gartavel.seating.RestaurantSeatingApi;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DineInCustomerEntity extends CustomerEntity {

    public DineInCustomerEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }

    @Override
    protected CustomerServiceType getConfiguredServiceType() {
        return CustomerServiceType.DINE_IN;
    }

    @Override
    public boolean receivePlate(Player player, ItemStack plateStack) {
        // Only a dine-in customer in WAITING_FOR_PLATE accepts a plate; any other case is refused
        // without the wrong-order reaction.
        if (serviceType != CustomerServiceType.DINE_IN || state != CustomerState.WAITING_FOR_PLATE) {
            player.m_5661_(Component.m_237113_("This customer is not waiting for dine-in food."), false);
            return false;
        }

        List<ItemStack> foods = PlateItem.getFoods(plateStack);
        // An empty plate is refused but does not count as a wrong order.
        if (foods.isEmpty()) {
            player.m_5661_(Component.m_237113_("The plate is empty."), false);
            return false;
        }

        // Extra items are checked before missing ones, so a plate with both faults reports the
        // extra item. Either failure sets an 80 cooldown, which scanForPlateMeal reads before it
        // reacts again.
        Optional<ItemStack> unexpectedFood = findUnexpectedFood(foods);
        if (unexpectedFood.isPresent()) {
            String message = "Plate has an item I didn't order: " + unexpectedFood.get().m_41786_().getString();
            player.m_5661_(Component.m_237113_(message), false);
            reactToWrongOrder(message);
            wrongOrderCooldown = 80;
            return false;
        }

        Optional<FoodRequest> missingRequest = findMissingRequest(foods);
        if (missingRequest.isPresent()) {
            String message = "Plate is missing: " + missingRequest.get().getDescription();
            player.m_5661_(Component.m_237113_(message), false);
            reactToWrongOrder(message);
            wrongOrderCooldown = 80;
            return false;
        }

        completeHandedPlateOrder(player, plateStack);
        return true;
    }

    @Override
    public boolean serveDineInFromHeldPlate(Player player) {
        // The main hand is tried first; if it holds a plate, the off hand is never checked, even
        // when the main-hand plate is rejected.
        ItemStack mainHand = player.m_21205_();
        if (mainHand.m_41720_() instanceof PlateItem) {
            return receivePlate(player, mainHand);
        }

        ItemStack offHand = player.m_21206_();
        if (offHand.m_41720_() instanceof PlateItem) {
            return receivePlate(player, offHand);
        }

        player.m_5661_(Component.m_237113_("Hold a plate to serve this order."), false);
        return false;
    }

    private void completeHandedPlateOrder(Player player, ItemStack plateStack) {
        int totalReward = 0;
        int completedRequests = 0;
        // Pays for every request from currentRequestIndex on, skipping null entries. Example:
        // remaining requests scaled to 3 and 5 give totalReward 8 and completedRequests 2.
        for (int i = currentRequestIndex; i < requests.size(); i++) {
            FoodRequest request = requests.get(i);
            if (request == null) {
                continue;
            }
            totalReward += getScaledReward(request);
            completedRequests++;
        }

        // Reward items go only to a server-side player and only when the total is positive.
        if (player instanceof ServerPlayer serverPlayer && totalReward > 0) {
            serverPlayer.m_150109_().m_150079_(new ItemStack(Items.f_42616_, totalReward));
        }

        if (restaurant != null) {
            // One addOrderCompleted call per paid request, then the whole total as money; m_77762_
            // on the level's RestaurantManager follows these changes.
            for (int i = 0; i < completedRequests; i++) {
                restaurant.addOrderCompleted();
            }
            restaurant.addMoneyEarned(totalReward);
            if (m_9236_() instanceof ServerLevel serverLevel) {
                RestaurantManager.get(serverLevel).m_77762_();
            }
        }

        // Marks every request as done so no later pass pays for them again.
        currentRequestIndex = requests.size();
        PlateItem.clearFood(plateStack);
        // prepareToLeave reads reservedSeatPos and seatTarget, so it must run before
        // releaseReservedSeat nulls them; otherwise it returns early and the customer is not moved
        // off the chair.
        prepareToLeave();
        state = CustomerState.SERVED;
        m_6593_(Component.m_237113_("Order complete"));
        m_20340_(true);
        releaseReservedSeat();
        wrongOrderCooldown = 0;
        waitTimer = 0;
        player.m_5661_(Component.m_237113_("Plate accepted. Here's your change."), false);
    }

    @Override
    protected void scanForPlateMeal() {
        plateScanTimer++;
        // Counts up on every call and scans only once PLATE_SCAN_INTERVAL is reached; without an
        // assigned table the timer keeps counting and nothing is scanned.
        if (plateScanTimer < PLATE_SCAN_INTERVAL || assignedTablePos == null) {
            return;
        }

        plateScanTimer = 0;
        findLinkedTablePlateWithMeals().ifPresent(plate -> {
            List<ItemStack> meals = plate.getMeals();
            Optional<ItemStack> unexpectedFood = findUnexpectedFood(meals);
            if (unexpectedFood.isPresent()) {
                // Wrong items on the table trigger a reaction only after the cooldown has run out,
                // so repeated scans don't react every time.
                if (wrongOrderCooldown <= 0) {
                    reactToWrongOrder("Plate has an item I didn't order: " + unexpectedFood.get().m_41786_().getString());
                    wrongOrderCooldown = 80;
                }
                return;
            }

            Optional<FoodRequest> missingRequest = findMissingRequest(meals);
            // An incomplete plate is left alone without a message, and the customer keeps waiting
            // for the rest.
            if (missingRequest.isPresent()) {
                return;
            }

            // The plate position is kept so finishEating can clear that plate; payment happens
            // there, not here.
            servedPlatePos = plate.m_58899_();
            state = CustomerState.EATING;
            eatingTimer = 0;
            m_6593_(Component.m_237113_("Eating"));
            m_20340_(true);
        });
    }

    // Looks for a plate on the table block or up to two blocks above it.
    private Optional<PlateBlockEntity> findLinkedTablePlateWithMeals() {
        // assignedTablePos is non-null here because scanForPlateMeal returns early otherwise.
        // Plates without meals are skipped, so the lowest of the three positions holding a plate
        // with meals wins.
        Optional<PlateBlockEntity> plate = getPlateWithMealsAt(assignedTablePos);
        if (plate.isPresent()) {
            return plate;
        }

        plate = getPlateWithMealsAt(assignedTablePos.m_7494_());
        if (plate.isPresent()) {
            return plate;
        }

        return getPlateWithMealsAt(assignedTablePos.m_6630_(2));
    }

    private Optional<PlateBlockEntity> getPlateWithMealsAt(BlockPos pos) {
        if (m_9236_().m_7702_(pos) instanceof PlateBlockEntity plate && plate.hasMeals()) {
            return Optional.of(plate);
        }
        return Optional.empty();
    }

    @Override
    protected void finishEating() {
        // Only a plate block still standing at servedPlatePos is cleared; if none is there, the
        // order still completes.
        if (servedPlatePos != null && m_9236_().m_7702_(servedPlatePos) instanceof PlateBlockEntity plate) {
            plate.clearMeals();
        }
        servedPlatePos = null;
        // Standing up comes before the seat release, which nulls the fields prepareToLeave uses.
        // completeOrderFromContainer gets no player here, unlike the takeout path.
        prepareToLeave();
        completeOrderFromContainer(null);
        releaseReservedSeat();
    }

    @Override
    protected boolean findAndReserveSeat() {
        // Already holding a seat returns true without searching. On a non-server level, or without
        // a restaurant, the result is false unless a seat was already held.
        if (!(m_9236_() instanceof ServerLevel serverLevel) || restaurant == null || reservedSeatPos != null) {
            return reservedSeatPos != null;
        }
        // Set after a failed search below; while it is positive, no search runs.
        if (seatSearchCooldown > 0) {
            return false;
        }

        // occupySeat runs inside the filter, so links are tried in order and findFirst stops at
        // the first chair this customer manages to occupy; later links are not touched.
        Optional<SeatTableLink> linkedSeat = restaurant.getSeatTableLinks().stream()
                .filter(candidate -> RestaurantSeatingApi.occupySeat(candidate.getChairPos(), m_20148_(), serverLevel))
                .findFirst();
        if (linkedSeat.isPresent()) {
            SeatTableLink link = linkedSeat.get();
            reservedSeatPos = link.getChairPos();
            seatTarget = getSeatTarget(reservedSeatPos);
            assignedTablePos = link.getTablePos();
            noSeatWaitTimer = 0;
            seatSearchCooldown = 0;
            return true;
        }

        AABB bounds = restaurant.getBounds();
        BlockPos center = BlockPos.m_274446_(bounds.m_82399_());
        // The search radius is the larger of m_82362_ and m_82385_ plus 4, with a floor of 8.
        // Example: sizes 10 and 6 give 14; sizes 2 and 3 give 8.
        double radius = Math.max(8.0D, Math.max(bounds.m_82362_(), bounds.m_82385_()) + 4.0D);
        Optional<MarkedPoint> seat = RestaurantSeatingApi.findNearestAvailableSeat(center, radius, serverLevel);
        if (seat.isEmpty()) {
            seatSearchCooldown = staggeredCooldown(RESERVATION_SEARCH_INTERVAL);
            return false;
        }

        MarkedPoint point = seat.get();
        // The nearest free seat can still fail to be occupied, which is handled like finding no
        // seat.
        if (!RestaurantSeatingApi.occupySeat(point.getPos(), m_20148_(), serverLevel)) {
            seatSearchCooldown = staggeredCooldown(RESERVATION_SEARCH_INTERVAL);
            return false;
        }

        reservedSeatPos = point.getPos();
        seatTarget = getSeatTarget(reservedSeatPos);
        // The table is the seat's linked table, else the nearest table within 4 blocks, else null;
        // with null, no table plate is ever scanned.
        assignedTablePos = RestaurantSeatingApi.getLinkedTable(reservedSeatPos, serverLevel)
                .or(() -> RestaurantSeatingApi.findNearestTable(reservedSeatPos, 4.0D, serverLevel).map(MarkedPoint::getPos))
                .orElse(null);
        noSeatWaitTimer = 0;
        seatSearchCooldown = 0;
        return true;
    }

    @Override
    protected Vec3 getSeatTarget(BlockPos seatPos) {
        // Block centre on x and z, and 0.1 below the seat block's y.
        return new Vec3(seatPos.m_123341_() + 0.5D, seatPos.m_123342_() - 0.1D, seatPos.m_123343_() + 0.5D);
    }

    @Override
    protected Vec3 getSeatApproachTarget() {
        // Without a reservation the seat target itself is returned, which may be null.
        if (reservedSeatPos == null) {
            return seatTarget;
        }
        return new Vec3(
                reservedSeatPos.m_123341_() + 0.5D,
                reservedSeatPos.m_123342_() + 0.5D,
                reservedSeatPos.m_123343_() + 0.5D
        );
    }

    @Override
    protected boolean canLeaveQueueForSeat() {
        // Calls findAndReserveSeat, so a true result also leaves a seat reserved.
        return restaurant != null && reservedQueuePos != null && findAndReserveSeat();
    }

    @Override
    protected void releaseReservedSeat() {
        // All three seat fields are cleared together, and only on the server.
        if (reservedSeatPos != null && m_9236_() instanceof ServerLevel serverLevel) {
            RestaurantSeatingApi.releaseSeat(reservedSeatPos, m_20148_(), serverLevel);
            reservedSeatPos = null;
            seatTarget = null;
            assignedTablePos = null;
        }
    }

    @Override
    protected void prepareToLeave() {
        // Always undoes the f_19794_ flag that holdSeatPosition sets, even when no seat was held.
        f_19794_ = false;
        if (reservedSeatPos == null && seatTarget == null) {
            return;
        }

        // Example: a chair at y 64 gives seatTarget y 63.9; adding 0.6 gives 64.5, the same height
        // the approach target uses.
        Vec3 standingTarget = reservedSeatPos != null
                ? getSeatApproachTarget()
                : new Vec3(seatTarget.f_82479_, seatTarget.f_82480_ + 0.6D, seatTarget.f_82481_);
        // Stops navigation and motion, then places the customer at the target and copies the same
        // coordinates into f_19854_, f_19855_ and f_19856_.
        m_21573_().m_26573_();
        m_20256_(Vec3.f_82478_);
        m_6034_(standingTarget.f_82479_, standingTarget.f_82480_, standingTarget.f_82481_);
        f_19854_ = standingTarget.f_82479_;
        f_19855_ = standingTarget.f_82480_;
        f_19856_ = standingTarget.f_82481_;
    }

    @Override
    protected void holdSeatPosition() {
        if (seatTarget == null) {
            return;
        }

        // Each call repeats the pinning so the customer stays exactly at seatTarget, then turns it
        // toward the table.
        f_19794_ = true;
        m_21573_().m_26573_();
        m_21566_().m_6849_(seatTarget.f_82479_, seatTarget.f_82480_, seatTarget.f_82481_, 0.0D);
        m_20256_(Vec3.f_82478_);
        m_6034_(seatTarget.f_82479_, seatTarget.f_82480_, seatTarget.f_82481_);
        f_19854_ = seatTarget.f_82479_;
        f_19855_ = seatTarget.f_82480_;
        f_19856_ = seatTarget.f_82481_;
        faceAssignedTable();
    }

    @Override
    protected boolean shouldStaySeated() {
        // Only the four states SEATED, REQUESTING, WAITING_FOR_PLATE and EATING count as seated;
        // any other state, or a takeout type, returns false.
        return serviceType == CustomerServiceType.DINE_IN
                && (state == CustomerState.SEATED
                || state == CustomerState.REQUESTING
                || state == CustomerState.WAITING_FOR_PLATE
                || state == CustomerState.EATING);
    }

    @Override
    protected void faceAssignedTable() {
        if (assignedTablePos == null) {
            return;
        }

        Vec3 tableCenter = Vec3.m_82512_(assignedTablePos);
        double dx = tableCenter.f_82479_ - m_20185_();
        double dz = tableCenter.f_82481_ - m_20189_();
        // Yaw is m_14136_(dz, dx) scaled by f_144834_, minus 90; it is passed to m_146922_ and the
        // same value is written into all five fields below.
        float yaw = (float) (Mth.m_14136_(dz, dx) * Mth.f_144834_) - 90.0F;
        m_146922_(yaw);
        f_20885_ = yaw;
        f_20883_ = yaw;
        f_19859_ = yaw;
        f_20884_ = yaw;
        f_20886_ = yaw;
    }
}
