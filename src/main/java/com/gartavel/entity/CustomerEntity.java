/*
 * Runs a restaurant customer mob on the server as a state machine. It finds an open Restaurant,
 * draws one to three FoodRequests, and then either fetches a takeout package at a counter or takes
 * a seat or queue spot for dine-in. handleState advances timers and states from m_8119_, and the
 * goals from m_8099_ do the walking in the states they are gated on. Player-facing methods such as
 * serveFromInventory, receiveTakeoutPackage and the negotiation calls change the request list from
 * outside that loop. State, patience, service type and order text are copied into synched data for
 * client rendering, and all timers and reservations go to NBT.
 */
package com.gartavel.entity;

import com.gartavel.block.CashRegisterBlock;
import com.gartavel.block.PlateBlockEntity;
import com.gartavel.client.ClientCustomerScreens;
import com.gartavel.food.FoodRegistryScanner;
import com.gartavel.food.FoodRequest;
import com.gartavel.item.PlateItem;
import com.gartavel.item.TakeoutPackageItem;
import com.gartavel.network.ModNetwork;
import com.gartavel.network.packet.OpenCustomerSuggestionPacket;
import com.gartavel.network.packet.OpenTakeoutNegotiationPacket;
import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.restaurant.RestaurantMenu;
import com.gartavel.seating.MarkedPoint;
import com.gartavel.seating.RestaurantSeatingApi;
import com.gartavel.setup.ModBlocks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Subclasses supply getConfiguredServiceType and may override the protected no-op or
 * false-returning methods below. As written here, findAndReserveSeat, canLeaveQueueForSeat and
 * moveForwardInQueue all return false, so without an override an ENTERING customer can only take a
 * queue spot or run out its no-seat patience. A queued dine-in customer stays put until it leaves.
 */
public abstract class CustomerEntity extends PathfinderMob {
    /**
     * The six synched values are written only by server-side code in this class and read by the
     * client-side getters. The String ones carry enum names or joined text, which readState,
     * readPatience and getOrderItemStacks parse back. ORDER_START_INDEX carries
     * currentRequestIndex so the client can number the visible order lines.
     */
    private static final EntityDataAccessor<String> ORDER_SUMMARY =
            SynchedEntityData.m_135353_(CustomerEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> ORDER_ITEM_IDS =
            SynchedEntityData.m_135353_(CustomerEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> SYNCED_SERVICE_TYPE =
            SynchedEntityData.m_135353_(CustomerEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> SYNCED_STATE =
            SynchedEntityData.m_135353_(CustomerEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> SYNCED_PATIENCE =
            SynchedEntityData.m_135353_(CustomerEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> ORDER_START_INDEX =
            SynchedEntityData.m_135353_(CustomerEntity.class, EntityDataSerializers.f_135028_);
    /**
     * A single Random shared by every customer. It sets the request count (1 to 3), picks menu
     * items, and decides the suggestion and negotiation rolls.
     */
    private static final Random REQUEST_RANDOM = new Random();
    private static final int TICKS_PER_MINUTE = 20 * 60;
    /**
     * waitTimer is compared against these thresholds: 8 minutes is 9600 ticks (NEUTRAL), 18
     * minutes is 21600 (IMPATIENT), 28 minutes is 33600 (ANGRY), and 38 minutes is 45600, when the
     * customer leaves unserved.
     */
    private static final int HAPPY_TO_NEUTRAL_TICKS = TICKS_PER_MINUTE * 8;
    private static final int NEUTRAL_TO_IMPATIENT_TICKS = TICKS_PER_MINUTE * 18;
    private static final int IMPATIENT_TO_ANGRY_TICKS = TICKS_PER_MINUTE * 28;
    protected static final int ANGRY_TO_LEAVE_TICKS = TICKS_PER_MINUTE * 38;
    /**
     * With a threshold of 0, every queue wait that has not reached the 3600-tick leave limit sets
     * IMPATIENT in updateNoSeatPatience and restorePatienceFromSavedState.
     */
    protected static final int NO_SEAT_TO_IMPATIENT_TICKS = 0;
    protected static final int NO_SEAT_TO_LEAVE_TICKS = TICKS_PER_MINUTE * 3;
    protected static final int EATING_TICKS = 20 * 10;
    protected static final int PLATE_SCAN_INTERVAL = 20;
    /**
     * startUnavailableNegotiation draws nextInt(100), which gives 0 to 99. Draws 0 to 19 open a
     * negotiation, which is 20 in 100. Every other draw cancels the item outright.
     */
    protected static final int TAKEOUT_NEGOTIATION_CHANCE_PERCENT = 20;
    /**
     * getScaledReward raises prices by this percentage for each star above the first.
     */
    protected static final int STAR_PRICE_STEP_PERCENT = 25;
    /**
     * handleClosedRestaurantLeaving searches on its first count and then every 100 counts, and
     * despawns at 1200. At count 1200 a search still runs first, so a restaurant found on that
     * last check wins over despawning.
     */
    private static final int CLOSED_RESTAURANT_DESPAWN_TICKS = TICKS_PER_MINUTE;
    private static final int CLOSED_RESTAURANT_SEARCH_INTERVAL = 100;
    /**
     * This is the base for staggeredCooldown. A failed findRestaurant therefore waits between 20
     * and 39 counts before it tries again.
     */
    private static final int RESTAURANT_SEARCH_INTERVAL = 20;
    protected static final int RESERVATION_SEARCH_INTERVAL = 10;
    /**
     * All three limits are squared distances. 4.0 means within 2 blocks of a leaving target or of
     * the counter block's centre, and 1.5 means within about 1.22 blocks of the counter stand
     * point.
     */
    private static final double LEAVING_REACHED_DISTANCE_SQR = 4.0D;
    private static final double COUNTER_REACHED_DISTANCE_SQR = 1.5D;
    private static final double COUNTER_BLOCK_REACHED_DISTANCE_SQR = 4.0D;
    /**
     * Each counter can hold two takeout customers at once. Slot 0 stands at the counter's base
     * target, and slot 1 is shifted one block sideways by offsetCounterTargetForSlot.
     */
    private static final int TAKEOUT_COUNTER_SLOT_COUNT = 2;
    /**
     * This static map is shared by every customer in the process and is never written to NBT. It
     * is keyed by restaurant id and counter position, and each entry holds the UUID in each slot.
     * The reserve, release and restore methods below must keep it consistent with each customer's
     * reservedCounterSlot.
     */
    private static final Map<CounterSlotKey, UUID[]> TAKEOUT_COUNTER_SLOTS = new HashMap<>();

    /**
     * A null entry marks an item that is unavailable or was skipped. Entries before
     * currentRequestIndex are finished. Entries keep their positions so that the indices sent to
     * players in negotiation packets stay valid.
     */
    protected final List<FoodRequest> requests = new ArrayList<>();
    protected int currentRequestIndex;
    /**
     * Only this id is saved. The Restaurant object is looked up again by findRestaurant after
     * loading, while restaurant is null.
     */
    private UUID restaurantId;
    protected Restaurant restaurant;
    protected CustomerState state = CustomerState.SPAWN;
    protected CustomerServiceType serviceType = CustomerServiceType.DINE_IN;
    /**
     * When set, this type wins over getConfiguredServiceType during SPAWN handling and on load. It
     * comes only from the ForcedServiceType or force_takeout NBT entries.
     */
    private CustomerServiceType forcedServiceType;
    private CustomerPatience patience = CustomerPatience.HAPPY;
    /**
     * One counter serves two waits: the food wait while REQUESTING or waiting for a plate or
     * package, and the queue wait in updateNoSeatPatience. Each state transition that starts a new
     * wait resets it to 0.
     */
    protected int waitTimer;
    protected int noSeatWaitTimer;
    protected int eatingTimer;
    protected int plateScanTimer;
    protected int wrongOrderCooldown;
    /**
     * This counts up only while leavingClosedRestaurant is set. It drives both the periodic search
     * for a new restaurant and the despawn deadline.
     */
    private int closedRestaurantLeaveTimer;
    private int restaurantSearchCooldown;
    protected int seatSearchCooldown;
    protected int counterSearchCooldown;
    private boolean leavingClosedRestaurant;
    private boolean reachedLeavingExit;
    protected BlockPos reservedSeatPos;
    protected BlockPos reservedQueuePos;
    protected BlockPos reservedCounterPos;
    /**
     * The value is -1 when no slot is held, and otherwise an index into this counter's
     * TAKEOUT_COUNTER_SLOTS array. It is saved only together with ReservedCounter.
     */
    private int reservedCounterSlot = -1;
    protected BlockPos assignedTablePos;
    protected BlockPos servedPlatePos;
    /**
     * The entrance is where a spawning customer is placed. The exit is the doorbell point, which
     * is always the first leaving stop. The final target is the grounded spot beside the sign,
     * where the customer is removed.
     */
    private Vec3 entranceTarget;
    private Vec3 exitTarget;
    private Vec3 finalLeaveTarget;
    protected Vec3 seatTarget;
    protected Vec3 queueTarget;
    protected Vec3 counterTarget;

    public CustomerEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
        // The subclass's configured type is read here already. SPAWN handling or loaded NBT may
        // replace it later.
        this.serviceType = getConfiguredServiceType();
    }

    protected abstract CustomerServiceType getConfiguredServiceType();

    @Override
    protected PathNavigation m_6037_(Level level) {
        GroundPathNavigation navigation = new GroundPathNavigation(this, level);
        navigation.m_26477_(true);
        return navigation;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(ORDER_SUMMARY, "");
        f_19804_.m_135372_(ORDER_ITEM_IDS, "");
        f_19804_.m_135372_(SYNCED_SERVICE_TYPE, getConfiguredServiceType().name());
        f_19804_.m_135372_(SYNCED_STATE, CustomerState.SPAWN.name());
        f_19804_.m_135372_(SYNCED_PATIENCE, CustomerPatience.HAPPY.name());
        f_19804_.m_135372_(ORDER_START_INDEX, 0);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 10.0D)
                .m_22268_(Attributes.f_22279_, 0.2D);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        if (restaurantId != null) {
            compound.m_128362_("RestaurantId", restaurantId);
        }

        compound.m_128359_("State", state.name());
        compound.m_128359_("ServiceType", serviceType.name());
        if (forcedServiceType != null) {
            compound.m_128359_("ForcedServiceType", forcedServiceType.name());
        }
        compound.m_128405_("WaitTimer", waitTimer);
        compound.m_128405_("EatingTimer", eatingTimer);
        compound.m_128405_("ClosedRestaurantLeaveTimer", closedRestaurantLeaveTimer);
        compound.m_128379_("LeavingClosedRestaurant", leavingClosedRestaurant);
        compound.m_128379_("ReachedLeavingExit", reachedLeavingExit);
        compound.m_128405_("CurrentRequestIndex", currentRequestIndex);
        compound.m_128365_("Requests", writeRequests());
        if (reservedSeatPos != null) {
            compound.m_128365_("ReservedSeat", NbtUtils.m_129224_(reservedSeatPos));
        }
        if (reservedQueuePos != null) {
            compound.m_128365_("ReservedQueue", NbtUtils.m_129224_(reservedQueuePos));
        }
        if (reservedCounterPos != null) {
            compound.m_128365_("ReservedCounter", NbtUtils.m_129224_(reservedCounterPos));
            compound.m_128405_("ReservedCounterSlot", reservedCounterSlot);
        }
        if (assignedTablePos != null) {
            compound.m_128365_("AssignedTable", NbtUtils.m_129224_(assignedTablePos));
        }
        if (servedPlatePos != null) {
            compound.m_128365_("ServedPlate", NbtUtils.m_129224_(servedPlatePos));
        }
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        restaurantId = compound.m_128403_("RestaurantId") ? compound.m_128342_("RestaurantId") : null;

        if (compound.m_128441_("State")) {
            state = readState(compound.m_128461_("State"));
        }
        if (compound.m_128441_("ServiceType")) {
            serviceType = readServiceType(compound.m_128461_("ServiceType"));
        }
        // A saved forced type also overwrites the plain ServiceType. The boolean force_takeout key
        // is read only when no ForcedServiceType key exists.
        if (compound.m_128441_("ForcedServiceType")) {
            forcedServiceType = readServiceType(compound.m_128461_("ForcedServiceType"));
            serviceType = forcedServiceType;
        } else if (compound.m_128441_("force_takeout") && compound.m_128471_("force_takeout")) {
            forcedServiceType = CustomerServiceType.TAKEOUT;
            serviceType = forcedServiceType;
        }
        // serviceType may now differ from the value set in m_8097_, so the client copy is
        // refreshed here.
        f_19804_.m_135381_(SYNCED_SERVICE_TYPE, serviceType.name());
        waitTimer = compound.m_128451_("WaitTimer");
        eatingTimer = compound.m_128451_("EatingTimer");
        closedRestaurantLeaveTimer = compound.m_128451_("ClosedRestaurantLeaveTimer");
        leavingClosedRestaurant = compound.m_128471_("LeavingClosedRestaurant");
        reachedLeavingExit = compound.m_128471_("ReachedLeavingExit");
        currentRequestIndex = compound.m_128451_("CurrentRequestIndex");
        readRequests(compound);
        reservedSeatPos = compound.m_128441_("ReservedSeat")
                ? NbtUtils.m_129239_(compound.m_128469_("ReservedSeat"))
                : null;
        reservedQueuePos = compound.m_128441_("ReservedQueue")
                ? NbtUtils.m_129239_(compound.m_128469_("ReservedQueue"))
                : null;
        reservedCounterPos = compound.m_128441_("ReservedCounter")
                ? NbtUtils.m_129239_(compound.m_128469_("ReservedCounter"))
                : null;
        reservedCounterSlot = compound.m_128441_("ReservedCounterSlot")
                ? compound.m_128451_("ReservedCounterSlot")
                : -1;
        assignedTablePos = compound.m_128441_("AssignedTable")
                ? NbtUtils.m_129239_(compound.m_128469_("AssignedTable"))
                : null;
        servedPlatePos = compound.m_128441_("ServedPlate")
                ? NbtUtils.m_129239_(compound.m_128469_("ServedPlate"))
                : null;
        // Only the seat and queue targets can be rebuilt from saved blocks alone. The counter
        // target needs the slot map and the world.
        seatTarget = reservedSeatPos == null ? null : getSeatTarget(reservedSeatPos);
        queueTarget = reservedQueuePos == null ? null : Vec3.m_82539_(reservedQueuePos);
        counterTarget = null;
        restorePatienceFromSavedState();
        updateRequestName();
    }

    /**
     * Writes one compound per request in list order, so positions survive a save. A null request
     * gets an Unavailable flag. A request whose item has no registry key is written without an
     * Item entry, and readRequests then fails its registry check and turns it back into null.
     */
    private ListTag writeRequests() {
        ListTag requestList = new ListTag();
        for (FoodRequest request : requests) {
            CompoundTag requestTag = new CompoundTag();
            if (request == null) {
                requestTag.m_128379_("Unavailable", true);
            } else {
                ResourceLocation id = ForgeRegistries.ITEMS.getKey(request.getItem());
                if (id != null) {
                    requestTag.m_128359_("Item", id.toString());
                }
            }
            requestList.add(requestTag);
        }
        return requestList;
    }

    /**
     * Rebuilds the list in saved order. Any entry that is flagged, unregistered, or whose item
     * fails m_41614_ on a fresh stack becomes null, so later indices do not shift. If Requests is
     * missing or of another tag type, the list stays empty and the index is reset to 0.
     */
    private void readRequests(CompoundTag compound) {
        requests.clear();
        if (!compound.m_128425_("Requests", 9)) {
            currentRequestIndex = 0;
            return;
        }

        ListTag requestList = compound.m_128437_("Requests", 10);
        for (int i = 0; i < requestList.size(); i++) {
            CompoundTag requestTag = requestList.m_128728_(i);
            if (requestTag.m_128471_("Unavailable")) {
                requests.add(null);
                continue;
            }

            ResourceLocation id = ResourceLocation.m_135820_(requestTag.m_128461_("Item"));
            if (id == null || !ForgeRegistries.ITEMS.containsKey(id)) {
                requests.add(null);
                continue;
            }

            ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(id));
            requests.add(stack.m_41614_() ? FoodRegistryScanner.createRequest(stack.m_41720_()) : null);
        }

        // The result is clamped to the range 0 to the list size. For example, a saved index of 5
        // with three requests becomes 3, which getCurrentRequest treats as no current request.
        currentRequestIndex = Math.max(0, Math.min(currentRequestIndex, requests.size()));
    }

    /**
     * Unknown or renamed enum names fall back to SPAWN here, DINE_IN in readServiceType, and HAPPY
     * in readPatience, so a bad saved or synched value cannot stop loading or rendering.
     */
    private CustomerState readState(String savedState) {
        try {
            return CustomerState.valueOf(savedState);
        } catch (IllegalArgumentException exception) {
            return CustomerState.SPAWN;
        }
    }

    private CustomerServiceType readServiceType(String savedServiceType) {
        try {
            return CustomerServiceType.valueOf(savedServiceType);
        } catch (IllegalArgumentException exception) {
            return CustomerServiceType.DINE_IN;
        }
    }

    private CustomerPatience readPatience(String savedPatience) {
        if (savedPatience == null || savedPatience.isBlank()) {
            return CustomerPatience.HAPPY;
        }

        try {
            return CustomerPatience.valueOf(savedPatience);
        } catch (IllegalArgumentException exception) {
            return CustomerPatience.HAPPY;
        }
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new OpenDoorGoal(this, true));
        this.f_21345_.m_25352_(2, new EnterRestaurantGoal(this));
        this.f_21345_.m_25352_(3, new CounterGoal(this));
        this.f_21345_.m_25352_(4, new WaitForFoodGoal(this));
        this.f_21345_.m_25352_(5, new CustomerRandomStrollGoal(this));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().m_5776_()) {
            return;
        }

        handleState();
        if (!shouldStaySeated()) {
            f_19794_ = false;
        }
        syncState();
        syncPatience();
    }

    /**
     * The state blocks run in a fixed order within one call, so a state set by an earlier block
     * can be handled by a later block in the same call. SERVED passes through PAYING to LEAVING in
     * one call. WAITING_AT_COUNTER turns into WAITING_FOR_PACKAGE, but its first wait tick happens
     * on the next call, because the package-wait block comes first.
     */
    private void handleState() {
        tickSearchCooldowns();
        if (restaurant == null) {
            findRestaurant();
        }
        // If the list is empty outside SPAWN and the three finishing states (for example after a
        // load without a Requests tag), a new set of requests is drawn so that waiting customers
        // always have something to ask for.
        if (restaurant != null && needsRequestRecovery()) {
            createRequests();
        }
        // A customer at a restaurant that is inactive or closed is sent away and this call stops
        // here. leaveBecauseRestaurantClosed sets LEAVING, so on the next call this check is
        // skipped and the LEAVING block runs.
        if (restaurant != null && state != CustomerState.LEAVING && (!restaurant.isActive() || !restaurant.isOpen())) {
            redirectOrLeaveClosedRestaurant();
            return;
        }
        // The first call after a restaurant is found fixes the service type, draws the requests,
        // and picks the first goal state. Patience restarts at zero so that time spent before
        // arrival does not count.
        if (state == CustomerState.SPAWN && restaurant != null) {
            setConfiguredServiceType();
            createRequests();
            state = serviceType == CustomerServiceType.TAKEOUT
                    ? CustomerState.MOVING_TO_COUNTER
                    : CustomerState.ENTERING;
            resetPatience();
        }
        // Seated waiting: the customer keeps its place, ticks the food-wait timer and the
        // wrong-order cooldown, and recomputes patience. Only WAITING_FOR_PLATE scans for a served
        // plate. After 45600 ticks the customer leaves unserved.
        if (state == CustomerState.REQUESTING || state == CustomerState.WAITING_FOR_PLATE) {
            holdSeatPosition();
            waitTimer++;
            if (wrongOrderCooldown > 0) {
                wrongOrderCooldown--;
            }
            updateFoodWaitPatience();
            if (state == CustomerState.WAITING_FOR_PLATE) {
                scanForPlateMeal();
            }
            if (waitTimer >= ANGRY_TO_LEAVE_TICKS) {
                leaveUnserved("Leaving: waited too long.");
            }
        }
        // The same wait, for takeout customers standing at their counter slot, but with no plate
        // scan.
        if (state == CustomerState.WAITING_FOR_PACKAGE) {
            holdCounterPosition();
            waitTimer++;
            if (wrongOrderCooldown > 0) {
                wrongOrderCooldown--;
            }
            updateFoodWaitPatience();
            if (waitTimer >= ANGRY_TO_LEAVE_TICKS) {
                leaveUnserved("Leaving: waited too long.");
            }
        }
        // Queued customers leave the queue as soon as their own kind of spot frees up. Takeout
        // customers check for a counter slot, and dine-in customers check for a seat. Otherwise
        // moveForwardInQueue can send them back to JOINING_QUEUE so that EnterRestaurantGoal walks
        // them to the new queueTarget. Failing all of that, they hold their spot while queue
        // patience drops.
        if (state == CustomerState.WAITING_IN_QUEUE) {
            if (serviceType == CustomerServiceType.TAKEOUT && canLeaveQueueForCounter()) {
                releaseReservedQueueSpot();
                state = CustomerState.MOVING_TO_COUNTER;
            } else if (serviceType == CustomerServiceType.DINE_IN && canLeaveQueueForSeat()) {
                releaseReservedQueueSpot();
                state = CustomerState.ENTERING;
            } else if (moveForwardInQueue()) {
                state = CustomerState.JOINING_QUEUE;
            } else {
                holdQueuePosition();
                updateNoSeatPatience();
            }
        }
        // This is a one-call state. CounterGoal sets it on arrival, and here it turns into the
        // package wait with a fresh timer.
        if (state == CustomerState.WAITING_AT_COUNTER) {
            holdCounterPosition();
            state = CustomerState.WAITING_FOR_PACKAGE;
            waitTimer = 0;
            updateRequestName();
        }
        // The customer eats for 200 counts, then finishEating runs, which does nothing in this
        // class.
        if (state == CustomerState.EATING) {
            holdSeatPosition();
            eatingTimer++;
            if (eatingTimer >= EATING_TICKS) {
                finishEating();
            }
        }
        // Stats and reputation are booked once, before the customer moves on to paying.
        if (state == CustomerState.SERVED) {
            processService();
            state = CustomerState.PAYING;
        }
        // The closed-restaurant flags are cleared so that a normal departure uses the
        // doorbell-then-sign route instead of the search-and-despawn path.
        if (state == CustomerState.PAYING) {
            leavingClosedRestaurant = false;
            closedRestaurantLeaveTimer = 0;
            reachedLeavingExit = false;
            prepareToLeave();
            state = CustomerState.LEAVING;
            m_6593_(Component.m_237113_("Leaving"));
            m_20340_(true);
        }
        // Reservations are released on every leaving call. The release methods null their fields,
        // so repeated calls do nothing further. While leaving a closed restaurant, a new
        // restaurant found by the search ends this call early. Missing route targets are rebuilt
        // before the customer moves.
        if (state == CustomerState.LEAVING && restaurant != null) {
            releaseAllReservations();
            if (leavingClosedRestaurant && handleClosedRestaurantLeaving()) {
                return;
            }
            if ((exitTarget == null || finalLeaveTarget == null) && m_9236_() instanceof ServerLevel serverLevel) {
                updateRestaurantTargets(serverLevel);
            }
            moveAlongLeavingRoute();
        }
    }

    private boolean needsRequestRecovery() {
        return requests.isEmpty()
                && state != CustomerState.SPAWN
                && state != CustomerState.SERVED
                && state != CustomerState.PAYING
                && state != CustomerState.LEAVING;
    }

    private void tickSearchCooldowns() {
        if (restaurantSearchCooldown > 0) {
            restaurantSearchCooldown--;
        }
        if (seatSearchCooldown > 0) {
            seatSearchCooldown--;
        }
        if (counterSearchCooldown > 0) {
            counterSearchCooldown--;
        }
    }

    /**
     * The route has two stages. With both targets present, the first arrival within 2 blocks
     * (squared 4.0) only sets reachedLeavingExit and stops navigation. The next arrival, at the
     * sign-side target, calls m_146870_. With no exit target the customer goes straight to the
     * final target. With no target at all it only shows which stop is missing.
     */
    private void moveAlongLeavingRoute() {
        Optional<Vec3> leavingTarget = getLeavingTarget();
        if (leavingTarget.isEmpty()) {
            m_6593_(Component.m_237113_(reachedLeavingExit ? "Leaving: no sign" : "Leaving: no doorbell"));
            m_20340_(true);
            return;
        }

        Vec3 target = leavingTarget.get();
        m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, 1.0D);
        if (m_20275_(target.f_82479_, target.f_82480_, target.f_82481_) > LEAVING_REACHED_DISTANCE_SQR) {
            return;
        }

        if (!reachedLeavingExit && exitTarget != null && finalLeaveTarget != null) {
            reachedLeavingExit = true;
            m_21573_().m_26573_();
            return;
        }

        m_146870_();
    }

    /**
     * The doorbell exit is returned until it has been reached, and the sign-side target after
     * that.
     */
    private Optional<Vec3> getLeavingTarget() {
        if (!reachedLeavingExit && exitTarget != null) {
            return Optional.of(exitTarget);
        }
        return finalLeaveTarget == null ? Optional.empty() : Optional.of(finalLeaveTarget);
    }

    /**
     * This is called only while leavingClosedRestaurant is set. It returns true when it has
     * handled the customer this call, either by redirecting it to another restaurant or by
     * despawning it, and the caller then skips route movement. A redirect resets patience and
     * reservations and sends the customer back to ENTERING or MOVING_TO_COUNTER with its existing
     * requests.
     */
    private boolean handleClosedRestaurantLeaving() {
        closedRestaurantLeaveTimer++;
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return false;
        }

        if (closedRestaurantLeaveTimer == 1 || closedRestaurantLeaveTimer % CLOSED_RESTAURANT_SEARCH_INTERVAL == 0) {
            Optional<Restaurant> nextRestaurant = findNearbyOpenRestaurant(serverLevel);
            if (nextRestaurant.isPresent()) {
                assignRestaurant(nextRestaurant.get());
                updateRestaurantTargets(serverLevel);
                releaseAllReservations();
                resetPatience();
                reachedLeavingExit = false;
                leavingClosedRestaurant = false;
                closedRestaurantLeaveTimer = 0;
                state = serviceType == CustomerServiceType.TAKEOUT
                        ? CustomerState.MOVING_TO_COUNTER
                        : CustomerState.ENTERING;
                updateRequestName();
                return true;
            }
        }

        if (closedRestaurantLeaveTimer >= CLOSED_RESTAURANT_DESPAWN_TICKS) {
            releaseAllReservations();
            m_146870_();
            return true;
        }
        return false;
    }

    /**
     * A saved restaurantId is tried first, but only if that restaurant is active and open.
     * Otherwise the nearest other open restaurant with menu items within 96 blocks is chosen. On
     * success, a SPAWN customer is placed at the entrance target, or 1.5 and 0.5 blocks off the
     * sign when there is none. On failure, the next search waits a staggered cooldown.
     */
    private void findRestaurant() {
        if (restaurantSearchCooldown > 0) {
            return;
        }

        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        RestaurantManager manager = RestaurantManager.get(serverLevel);
        restaurant = restaurantId == null
                ? findNearbyOpenRestaurant(serverLevel).orElse(null)
                : manager.findById(restaurantId)
                .filter(Restaurant::isActive)
                .filter(Restaurant::isOpen)
                .orElseGet(() -> findNearbyOpenRestaurant(serverLevel).orElse(null));

        if (restaurant != null) {
            restaurantId = restaurant.getId();
            updateRestaurantTargets(serverLevel);
            restoreReservedCounterAfterLoad();
            if (state == CustomerState.SPAWN) {
                if (entranceTarget != null) {
                    m_6034_(entranceTarget.f_82479_, entranceTarget.f_82480_, entranceTarget.f_82481_);
                } else {
                    m_6034_(restaurant.getSignPos().m_123341_() + 1.5D, restaurant.getSignPos().m_123342_(),
                            restaurant.getSignPos().m_123343_() + 0.5D);
                }
            }
            updateRequestName();
        } else {
            restaurantSearchCooldown = staggeredCooldown(RESTAURANT_SEARCH_INTERVAL);
        }
    }

    /**
     * The entity id staggers the retry so that many customers don't all search on the same call.
     * The result always lies between interval and 2*interval-1. For example, interval 20 with id
     * 45 gives 20 + 5 = 25. floorMod keeps this range for negative ids too.
     */
    protected int staggeredCooldown(int interval) {
        return interval + Math.floorMod(m_19879_(), interval);
    }

    /**
     * The search radius is the larger horizontal extent plus 8, but at least 16. For example,
     * bounds of 20 by 30 give max(16, 38) = 38. The doorbell's marked interaction position is
     * preferred, and the doorbell block position is used without one. If there is no doorbell, the
     * nearest entrance point serves as the spawn position, but the exit stays null, so leaving
     * goes straight to the sign.
     */
    private void updateRestaurantTargets(ServerLevel level) {
        if (restaurant == null) {
            entranceTarget = null;
            exitTarget = null;
            finalLeaveTarget = null;
            return;
        }

        BlockPos center = BlockPos.m_274446_(restaurant.getBounds().m_82399_());
        double radius = Math.max(16.0D, Math.max(restaurant.getBounds().m_82362_(),
                restaurant.getBounds().m_82385_()) + 8.0D);
        // If no doorbell is known yet, the layout blocks are refreshed first, since a doorbell
        // placed after the restaurant was set up would otherwise not be found.
        if (restaurant.getDoorBellPos().isEmpty()) {
            RestaurantManager.get(level).refreshLayoutBlocks(restaurant, level);
        }
        Optional<Vec3> doorBellTarget = restaurant.getDoorBellPos()
                .flatMap(pos -> RestaurantSeatingApi.getPoint(pos, level))
                .map(point -> point.getInteractionPosition())
                .or(() -> restaurant.getDoorBellPos().map(Vec3::m_82539_));
        entranceTarget = doorBellTarget
                .or(() -> RestaurantSeatingApi.findNearestEntrance(center, radius, level)
                        .map(point -> point.getInteractionPosition()))
                .orElse(null);
        exitTarget = doorBellTarget.orElse(null);
        finalLeaveTarget = getSignLeavingTarget(center, level);
    }

    /**
     * The sign is stepped one block away from the restaurant centre along the axis where the
     * offset is larger. Ties favour x, and a zero offset steps in the positive direction. For
     * example, a sign at (110,64,100) with its centre at (100,64,103) has |10| >= |3|, so the
     * target is (111,64,100).
     */
    private Vec3 getSignLeavingTarget(BlockPos restaurantCenter, ServerLevel level) {
        BlockPos signPos = restaurant.getSignPos();
        int dx = Integer.compare(signPos.m_123341_(), restaurantCenter.m_123341_());
        int dz = Integer.compare(signPos.m_123343_(), restaurantCenter.m_123343_());
        BlockPos target = Math.abs(signPos.m_123341_() - restaurantCenter.m_123341_())
                >= Math.abs(signPos.m_123343_() - restaurantCenter.m_123343_())
                ? signPos.m_7918_(dx == 0 ? 1 : dx, 0, 0)
                : signPos.m_7918_(0, 0, dz == 0 ? 1 : dz);
        return Vec3.m_82539_(findGroundedLeavingPos(target, level));
    }

    /**
     * Tries the given position and at most two below it, and stops early at the m_141937_ height.
     * The first position whose block below fails m_60795_ is returned. If none matches, the
     * original position is kept.
     */
    private BlockPos findGroundedLeavingPos(BlockPos pos, ServerLevel level) {
        BlockPos target = pos;
        for (int i = 0; i < 3 && target.m_123342_() > level.m_141937_(); i++, target = target.m_7495_()) {
            if (!level.m_8055_(target.m_7495_()).m_60795_()) {
                return target;
            }
        }
        return pos;
    }

    /**
     * Sets only the restaurant and its id. Callers that need fresh route targets must call
     * updateRestaurantTargets themselves, as handleClosedRestaurantLeaving does.
     */
    public void assignRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
        this.restaurantId = restaurant == null ? null : restaurant.getId();
    }

    public UUID getRestaurantId() {
        return restaurantId;
    }

    /**
     * The closed-restaurant flags are set even for a customer that is already leaving, which moves
     * it onto the search-and-despawn path. Customers already served or paying leave with no
     * penalty. Everyone else goes through leaveUnserved and is counted as a lost customer and a
     * failed order.
     */
    public void leaveBecauseRestaurantClosed() {
        leavingClosedRestaurant = true;
        closedRestaurantLeaveTimer = 0;
        reachedLeavingExit = false;
        if (state == CustomerState.LEAVING) {
            return;
        }

        prepareToLeave();
        releaseAllReservations();
        if (state == CustomerState.SERVED || state == CustomerState.PAYING) {
            state = CustomerState.LEAVING;
            m_6593_(Component.m_237113_("Leaving: restaurant closed."));
            m_20340_(true);
        } else {
            leaveUnserved("Leaving: restaurant closed.");
        }
    }

    /**
     * These getters read only synched data, so they give the same result on the client as on the
     * server.
     */
    public String getOrderSummary() {
        return f_19804_.m_135370_(ORDER_SUMMARY);
    }

    /**
     * Splits the synched ids on '|'. A '-' entry becomes an empty stack, which keeps its line
     * aligned with the summary. For example, two registered ids around a '-' give three stacks
     * with an empty one in the middle. An id the registry doesn't know adds no entry, so the list
     * can be shorter than the number of parts.
     */
    public List<ItemStack> getOrderItemStacks() {
        String ids = f_19804_.m_135370_(ORDER_ITEM_IDS);
        if (ids.isBlank()) {
            return List.of();
        }

        List<ItemStack> stacks = new ArrayList<>();
        for (String rawId : ids.split("\\|")) {
            if ("-".equals(rawId)) {
                stacks.add(ItemStack.f_41583_);
                continue;
            }

            ResourceLocation id = ResourceLocation.m_135820_(rawId);
            if (id != null && ForgeRegistries.ITEMS.containsKey(id)) {
                stacks.add(new ItemStack(ForgeRegistries.ITEMS.getValue(id)));
            }
        }
        return stacks;
    }

    public boolean isTakeoutCustomer() {
        return CustomerServiceType.TAKEOUT.name().equals(f_19804_.m_135370_(SYNCED_SERVICE_TYPE));
    }

    /**
     * Takeout customers never render as seated. Among dine-in customers, only the four seated
     * states count.
     */
    public boolean isSeatedForRendering() {
        CustomerState syncedState = readState(f_19804_.m_135370_(SYNCED_STATE));
        return !isTakeoutCustomer() && (
                syncedState == CustomerState.SEATED
                        || syncedState == CustomerState.REQUESTING
                        || syncedState == CustomerState.WAITING_FOR_PLATE
                        || syncedState == CustomerState.EATING);
    }

    public CustomerPatience getPatienceForRendering() {
        return readPatience(f_19804_.m_135370_(SYNCED_PATIENCE));
    }

    public String getStateLabelForRendering() {
        return readState(f_19804_.m_135370_(SYNCED_STATE)).getDisplayName();
    }

    public int getOrderStartIndex() {
        return f_19804_.m_135370_(ORDER_START_INDEX);
    }

    /**
     * Writes to synched data only when the name has changed.
     */
    private void syncState() {
        String stateName = state.name();
        if (!stateName.equals(f_19804_.m_135370_(SYNCED_STATE))) {
            f_19804_.m_135381_(SYNCED_STATE, stateName);
        }
    }

    private void syncPatience() {
        String patienceName = patience.name();
        if (!patienceName.equals(f_19804_.m_135370_(SYNCED_PATIENCE))) {
            f_19804_.m_135381_(SYNCED_PATIENCE, patienceName);
        }
    }

    /**
     * Reputation is granted only when no available request remains. The amount is the patience
     * reward plus the restaurant's variety bonus, for example 5 + bonus when HAPPY. As after every
     * stats change in this class, the manager is then flagged through m_77762_.
     */
    private void processService() {
        if (restaurant == null) {
            return;
        }
        if (isOrderComplete()) {
            restaurant.addCustomerServed();
            restaurant.addReputation(getServiceReputationReward() + restaurant.getVarietyReputationBonus());
        }
        if (m_9236_() instanceof ServerLevel serverLevel) {
            RestaurantManager.get(serverLevel).m_77762_();
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        releaseAllReservations();
        super.m_142687_(reason);
    }

    /**
     * Pushes the chosen type to the client, since it may differ from the value set at
     * construction.
     */
    private void setConfiguredServiceType() {
        if (forcedServiceType != null) {
            serviceType = forcedServiceType;
            f_19804_.m_135381_(SYNCED_SERVICE_TYPE, serviceType.name());
            return;
        }

        serviceType = getConfiguredServiceType();
        f_19804_.m_135381_(SYNCED_SERVICE_TYPE, serviceType.name());
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return !shouldStaySeated() && super.m_6094_();
    }

    @Override
    public int m_8100_() {
        return 120;
    }

    /**
     * Dine-in hand-over from the player's inventory. The first slot holding the current request's
     * item loses one item, and the customer pays the star-scaled reward for that request. Takeout
     * customers and customers with no current request are refused with a chat message.
     */
    public boolean serveFromInventory(Player player) {
        if (serviceType == CustomerServiceType.TAKEOUT) {
            player.m_5661_(Component.m_237113_("This customer wants a takeout package."), false);
            return false;
        }

        FoodRequest request = getCurrentRequest();
        if (request == null) {
            player.m_5661_(Component.m_237113_("I'm still deciding what to order."), false);
            return false;
        }

        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_41720_() == request.getItem()) {
                stack.m_41774_(1);
                completeCurrentRequest(player, getScaledReward(request), "Thank you! Here's your change.");
                return true;
            }
        }

        player.m_5661_(Component.m_237113_("You don't have: " + request.getDescription()), false);
        return false;
    }

    /**
     * Accepted only from a takeout customer in WAITING_FOR_PACKAGE. Every remaining request must
     * be matched by its own food item in the package, while extra items are allowed. A miss shows
     * the missing item, pushes patience down through reactToWrongOrder, and sets an 80-count
     * cooldown. A match empties the package, pays the whole order at once, and frees the counter
     * slot.
     */
    public boolean receiveTakeoutPackage(Player player, ItemStack packageStack) {
        if (serviceType != CustomerServiceType.TAKEOUT || state != CustomerState.WAITING_FOR_PACKAGE) {
            player.m_5661_(Component.m_237113_("This customer is not waiting for takeout."), false);
            return false;
        }

        List<ItemStack> foods = TakeoutPackageItem.getFoods(packageStack);
        if (foods.isEmpty()) {
            player.m_5661_(Component.m_237113_("The package is empty."), false);
            return false;
        }

        Optional<FoodRequest> missingRequest = findMissingRequest(foods);
        if (missingRequest.isPresent()) {
            String message = "Package is missing: " + missingRequest.get().getDescription();
            player.m_5661_(Component.m_237113_(message), false);
            reactToWrongOrder(message);
            wrongOrderCooldown = 80;
            return false;
        }

        player.m_5661_(Component.m_237113_("Takeout accepted. Here's your change."), false);
        TakeoutPackageItem.clearFood(packageStack);
        completeOrderFromContainer(player);
        releaseReservedCounter();
        return true;
    }

    /**
     * In this class plates are always refused.
     */
    public boolean receivePlate(Player player, ItemStack plateStack) {
        player.m_5661_(Component.m_237113_("This customer is not waiting for dine-in food."), false);
        return false;
    }

    /**
     * The main hand is checked first, so a package there is used even if the off hand also holds
     * one.
     */
    public boolean serveTakeoutFromHeldPackage(Player player) {
        ItemStack mainHand = player.m_21205_();
        if (mainHand.m_41720_() instanceof TakeoutPackageItem) {
            return receiveTakeoutPackage(player, mainHand);
        }
        ItemStack offHand = player.m_21206_();
        if (offHand.m_41720_() instanceof TakeoutPackageItem) {
            return receiveTakeoutPackage(player, offHand);
        }
        player.m_5661_(Component.m_237113_("Hold a takeout package to serve this order."), false);
        return false;
    }

    public boolean serveDineInFromHeldPlate(Player player) {
        player.m_5661_(Component.m_237113_("Hold a plate to serve this order."), false);
        return false;
    }

    /**
     * The reward comes from the suggested food's own calculated value, star-scaled, not from the
     * original request.
     */
    public boolean serveSuggestionFromInventory(Player player, String suggestedFood) {
        FoodRequest request = getCurrentRequest();
        if (request == null) {
            player.m_5661_(Component.m_237113_("I'm still deciding what to order."), false);
            return false;
        }

        ItemStack suggestedStack = FoodRegistryScanner.findFoodStack(suggestedFood);
        if (suggestedStack.m_41619_()) {
            player.m_5661_(Component.m_237113_("I don't recognize that food."), false);
            return false;
        }

        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_41720_() == suggestedStack.m_41720_()) {
                stack.m_41774_(1);
                int reward = getScaledReward(FoodRegistryScanner.calculateReward(suggestedStack));
                completeCurrentRequest(player, reward, "That works. Thanks for the suggestion!");
                return true;
            }
        }

        player.m_5661_(Component.m_237113_("You don't have: " + suggestedStack.m_41786_().getString()), false);
        return false;
    }

    /**
     * A coin flip decides the outcome. Heads sends the player a packet to open the suggestion
     * screen for this entity. Tails counts a failed order and moves past the current index, which
     * may make the customer leave if nothing available remains.
     */
    public void markCurrentRequestUnavailable(Player player) {
        FoodRequest request = getCurrentRequest();
        if (request == null) {
            return;
        }

        if (REQUEST_RANDOM.nextBoolean()) {
            player.m_5661_(Component.m_237113_("Customer asks: What can you suggest instead?"), false);
            if (player instanceof ServerPlayer serverPlayer) {
                ModNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> serverPlayer),
                        new OpenCustomerSuggestionPacket(m_19879_(), m_5446_().getString())
                );
            }
        } else {
            if (restaurant != null) {
                restaurant.addOrderFailed();
                if (m_9236_() instanceof ServerLevel serverLevel) {
                    RestaurantManager.get(serverLevel).m_77762_();
                }
            }
            player.m_5661_(Component.m_237113_("Customer skipped that request."), false);
            advanceUnavailableRequest();
        }
    }

    /**
     * Only indices from currentRequestIndex up to the list size are active. An item already null
     * is refused. Otherwise 80 in 100 draws cancel it at once, and the rest open the negotiation
     * screen with the index and the item's description.
     */
    public void startUnavailableNegotiation(Player player, int requestIndex) {
        if (requestIndex < currentRequestIndex || requestIndex >= requests.size()) {
            player.m_5661_(Component.m_237113_("That order item is no longer active."), false);
            return;
        }

        FoodRequest request = requests.get(requestIndex);
        if (request == null) {
            player.m_5661_(Component.m_237113_("That item is already unavailable."), false);
            updateRequestName();
            return;
        }

        if (REQUEST_RANDOM.nextInt(100) >= TAKEOUT_NEGOTIATION_CHANCE_PERCENT) {
            cancelTakeoutRequestReplacement(player, requestIndex);
            return;
        }

        player.m_5661_(Component.m_237113_("Customer asks: What can you suggest instead?"), false);
        m_6593_(Component.m_237113_("Negotiating: " + request.getDescription() + " unavailable"));
        m_20340_(true);
        if (player instanceof ServerPlayer serverPlayer) {
            ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new OpenTakeoutNegotiationPacket(m_19879_(), m_5446_().getString(),
                            requestIndex, request.getDescription())
            );
        }
    }

    /**
     * Any active index is replaced, including one already marked null, which makes it available
     * again. The new request is built from the suggested item, so its reward follows that item.
     */
    public void replaceTakeoutRequest(Player player, int requestIndex, String suggestedFood) {
        if (requestIndex < currentRequestIndex || requestIndex >= requests.size()) {
            player.m_5661_(Component.m_237113_("That order item is no longer active."), false);
            return;
        }

        ItemStack suggestedStack = FoodRegistryScanner.findFoodStack(suggestedFood);
        if (suggestedStack.m_41619_()) {
            player.m_5661_(Component.m_237113_("I don't recognize that replacement."), false);
            return;
        }

        requests.set(requestIndex, FoodRegistryScanner.createRequest(suggestedStack.m_41720_()));
        player.m_5661_(Component.m_237113_("Customer accepted: " + suggestedStack.m_41786_().getString()), false);
        updateRequestName();
    }

    /**
     * The item is marked null rather than removed so later indices stay valid. If this leaves
     * nothing available, the customer leaves unserved, which also renames it. That is why the
     * renaming here is skipped in that case.
     */
    public void cancelTakeoutRequestReplacement(Player player, int requestIndex) {
        if (requestIndex < currentRequestIndex || requestIndex >= requests.size()) {
            player.m_5661_(Component.m_237113_("That order item is no longer active."), false);
            return;
        }

        requests.set(requestIndex, null);
        if (restaurant != null) {
            restaurant.addOrderFailed();
            if (m_9236_() instanceof ServerLevel serverLevel) {
                RestaurantManager.get(serverLevel).m_77762_();
            }
        }
        player.m_5661_(Component.m_237113_("Customer skipped that unavailable item."), false);
        leaveIfNoAvailableRequests("Leaving: everything requested was unavailable.");
        if (state != CustomerState.LEAVING) {
            updateRequestName();
        }
    }

    public void loseRequest(Player player) {
        player.m_5661_(Component.m_237113_("Customer cancelled the order."), false);
        leaveUnserved("Leaving: order cancelled.");
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (m_9236_().m_5776_()) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    ClientCustomerScreens.open(m_19879_())
            );
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.CONSUME;
    }

    @Nullable
    protected FoodRequest getCurrentRequest() {
        if (currentRequestIndex < 0 || currentRequestIndex >= requests.size()) {
            return null;
        }
        for (int i = currentRequestIndex; i < requests.size(); i++) {
            FoodRequest request = requests.get(i);
            if (request != null) {
                return request;
            }
        }
        return null;
    }

    /**
     * An empty list is never complete, so a customer without requests is never paid reputation.
     * Otherwise the order is complete when no non-null entry remains from the index on, which
     * includes the index being equal to the list size.
     */
    protected boolean isOrderComplete() {
        if (requests.isEmpty()) {
            return false;
        }
        for (int i = currentRequestIndex; i < requests.size(); i++) {
            if (requests.get(i) != null) {
                return false;
            }
        }
        return true;
    }

    protected boolean hasAvailableRemainingRequest() {
        for (int i = currentRequestIndex; i < requests.size(); i++) {
            if (requests.get(i) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws one to three requests and starts at the first one, replacing any previous list.
     */
    private void createRequests() {
        requests.clear();
        int requestCount = 1 + REQUEST_RANDOM.nextInt(3);
        for (int i = 0; i < requestCount; i++) {
            requests.add(createRestaurantRequest());
        }
        currentRequestIndex = 0;
        updateRequestName();
    }

    /**
     * Items from all menus are pooled, so an item listed on two menus is twice as likely to be
     * picked. If the restaurant has no menu items, or the pick is unregistered or fails m_41614_,
     * a request is drawn from FoodRegistryScanner instead.
     */
    private FoodRequest createRestaurantRequest() {
        if (restaurant != null && restaurant.hasMenuItems()) {
            List<ResourceLocation> menuItems = new ArrayList<>();
            for (RestaurantMenu menu : restaurant.getMenus()) {
                menuItems.addAll(menu.getItems());
            }
            ResourceLocation itemId = menuItems.get(REQUEST_RANDOM.nextInt(menuItems.size()));
            if (ForgeRegistries.ITEMS.containsKey(itemId)) {
                ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(itemId));
                if (stack.m_41614_()) {
                    return FoodRegistryScanner.createRequest(stack.m_41720_());
                }
            }
        }
        return FoodRegistryScanner.createRequest();
    }

    /**
     * The reward count is handed to m_19983_ as a single stack. The restaurant books one completed
     * order and the money, and then the index moves past this request.
     */
    protected void completeCurrentRequest(Player player, int reward, String message) {
        m_19983_(new ItemStack(Items.f_42616_, reward));
        if (restaurant != null) {
            restaurant.addOrderCompleted();
            restaurant.addMoneyEarned(reward);
            if (m_9236_() instanceof ServerLevel serverLevel) {
                RestaurantManager.get(serverLevel).m_77762_();
            }
        }
        advanceRequest();
        player.m_5661_(Component.m_237113_(message), false);
    }

    protected void completeCurrentRequestFromPlate(int reward) {
        m_19983_(new ItemStack(Items.f_42616_, reward));
        if (restaurant != null) {
            restaurant.addOrderCompleted();
            restaurant.addMoneyEarned(reward);
            if (m_9236_() instanceof ServerLevel serverLevel) {
                RestaurantManager.get(serverLevel).m_77762_();
            }
        }
        advanceRequest();
    }

    /**
     * Returns the index of the first remaining available request that any non-empty food matches,
     * or -1 if none does. For example, requests [bread, null, apple] with foods [apple] give 2.
     */
    protected int findMatchingRemainingRequestIndex(List<ItemStack> foods) {
        for (int i = currentRequestIndex; i < requests.size(); i++) {
            FoodRequest request = requests.get(i);
            if (request == null) {
                continue;
            }

            for (ItemStack food : foods) {
                if (!food.m_41619_() && food.m_41720_() == request.getItem()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Pays for and serves one request from a plate. The request entry is set to null and one
     * matching food is taken off the plate. The index then moves past leading nulls, so requests
     * [A, null, B] with A served become [null, null, B] with the index at 2.
     */
    private void completePlateRequest(Player player, ItemStack plateStack, List<ItemStack> foods, int requestIndex) {
        FoodRequest request = requests.get(requestIndex);
        if (request == null) {
            return;
        }

        int reward = getScaledReward(request);
        m_19983_(new ItemStack(Items.f_42616_, reward));
        if (restaurant != null) {
            restaurant.addOrderCompleted();
            restaurant.addMoneyEarned(reward);
            if (m_9236_() instanceof ServerLevel serverLevel) {
                RestaurantManager.get(serverLevel).m_77762_();
            }
        }

        removeServedFoodFromPlate(plateStack, foods, request);
        requests.set(requestIndex, null);
        while (currentRequestIndex < requests.size() && requests.get(currentRequestIndex) == null) {
            currentRequestIndex++;
        }
        // A finished order frees the seat and waits for handleState to process service. A partial
        // order restarts the wait and patience for the next dish.
        if (isOrderComplete()) {
            state = CustomerState.SERVED;
            m_6593_(Component.m_237113_("Order complete"));
            m_20340_(true);
            releaseReservedSeat();
        } else {
            state = CustomerState.WAITING_FOR_PLATE;
            waitTimer = 0;
            noSeatWaitTimer = 0;
            patience = CustomerPatience.HAPPY;
            updateRequestName();
        }

        player.m_5661_(Component.m_237113_("Plate accepted. Here's your change."), false);
    }

    /**
     * Works on copies of the foods and removes only the first stack of the served item, so a plate
     * with two of the same dish keeps one. The result is written back to the plate stack.
     */
    protected void removeServedFoodFromPlate(ItemStack plateStack, List<ItemStack> foods, FoodRequest request) {
        List<ItemStack> remainingFoods = foods.stream()
                .map(ItemStack::m_41777_)
                .collect(Collectors.toCollection(ArrayList::new));
        for (int i = 0; i < remainingFoods.size(); i++) {
            if (remainingFoods.get(i).m_41720_() == request.getItem()) {
                remainingFoods.remove(i);
                break;
            }
        }
        PlateItem.setFoods(plateStack, remainingFoods);
    }

    /**
     * Matching is one to one. Each remaining request uses up a separate food copy, so requests
     * [bread, bread] against foods [bread] report the second bread as missing.
     */
    protected Optional<FoodRequest> findMissingRequest(List<ItemStack> foods) {
        List<ItemStack> remainingFoods = foods.stream()
                .map(ItemStack::m_41777_)
                .collect(Collectors.toCollection(ArrayList::new));
        for (int i = currentRequestIndex; i < requests.size(); i++) {
            FoodRequest request = requests.get(i);
            if (request == null) {
                continue;
            }

            Optional<ItemStack> matchingFood = remainingFoods.stream()
                    .filter(food -> !food.m_41619_() && food.m_41720_() == request.getItem())
                    .findFirst();
            if (matchingFood.isEmpty()) {
                return Optional.of(request);
            }
            remainingFoods.remove(matchingFood.get());
        }
        return Optional.empty();
    }

    /**
     * The reverse check of findMissingRequest. It returns the first non-empty food that has no
     * unused remaining request left to match it.
     */
    protected Optional<ItemStack> findUnexpectedFood(List<ItemStack> foods) {
        List<FoodRequest> unmatchedRequests = new ArrayList<>();
        for (int i = currentRequestIndex; i < requests.size(); i++) {
            FoodRequest request = requests.get(i);
            if (request != null) {
                unmatchedRequests.add(request);
            }
        }

        for (ItemStack food : foods) {
            if (food.m_41619_()) {
                continue;
            }
            boolean matched = false;
            for (int i = 0; i < unmatchedRequests.size(); i++) {
                if (food.m_41720_() == unmatchedRequests.get(i).getItem()) {
                    unmatchedRequests.remove(i);
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                return Optional.of(food);
            }
        }
        return Optional.empty();
    }

    /**
     * Pays every remaining available request together. A ServerPlayer receives the reward in its
     * inventory through m_150079_, and any other player gets it handed to m_19983_. One completed
     * order is booked per request, and the index jumps to the end so the order reads as complete.
     */
    protected void completeOrderFromContainer(Player player) {
        int totalReward = 0;
        int completedRequests = 0;
        for (int i = currentRequestIndex; i < requests.size(); i++) {
            FoodRequest request = requests.get(i);
            if (request == null) {
                continue;
            }
            totalReward += getScaledReward(request);
            completedRequests++;
        }

        if (player instanceof ServerPlayer serverPlayer && totalReward > 0) {
            serverPlayer.m_150109_().m_150079_(new ItemStack(Items.f_42616_, totalReward));
        } else if (totalReward > 0) {
            m_19983_(new ItemStack(Items.f_42616_, totalReward));
        }
        if (restaurant != null) {
            for (int i = 0; i < completedRequests; i++) {
                restaurant.addOrderCompleted();
            }
            restaurant.addMoneyEarned(totalReward);
            if (m_9236_() instanceof ServerLevel serverLevel) {
                RestaurantManager.get(serverLevel).m_77762_();
            }
        }
        currentRequestIndex = requests.size();
        state = CustomerState.SERVED;
        updateRequestName();
    }

    /**
     * Does nothing in this class, so waiting for a plate only ends through other calls.
     */
    protected void scanForPlateMeal() {
    }

    /**
     * Returns the first plate block entity at the scan positions whose meals cover every remaining
     * request. findMissingRequest must report nothing missing for that plate.
     */
    private Optional<PlateBlockEntity> findLinkedTablePlateWithCompleteOrder() {
        return getPlateScanPositions().stream()
                .map(pos -> m_9236_().m_7702_(pos))
                .filter(PlateBlockEntity.class::isInstance)
                .map(PlateBlockEntity.class::cast)
                .filter(PlateBlockEntity::hasMeals)
                .filter(plate -> findMissingRequest(plate.getMeals()).isEmpty())
                .findFirst();
    }

    private Optional<PlateBlockEntity> findLinkedTablePlateWithMeals() {
        return getPlateScanPositions().stream()
                .map(pos -> m_9236_().m_7702_(pos))
                .filter(PlateBlockEntity.class::isInstance)
                .map(PlateBlockEntity.class::cast)
                .filter(PlateBlockEntity::hasMeals)
                .findFirst();
    }

    /**
     * Requires assignedTablePos to be non-null. It scans that position and the two positions from
     * m_7494_ and m_6630_(2), without duplicates.
     */
    private List<BlockPos> getPlateScanPositions() {
        List<BlockPos> positions = new ArrayList<>();
        addScanPosition(positions, assignedTablePos);
        addScanPosition(positions, assignedTablePos.m_7494_());
        addScanPosition(positions, assignedTablePos.m_6630_(2));
        return positions;
    }

    private void addScanPosition(List<BlockPos> positions, BlockPos pos) {
        if (!positions.contains(pos)) {
            positions.add(pos);
        }
    }

    /**
     * A wrong order sets the wait time to at least the impatient threshold. For example, waitTimer
     * 1000 becomes max(1000 + 8400, 21600) = 21600, which is IMPATIENT. A timer already past that
     * moves 8400 further toward leaving.
     */
    protected void reactToWrongOrder(String message) {
        waitTimer = Math.max(waitTimer + TICKS_PER_MINUTE * 7, NEUTRAL_TO_IMPATIENT_TICKS);
        setPatience(getFoodWaitPatience());
        m_6593_(Component.m_237113_(message));
        m_20340_(true);
    }

    protected void finishEating() {
    }

    /**
     * Moves forward exactly one index. If available requests remain, the customer goes back to
     * waiting for a plate or package with patience reset to HAPPY.
     */
    protected void advanceRequest() {
        currentRequestIndex++;
        if (isOrderComplete()) {
            state = CustomerState.SERVED;
            m_6593_(Component.m_237113_("Order complete"));
            m_20340_(true);
        } else {
            state = serviceType == CustomerServiceType.TAKEOUT
                    ? CustomerState.WAITING_FOR_PACKAGE
                    : CustomerState.WAITING_FOR_PLATE;
            waitTimer = 0;
            noSeatWaitTimer = 0;
            patience = CustomerPatience.HAPPY;
            updateRequestName();
        }
    }

    /**
     * Moves past a skipped request, leaves unserved if nothing available remains, and otherwise
     * goes back to waiting with fresh patience.
     */
    protected void advanceUnavailableRequest() {
        currentRequestIndex++;
        leaveIfNoAvailableRequests("Leaving: everything requested was unavailable.");
        if (state == CustomerState.LEAVING) {
            return;
        }

        state = serviceType == CustomerServiceType.TAKEOUT
                ? CustomerState.WAITING_FOR_PACKAGE
                : CustomerState.WAITING_FOR_PLATE;
        waitTimer = 0;
        noSeatWaitTimer = 0;
        patience = CustomerPatience.HAPPY;
        updateRequestName();
    }

    protected boolean findAndReserveSeat() {
        return false;
    }

    /**
     * The target is the block's centre on x and z and 0.1 below its base.
     */
    protected Vec3 getSeatTarget(BlockPos seatPos) {
        return new Vec3(seatPos.m_123341_() + 0.5D, seatPos.m_123342_() - 0.1D, seatPos.m_123343_() + 0.5D);
    }

    /**
     * The walking target is the seat block's centre, half a block higher than the sitting target.
     * Without a reserved seat, the sitting target itself is used, which may be null.
     */
    protected Vec3 getSeatApproachTarget() {
        if (reservedSeatPos == null) {
            return seatTarget;
        }
        return new Vec3(reservedSeatPos.m_123341_() + 0.5D, reservedSeatPos.m_123342_() + 0.5D,
                reservedSeatPos.m_123343_() + 0.5D);
    }

    /**
     * Does nothing if a spot is already held. Otherwise it looks for the nearest free queue point
     * within the larger horizontal extent plus 4, but at least 8, blocks of the restaurant centre.
     * The spot counts only if occupyQueueSpot accepts this customer's UUID.
     */
    protected boolean findAndReserveQueueSpot() {
        if (restaurant == null || reservedQueuePos != null) {
            return reservedQueuePos != null;
        }

        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return false;
        }

        AABB bounds = restaurant.getBounds();
        BlockPos center = BlockPos.m_274446_(bounds.m_82399_());
        double radius = Math.max(8.0D, Math.max(bounds.m_82362_(), bounds.m_82385_()) + 4.0D);
        Optional<MarkedPoint> queueSpot = RestaurantSeatingApi.findNearestAvailableQueueSpot(center, radius,
                serverLevel);
        if (queueSpot.isEmpty()) {
            return false;
        }

        MarkedPoint point = queueSpot.get();
        if (!RestaurantSeatingApi.occupyQueueSpot(point.getPos(), m_20148_(), serverLevel)) {
            return false;
        }
        reservedQueuePos = point.getPos();
        queueTarget = point.getInteractionPosition();
        return true;
    }

    /**
     * An existing reservation only refreshes its target. A fresh search first tries the
     * restaurant's own counter, marking it and taking one of its two slots. Otherwise it uses the
     * nearest free marked counter. Each failure sets a staggered cooldown, and each success clears
     * it.
     */
    protected boolean findAndReserveCounter() {
        if (!(m_9236_() instanceof ServerLevel serverLevel) || restaurant == null) {
            return false;
        }
        if (reservedCounterPos != null) {
            refreshCounterTarget();
            return true;
        }
        if (counterSearchCooldown > 0) {
            return false;
        }

        Optional<BlockPos> restaurantCounter = restaurant.getCounterPos();
        if (restaurantCounter.isPresent()) {
            BlockPos counterPos = restaurantCounter.get();
            RestaurantSeatingApi.markCounter(counterPos, serverLevel);
            if (!reserveTakeoutCounterSlot(counterPos)) {
                counterSearchCooldown = staggeredCooldown(RESERVATION_SEARCH_INTERVAL);
                return false;
            }
            reservedCounterPos = counterPos;
            refreshCounterTarget();
            counterSearchCooldown = 0;
            return true;
        }

        AABB bounds = restaurant.getBounds();
        BlockPos center = BlockPos.m_274446_(bounds.m_82399_());
        double radius = Math.max(8.0D, Math.max(bounds.m_82362_(), bounds.m_82385_()) + 4.0D);
        Optional<MarkedPoint> counter = RestaurantSeatingApi.findNearestAvailableCounter(center, radius,
                serverLevel);
        if (counter.isEmpty()) {
            counterSearchCooldown = staggeredCooldown(RESERVATION_SEARCH_INTERVAL);
            return false;
        }

        MarkedPoint point = counter.get();
        if (!reserveTakeoutCounterSlot(point.getPos())) {
            counterSearchCooldown = staggeredCooldown(RESERVATION_SEARCH_INTERVAL);
            return false;
        }
        reservedCounterPos = point.getPos();
        counterTarget = getCounterTarget(point.getPos(), serverLevel).orElse(point.getInteractionPosition());
        counterSearchCooldown = 0;
        return true;
    }

    /**
     * The position in front of a cash register is preferred, then the marked point's interaction
     * position.
     */
    protected Optional<Vec3> getCounterTarget(BlockPos pos, ServerLevel serverLevel) {
        return getCashRegisterInteractionPosition(pos, serverLevel)
                .or(() -> RestaurantSeatingApi.getPoint(pos, serverLevel)
                        .map(MarkedPoint::getInteractionPosition));
    }

    /**
     * Applies only when the block is the mod's cash register with a FACING property. The
     * interaction position is then computed from that facing.
     */
    protected Optional<Vec3> getCashRegisterInteractionPosition(BlockPos pos, ServerLevel serverLevel) {
        BlockState state = serverLevel.m_8055_(pos);
        if (!state.m_60713_(ModBlocks.CASH_REGISTER.get())
                || !state.m_61138_(CashRegisterBlock.FACING)) {
            return Optional.empty();
        }
        return Optional.of(RestaurantSeatingApi.getCounterInteractionPosition(
                pos,
                state.m_61143_(CashRegisterBlock.FACING),
                serverLevel));
    }

    /**
     * Marks the counter again if its marker is gone. Without a register or marked point, the
     * target falls back to the m_7494_ position of the counter. The slot offset is applied last,
     * so slot 1 always stands beside slot 0.
     */
    protected void refreshCounterTarget() {
        if (!(m_9236_() instanceof ServerLevel serverLevel) || reservedCounterPos == null) {
            return;
        }
        if (!RestaurantSeatingApi.isCounter(reservedCounterPos, serverLevel)) {
            RestaurantSeatingApi.markCounter(reservedCounterPos, serverLevel);
        }
        Vec3 baseTarget = getCounterTarget(reservedCounterPos, serverLevel)
                .orElse(Vec3.m_82539_(reservedCounterPos.m_7494_()));
        counterTarget = offsetCounterTargetForSlot(baseTarget, reservedCounterPos, serverLevel);
    }

    /**
     * The static slot map starts empty after a restart, so the saved slot is taken back if it is
     * free or already ours. Otherwise any free slot is taken. If both are full, the slot stays -1
     * while the counter position is kept.
     */
    private void restoreReservedCounterAfterLoad() {
        if (restaurant == null || reservedCounterPos == null || serviceType != CustomerServiceType.TAKEOUT) {
            return;
        }

        CounterSlotKey key = new CounterSlotKey(restaurant.getId(), reservedCounterPos);
        UUID[] slots = TAKEOUT_COUNTER_SLOTS.computeIfAbsent(key, ignored -> new UUID[TAKEOUT_COUNTER_SLOT_COUNT]);
        UUID customerId = m_20148_();
        if (reservedCounterSlot >= 0 && reservedCounterSlot < slots.length) {
            UUID occupant = slots[reservedCounterSlot];
            if (occupant == null || customerId.equals(occupant)) {
                slots[reservedCounterSlot] = customerId;
                refreshCounterTarget();
                return;
            }
        }

        reservedCounterSlot = -1;
        reserveTakeoutCounterSlot(reservedCounterPos);
        refreshCounterTarget();
    }

    protected boolean canLeaveQueueForSeat() {
        return false;
    }

    protected boolean canLeaveQueueForCounter() {
        return restaurant != null && findAndReserveCounter();
    }

    /**
     * An existing entry for this UUID is reused before a free slot is taken, so calling this twice
     * never uses both slots. It returns false when both slots belong to others.
     */
    protected boolean reserveTakeoutCounterSlot(BlockPos counterPos) {
        if (restaurant == null) {
            return false;
        }

        CounterSlotKey key = new CounterSlotKey(restaurant.getId(), counterPos);
        UUID[] slots = TAKEOUT_COUNTER_SLOTS.computeIfAbsent(key, ignored -> new UUID[TAKEOUT_COUNTER_SLOT_COUNT]);
        UUID customerId = m_20148_();

        for (int i = 0; i < slots.length; i++) {
            if (customerId.equals(slots[i])) {
                reservedCounterSlot = i;
                return true;
            }
        }

        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = customerId;
                reservedCounterSlot = i;
                return true;
            }
        }

        return false;
    }

    /**
     * A slot is cleared only if it still holds this UUID. The map entry is removed once both slots
     * are empty. reservedCounterSlot is always reset.
     */
    private void releaseTakeoutCounterSlot() {
        if (restaurant == null || reservedCounterPos == null || reservedCounterSlot < 0) {
            reservedCounterSlot = -1;
            return;
        }

        CounterSlotKey key = new CounterSlotKey(restaurant.getId(), reservedCounterPos);
        UUID[] slots = TAKEOUT_COUNTER_SLOTS.get(key);
        if (slots != null && reservedCounterSlot < slots.length && m_20148_().equals(slots[reservedCounterSlot])) {
            slots[reservedCounterSlot] = null;
            if (Arrays.stream(slots).allMatch(Objects::isNull)) {
                TAKEOUT_COUNTER_SLOTS.remove(key);
            }
        }
        reservedCounterSlot = -1;
    }

    /**
     * Slot 1 moves one block sideways, at right angles to the line from the counter centre to the
     * base target. For example, a centre of (10.5, 10.5) and a target of (10.5, 12.0) give dx 0,
     * dz 1.5 and a side step of (-1, 0), so the target becomes (9.5, 12.0). Slot 0 and targets on
     * the centre are not moved.
     */
    protected Vec3 offsetCounterTargetForSlot(Vec3 baseTarget, BlockPos counterPos, ServerLevel serverLevel) {
        if (reservedCounterSlot <= 0) {
            return baseTarget;
        }

        Vec3 counterCenter = Vec3.m_82512_(counterPos);
        double dx = baseTarget.f_82479_ - counterCenter.f_82479_;
        double dz = baseTarget.f_82481_ - counterCenter.f_82481_;
        double length = Math.sqrt(dx * dx + dz * dz);
        if (length < 0.001D) {
            return baseTarget;
        }

        double sideX = -dz / length;
        double sideZ = dx / length;
        return new Vec3(baseTarget.f_82479_ + sideX, baseTarget.f_82480_, baseTarget.f_82481_ + sideZ);
    }

    protected boolean moveForwardInQueue() {
        return false;
    }

    private void resetPatience() {
        waitTimer = 0;
        noSeatWaitTimer = 0;
        patience = CustomerPatience.HAPPY;
    }

    private void updateFoodWaitPatience() {
        setPatience(getFoodWaitPatience());
    }

    /**
     * Advances the shared waitTimer itself and copies it into noSeatWaitTimer. After 3600 counts,
     * three minutes, the customer leaves unserved, and before that it is IMPATIENT.
     */
    protected void updateNoSeatPatience() {
        waitTimer++;
        noSeatWaitTimer = waitTimer;
        if (waitTimer >= NO_SEAT_TO_LEAVE_TICKS) {
            leaveUnserved("Leaving: no available seats.");
        } else if (waitTimer >= NO_SEAT_TO_IMPATIENT_TICKS) {
            setPatience(CustomerPatience.IMPATIENT);
        } else {
            setPatience(CustomerPatience.HAPPY);
        }
    }

    /**
     * Patience is rebuilt from the saved timer and state rather than saved separately, then
     * synched right away so the client sees it before the next sync.
     */
    private void restorePatienceFromSavedState() {
        if (state == CustomerState.REQUESTING
                || state == CustomerState.WAITING_FOR_PLATE
                || state == CustomerState.WAITING_FOR_PACKAGE) {
            patience = getFoodWaitPatience();
        } else if (state == CustomerState.WAITING_IN_QUEUE) {
            noSeatWaitTimer = waitTimer;
            patience = waitTimer >= NO_SEAT_TO_IMPATIENT_TICKS ? CustomerPatience.IMPATIENT : CustomerPatience.HAPPY;
        } else if (state == CustomerState.LEAVING) {
            patience = CustomerPatience.LEAVING;
        } else {
            patience = CustomerPatience.HAPPY;
        }
        f_19804_.m_135381_(SYNCED_PATIENCE, patience.name());
    }

    /**
     * For example, waitTimer 20000 is past 9600 but below 21600, so the patience is NEUTRAL.
     */
    private CustomerPatience getFoodWaitPatience() {
        if (waitTimer >= IMPATIENT_TO_ANGRY_TICKS) {
            return CustomerPatience.ANGRY;
        }
        if (waitTimer >= NEUTRAL_TO_IMPATIENT_TICKS) {
            return CustomerPatience.IMPATIENT;
        }
        if (waitTimer >= HAPPY_TO_NEUTRAL_TICKS) {
            return CustomerPatience.NEUTRAL;
        }
        return CustomerPatience.HAPPY;
    }

    private int getServiceReputationReward() {
        return switch (patience) {
            case HAPPY -> 5;
            case NEUTRAL -> 3;
            case IMPATIENT -> 1;
            case ANGRY, LEAVING -> 0;
        };
    }

    protected int getScaledReward(FoodRequest request) {
        return request == null ? 1 : getScaledReward(request.getReward());
    }

    /**
     * Applies the star scaling and rounds up, with a minimum of 1. For example, 3 stars give 100 +
     * 2 * 25 = 150 percent, so a base reward of 3 becomes ceil(4.5) = 5. A restaurant of 1 star or
     * less, or no restaurant, pays the base reward.
     */
    protected int getScaledReward(int baseReward) {
        int stars = restaurant == null ? 1 : restaurant.getStarRating();
        int percent = 100 + Math.max(0, stars - 1) * STAR_PRICE_STEP_PERCENT;
        return Math.max(1, (int) Math.ceil(baseReward * percent / 100.0D));
    }

    /**
     * The name is rebuilt only on a real change, so the label tracks patience without rewriting
     * the name on every call.
     */
    private void setPatience(CustomerPatience patience) {
        if (this.patience != patience) {
            this.patience = patience;
            updateRequestName();
        }
    }

    private void leaveIfNoAvailableRequests(String message) {
        if (!hasAvailableRemainingRequest()) {
            leaveUnserved(message);
        }
    }

    /**
     * Already-leaving customers return at once, so loss stats and the reputation penalty of -1 are
     * booked only once per departure.
     */
    private void leaveUnserved(String message) {
        if (state == CustomerState.LEAVING) {
            return;
        }
        prepareToLeave();
        reachedLeavingExit = false;
        patience = CustomerPatience.LEAVING;
        if (restaurant != null) {
            restaurant.addCustomerLost();
            restaurant.addOrderFailed();
            restaurant.addReputation(-1);
            if (m_9236_() instanceof ServerLevel serverLevel) {
                RestaurantManager.get(serverLevel).m_77762_();
            }
        }
        state = CustomerState.LEAVING;
        m_6593_(Component.m_237113_(message));
        m_20340_(true);
    }

    protected void releaseReservedSeat() {
    }

    /**
     * The local fields are cleared even when the level isn't a ServerLevel, so the customer never
     * keeps a reservation it can no longer release.
     */
    protected void releaseReservedQueueSpot() {
        if (reservedQueuePos != null && m_9236_() instanceof ServerLevel serverLevel) {
            RestaurantSeatingApi.releaseQueueSpot(reservedQueuePos, m_20148_(), serverLevel);
        }
        reservedQueuePos = null;
        queueTarget = null;
    }

    /**
     * The slot must be released while reservedCounterPos is still set, because the map key is
     * built from it.
     */
    protected void releaseReservedCounter() {
        if (reservedCounterPos != null && m_9236_() instanceof ServerLevel serverLevel) {
            releaseTakeoutCounterSlot();
            RestaurantSeatingApi.releaseCounter(reservedCounterPos, m_20148_(), serverLevel);
            reservedCounterPos = null;
            counterTarget = null;
        } else {
            releaseTakeoutCounterSlot();
        }
    }

    protected void releaseAllReservations() {
        releaseReservedSeat();
        releaseReservedQueueSpot();
        releaseReservedCounter();
    }

    protected void prepareToLeave() {
    }

    private void redirectOrLeaveClosedRestaurant() {
        leaveBecauseRestaurantClosed();
    }

    /**
     * Skips the restaurant already held by id, so a customer leaving a closed restaurant is never
     * sent back to it. Among the rest, it picks the sign closest to the customer within 96 blocks
     * (squared 9216).
     */
    private Optional<Restaurant> findNearbyOpenRestaurant(ServerLevel level) {
        RestaurantManager manager = RestaurantManager.get(level);
        return manager.getRestaurants().stream()
                .filter(Restaurant::isActive)
                .filter(Restaurant::isOpen)
                .filter(Restaurant::hasMenuItems)
                .filter(restaurant -> restaurantId == null || !restaurant.getId().equals(restaurantId))
                .filter(restaurant -> restaurant.getSignPos().m_123331_(m_20183_()) <= 96.0D * 96.0D)
                .min((first, second) -> Double.compare(
                        first.getSignPos().m_123331_(m_20183_()),
                        second.getSignPos().m_123331_(m_20183_())));
    }

    protected void holdSeatPosition() {
    }

    /**
     * Stops navigation, sets m_20256_ to Vec3.f_82478_, and puts the customer back on its spot if
     * it has drifted more than about 0.71 blocks (squared 0.5).
     */
    protected void holdQueuePosition() {
        if (queueTarget == null) {
            return;
        }

        m_21573_().m_26573_();
        m_20256_(Vec3.f_82478_);

        if (m_20275_(queueTarget.f_82479_, queueTarget.f_82480_, queueTarget.f_82481_) > 0.5D) {
            m_6034_(queueTarget.f_82479_, queueTarget.f_82480_, queueTarget.f_82481_);
        }
    }

    protected void holdCounterPosition() {
        if (counterTarget == null) {
            return;
        }

        m_21573_().m_26573_();
        m_20256_(Vec3.f_82478_);

        if (m_20275_(counterTarget.f_82479_, counterTarget.f_82480_, counterTarget.f_82481_) > 0.5D) {
            m_6034_(counterTarget.f_82479_, counterTarget.f_82480_, counterTarget.f_82481_);
        }
        faceReservedCounter();
    }

    protected boolean shouldStaySeated() {
        return false;
    }

    /**
     * The angle is computed from the horizontal offset to the counter block's centre and written
     * through m_146922_ and into f_20883_ and f_20885_ alike, so all three stay the same.
     */
    protected void faceReservedCounter() {
        if (reservedCounterPos == null) {
            return;
        }

        Vec3 counterCenter = Vec3.m_82512_(reservedCounterPos);
        double dx = counterCenter.f_82479_ - m_20185_();
        double dz = counterCenter.f_82481_ - m_20189_();
        float yaw = (float) (Mth.m_14136_(dz, dx) * Mth.f_144834_) - 90.0F;
        m_146922_(yaw);
        f_20883_ = yaw;
        f_20885_ = yaw;
    }

    protected void faceAssignedTable() {
    }

    /**
     * With no current request, the order text and ids are cleared, but the index is still
     * published. Otherwise the name shows the service, patience, stars, the request number
     * (currentRequestIndex + 1 out of the list size) and the scaled reward. An example is "Takeout
     * - ... - 2 stars - Request 1/3: ... (4 emeralds)".
     */
    protected void updateRequestName() {
        FoodRequest request = getCurrentRequest();
        if (request == null) {
            f_19804_.m_135381_(ORDER_SUMMARY, "");
            f_19804_.m_135381_(ORDER_ITEM_IDS, "");
            f_19804_.m_135381_(ORDER_START_INDEX, currentRequestIndex);
            return;
        }

        String serviceLabel = serviceType == CustomerServiceType.TAKEOUT ? "Takeout" : "Dine-in";
        int stars = restaurant == null ? 1 : restaurant.getStarRating();
        int reward = getScaledReward(request);
        m_6593_(Component.m_237113_(serviceLabel + " - " + patience.getDisplayName()
                + " - " + stars + " stars - "
                + "Request " + (currentRequestIndex + 1) + "/" + requests.size() + ": "
                + request.getDescription() + " (" + reward + " emeralds)"));
        m_20340_(true);
        f_19804_.m_135381_(ORDER_SUMMARY, buildOrderSummary());
        f_19804_.m_135381_(ORDER_ITEM_IDS, buildOrderItemIds());
        f_19804_.m_135381_(ORDER_START_INDEX, currentRequestIndex);
    }

    /**
     * Lines are numbered by their position in the full list, so after two finished requests the
     * first line shown is "3.". Unavailable entries stay as lines.
     */
    private String buildOrderSummary() {
        if (requests.isEmpty()) {
            return "";
        }

        List<String> lines = new ArrayList<>();
        for (int i = currentRequestIndex; i < requests.size(); i++) {
            FoodRequest order = requests.get(i);
            if (order == null) {
                lines.add((i + 1) + ". Unavailable");
            } else {
                lines.add((i + 1) + ". " + order.getDescription() + " (" + getScaledReward(order) + " emeralds)");
            }
        }
        return String.join("\n", lines);
    }

    /**
     * Writes one id per line of buildOrderSummary, with '-' for unavailable entries. Entries with
     * no registry key are left out.
     */
    private String buildOrderItemIds() {
        if (requests.isEmpty()) {
            return "";
        }

        List<String> ids = new ArrayList<>();
        for (int i = currentRequestIndex; i < requests.size(); i++) {
            FoodRequest request = requests.get(i);
            if (request == null) {
                ids.add("-");
                continue;
            }

            ResourceLocation id = ForgeRegistries.ITEMS.getKey(request.getItem());
            if (id != null) {
                ids.add(id.toString());
            }
        }
        return String.join("|", ids);
    }

    /**
     * Walks dine-in customers to a seat or a queue spot and sets them waiting on arrival.
     */
    private static class EnterRestaurantGoal extends Goal {
        private final CustomerEntity customer;

        public EnterRestaurantGoal(CustomerEntity customer) {
            this.customer = customer;
            m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return customer.state == CustomerState.ENTERING && customer.restaurant != null
                    || customer.state == CustomerState.MOVING_TO_SEAT && customer.restaurant != null
                    || customer.state == CustomerState.JOINING_QUEUE && customer.restaurant != null;
        }

        @Override
        public void m_8056_() {
            // On start, a seat is tried first and then a queue spot. If neither is found, the
            // state stays ENTERING and m_8037_ keeps trying.
            if (customer.state == CustomerState.ENTERING && customer.findAndReserveSeat()) {
                customer.state = CustomerState.MOVING_TO_SEAT;
            } else if (customer.state == CustomerState.ENTERING && customer.findAndReserveQueueSpot()) {
                customer.state = CustomerState.JOINING_QUEUE;
            }
        }

        @Override
        public void m_8037_() {
            if (customer.restaurant == null) {
                return;
            }

            // The customer walks to its queue spot and, within 1 block (squared 1.0), is snapped
            // onto it. The wait timer is then reset so queue patience starts at zero.
            if (customer.state == CustomerState.JOINING_QUEUE) {
                if (customer.queueTarget == null && !customer.findAndReserveQueueSpot()) {
                    customer.updateNoSeatPatience();
                    return;
                }

                customer.m_21573_().m_26519_(customer.queueTarget.f_82479_, customer.queueTarget.f_82480_,
                        customer.queueTarget.f_82481_, 1.0D);
                if (customer.m_20275_(customer.queueTarget.f_82479_, customer.queueTarget.f_82480_,
                        customer.queueTarget.f_82481_) <= 1.0D) {
                    customer.m_6034_(customer.queueTarget.f_82479_, customer.queueTarget.f_82480_,
                            customer.queueTarget.f_82481_);
                    customer.m_21573_().m_26573_();
                    customer.state = CustomerState.WAITING_IN_QUEUE;
                    customer.waitTimer = 0;
                }
                return;
            }

            // Without a seat, a free queue spot is preferred. Failing both, the customer stays in
            // place while no-seat patience runs down toward leaving.
            if (customer.seatTarget == null && !customer.findAndReserveSeat()) {
                if (customer.findAndReserveQueueSpot()) {
                    customer.state = CustomerState.JOINING_QUEUE;
                    return;
                }
                customer.updateNoSeatPatience();
                return;
            }

            // Without an approach target, the customer heads for the centre of the restaurant
            // bounds, one block above their floor.
            AABB bounds = customer.restaurant.getBounds();
            Vec3 approachTarget = customer.getSeatApproachTarget();
            double targetX = approachTarget != null ? approachTarget.f_82479_ : bounds.m_82399_().f_82479_;
            double targetY = approachTarget != null ? approachTarget.f_82480_ : bounds.f_82289_ + 1.0D;
            double targetZ = approachTarget != null ? approachTarget.f_82481_ : bounds.m_82399_().f_82481_;
            customer.m_21573_()
                    .m_26519_(targetX, targetY, targetZ, 1.0D);

            // The seat counts as reached within about 1.41 blocks (squared 2.0), and only when a
            // seat target exists, so heading for the bounds centre never seats anyone.
            boolean reachedSeat = customer.seatTarget != null
                    && customer.m_20275_(targetX, targetY, targetZ) <= 2.0D;
            if (reachedSeat) {
                customer.holdSeatPosition();
                customer.m_21573_().m_26573_();
                customer.state = CustomerState.SEATED;
                customer.waitTimer = 0;
                customer.state = CustomerState.WAITING_FOR_PLATE;
                customer.updateRequestName();
            }
        }
    }

    /**
     * Claims MOVE while a plate or package is awaited and holds the matching position each call,
     * alongside the same hold in handleState.
     */
    private static class WaitForFoodGoal extends Goal {
        private final CustomerEntity customer;

        public WaitForFoodGoal(CustomerEntity customer) {
            this.customer = customer;
            m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return customer.state == CustomerState.WAITING_FOR_PLATE
                    || customer.state == CustomerState.WAITING_FOR_PACKAGE;
        }

        @Override
        public void m_8056_() {
            customer.updateRequestName();
        }

        @Override
        public void m_8037_() {
            if (customer.restaurant == null) {
                return;
            }

            if (customer.state == CustomerState.WAITING_FOR_PLATE) {
                customer.holdSeatPosition();
            } else if (customer.state == CustomerState.WAITING_FOR_PACKAGE) {
                customer.holdCounterPosition();
            }
        }
    }

    /**
     * Walks takeout customers to their counter slot and marks their arrival.
     */
    private static class CounterGoal extends Goal {
        private final CustomerEntity customer;

        public CounterGoal(CustomerEntity customer) {
            this.customer = customer;
            m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return customer.state == CustomerState.MOVING_TO_COUNTER && customer.restaurant != null;
        }

        @Override
        public void m_8056_() {
            customer.findAndReserveCounter();
        }

        @Override
        public void m_8037_() {
            // The target is refreshed every call, so a register turned or a slot that changed
            // moves the stand point.
            customer.refreshCounterTarget();
            if (customer.counterTarget == null && !customer.findAndReserveCounter()) {
                if (customer.findAndReserveQueueSpot()) {
                    customer.state = CustomerState.JOINING_QUEUE;
                    return;
                }
                customer.updateNoSeatPatience();
                return;
            }

            boolean moving = customer.m_21573_().m_26519_(customer.counterTarget.f_82479_,
                    customer.counterTarget.f_82480_, customer.counterTarget.f_82481_, 1.0D);
            boolean reachedTarget = customer.m_20275_(customer.counterTarget.f_82479_, customer.counterTarget.f_82480_,
                    customer.counterTarget.f_82481_) <= COUNTER_REACHED_DISTANCE_SQR;
            boolean reachedCounterBlock = customer.reservedCounterPos != null
                    && customer.m_20238_(Vec3.m_82512_(customer.reservedCounterPos)) <= COUNTER_BLOCK_REACHED_DISTANCE_SQR;
            // Arrival is either reaching the stand point, or standing within 2 blocks of the
            // counter block's centre while navigation is not moving (m_26519_ returned false or
            // m_26571_ reports true). The second case covers a stand point the path cannot reach.
            // The customer is then snapped onto the stand point.
            if (reachedTarget || (!moving && reachedCounterBlock) || (customer.m_21573_().m_26571_() && reachedCounterBlock)) {
                customer.m_6034_(customer.counterTarget.f_82479_, customer.counterTarget.f_82480_,
                        customer.counterTarget.f_82481_);
                customer.m_21573_().m_26573_();
                customer.state = CustomerState.WAITING_AT_COUNTER;
                customer.waitTimer = 0;
                customer.updateRequestName();
            }
        }
    }

    /**
     * Strolling is allowed only in SPAWN, that is, before a restaurant has been found.
     */
    private static class CustomerRandomStrollGoal extends RandomStrollGoal {
        private final CustomerEntity customer;

        public CustomerRandomStrollGoal(CustomerEntity customer) {
            super(customer, 0.6D);
            this.customer = customer;
        }

        @Override
        public boolean m_8036_() {
            return customer.state == CustomerState.SPAWN && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return customer.state == CustomerState.SPAWN && super.m_8045_();
        }
    }

    /**
     * As a record it compares by restaurant id and position, so every customer builds an equal key
     * for the same counter and shares one slot array.
     */
    private record CounterSlotKey(UUID restaurantId, BlockPos counterPos) {
    }
}
