/*
 * Ties a placeable sign block to a Restaurant record kept by RestaurantManager, using the
 * restaurant UUID stored in the sign's block entity as the link. When a ServerPlayer places it on
 * a ServerLevel, RestaurantDetector runs from the sign position. A room that overlaps another
 * restaurant is rejected; otherwise the code either moves the existing restaurant named by the
 * item's UUID or registers the newly detected one. Using the sign with a restaurant menu item
 * applies that menu for the owner, and the other m_6144_ branch sends the management packet.
 * Breaking the sign drops a linked item carrying the UUID, so placing it again reattaches the same
 * restaurant, and removing the block detaches the restaurant at that position.
 */
package com.gartavel.block;

import com.gartavel.item.RestaurantMenuItem;
import com.gartavel.network.ModNetwork;
import com.gartavel.network.packet.OpenRestaurantManagementPacket;
import com.gartavel.restaurant.Restaurant;
import com.gartavel.restaurant.RestaurantDetector;
import com.gartavel.restaurant.RestaurantManager;
import com.gartavel.restaurant.RestaurantMenu;
import com.gartavel.setup.ModItems;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.PacketDistributor;

public class RestaurantSignBlock extends Block implements EntityBlock {
    /**
     * Must be declared in m_7926_ before the constructor's default state and m_5573_ can set it
     * with m_61124_.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public RestaurantSignBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        // FACING is not taken directly from the context; it is context.m_8125_() passed through
        // m_122424_.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    /**
     * The restaurant logic runs only when m_5776_ is false, the level is a ServerLevel and the
     * placer is a ServerPlayer. Any other placer gets only the super behaviour and an unlinked
     * sign.
     */
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        if (!level.m_5776_() && level instanceof ServerLevel serverLevel) {
            if (placer instanceof ServerPlayer player) {
                RestaurantManager manager = RestaurantManager.get(serverLevel);
                Optional<Restaurant> detected = RestaurantDetector.detect(serverLevel, pos);

                if (detected.isPresent()) {
                    // Null when the stack carries no RestaurantId. In that case no saved
                    // restaurant is looked up, and setSignRestaurantId turns into a no-op.
                    UUID itemRestaurantId = getRestaurantId(stack).orElse(null);
                    Restaurant detectedRestaurant = detected.get();
                    Optional<Restaurant> savedRestaurant = itemRestaurantId == null
                        ? Optional.empty()
                        : manager.findById(itemRestaurantId);

                    // On overlap nothing is registered, but the sign still keeps the item's UUID.
                    // Breaking it later can then resolve the restaurant through
                    // getAnchoredRestaurant and drop a linked item again.
                    if (manager.overlaps(detectedRestaurant.getBounds(), itemRestaurantId)) {
                        player.m_213846_(Component.m_237113_("Restaurant overlaps another active restaurant. Move the sign or resize the room."));
                        setSignRestaurantId(level, pos, itemRestaurantId);
                        return;
                    }

                    // A resolvable item UUID wins, so the restaurant keeps its id and name. The
                    // detected restaurant contributes only its bounds, which are passed to
                    // updateAnchor.
                    Restaurant restaurant = savedRestaurant.orElse(detectedRestaurant);
                    if (savedRestaurant.isPresent()) {
                        // A re-placed linked sign moves the restaurant and hands it to the player who placed it
                        restaurant.updateAnchor(pos, detectedRestaurant.getBounds());
                        // Ownership changes only when the placer differs from the current owner,
                        // and the existing name is kept.
                        if (!player.m_20148_().equals(restaurant.getOwnerUuid())) {
                            restaurant.setIdentity(restaurant.getName(), player.m_20148_(), player.m_7755_().getString());
                        }
                        // m_77762_ follows mutations made to a restaurant already held by the
                        // manager.
                        manager.m_77762_();
                    } else {
                        manager.addRestaurant(restaurant);
                    }

                    // The link is written to the block entity before refreshLayoutBlocks runs.
                    setSignRestaurantId(level, pos, restaurant.getId());
                    manager.refreshLayoutBlocks(restaurant, serverLevel);
                    // A freshly detected restaurant can lack an owner, so the first placer becomes
                    // its owner. A player named X gets the name "X's Restaurant".
                    if (!restaurant.hasOwner()) {
                        restaurant.setIdentity(player.m_7755_().getString() + "'s Restaurant", player.m_20148_(), player.m_7755_().getString());
                        manager.m_77762_();
                    }

                    player.m_213846_(Component.m_237113_(createDetectionMessage(restaurant)));
                } else {
                    // Even with no room detected, the sign keeps the carried UUID so it can later
                    // be broken back into a linked item.
                    getRestaurantId(stack).ifPresent(restaurantId -> setSignRestaurantId(level, pos, restaurantId));
                    player.m_213846_(Component.m_237113_("No restaurant detected. Place the sign facing away from a closed room with at least a 3x3x3 air interior behind it."));
                    // Each diagnostic line from the detector is sent to the player as its own
                    // message.
                    for (String line : RestaurantDetector.debugDetection(serverLevel, pos)) {
                        player.m_213846_(Component.m_237113_(line));
                    }
                }
            }
        }
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);

        // The menu path needs m_6144_ to be false and a RESTAURANT_MENU item in hand. On the
        // server it always returns CONSUME, whatever the outcome.
        if (!player.m_6144_() && held.m_150930_(ModItems.RESTAURANT_MENU.get())) {
            if (level.m_5776_()) {
                return InteractionResult.SUCCESS;
            }

            if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
                RestaurantManager manager = RestaurantManager.get(serverLevel);
                Optional<Restaurant> restaurant = manager.findBySignPos(pos);

                // The owner check comes first, so a non-owner never reaches addOrReplaceMenu.
                if (restaurant.isPresent() && !restaurant.get().isOwner(serverPlayer.m_20148_())) {
                    serverPlayer.m_213846_(Component.m_237113_("Only the restaurant owner can change this restaurant."));
                } else if (restaurant.isPresent()) {
                    Restaurant value = restaurant.get();
                    // The menu is built from the held item's title, category and item list, passed
                    // to addOrReplaceMenu, and then the manager is flagged with m_77762_.
                    RestaurantMenu menu = new RestaurantMenu(
                        RestaurantMenuItem.getMenuTitle(held),
                        RestaurantMenuItem.getMenuCategory(held),
                        RestaurantMenuItem.getMenuItems(held)
                    );
                    value.addOrReplaceMenu(menu);
                    manager.m_77762_();
                    serverPlayer.m_213846_(Component.m_237113_("Restaurant menu applied: " + menu.getCategory().getDisplayName() + " with " + menu.getItems().size() + " item(s)."));
                } else {
                    serverPlayer.m_213846_(Component.m_237113_("No registered restaurant found for this sign."));
                }
            }

            return InteractionResult.CONSUME;
        }

        // Without the menu item, only the m_6144_-true case opens management. Otherwise PASS
        // leaves the interaction to other handlers.
        if (!player.m_6144_()) {
            return InteractionResult.PASS;
        }

        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            RestaurantManager manager = RestaurantManager.get(serverLevel);
            Optional<Restaurant> restaurant = manager.findBySignPos(pos);
            if (restaurant.isPresent()) {
                // The packet goes only to this player and carries the sign position together with
                // the restaurant.
                ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new OpenRestaurantManagementPacket(pos, restaurant.get())
                );
            } else {
                serverPlayer.m_213846_(Component.m_237113_("No registered restaurant found for this sign."));
            }
        }

        return InteractionResult.CONSUME;
    }

    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RestaurantSignBlockEntity(pos, state);
    }

    /**
     * This runs before the block is removed, so getAnchoredRestaurant can still read the block
     * entity. The linked item drops only when m_5776_ and m_7500_ are both false.
     */
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.m_5776_() && !player.m_7500_()) {
            getAnchoredRestaurant(level, pos).ifPresent(restaurant -> dropLinkedSign(level, pos, restaurant));
        }
        super.m_5707_(level, pos, state, player);
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Detaching happens only when the block becomes a different block, so a state change on
        // the same sign, such as a new FACING, keeps the restaurant attached.
        if (!state.m_60713_(newState.m_60734_())) {
            if (!level.m_5776_() && level instanceof ServerLevel serverLevel) {
                RestaurantManager.get(serverLevel).detachRestaurantAt(pos, serverLevel);
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    /**
     * The bounds' maximum corner is exclusive, so 1 is subtracted to print the last interior
     * block. For example, min x 10 and max x 13 prints "10 to 12", which covers three blocks.
     */
    private static String createDetectionMessage(Restaurant restaurant) {
        BlockPos signPos = restaurant.getSignPos();
        AABB bounds = restaurant.getBounds();
        return "Restaurant detected at sign " + signPos.m_123341_() + ", " + signPos.m_123342_() + ", " + signPos.m_123343_()
            + " with interior from " + (int) bounds.f_82288_ + ", " + (int) bounds.f_82289_ + ", " + (int) bounds.f_82290_
            + " to " + ((int) bounds.f_82291_ - 1) + ", " + ((int) bounds.f_82292_ - 1) + ", " + ((int) bounds.f_82293_ - 1) + ".";
    }

    /**
     * Reads the same RESTAURANT_ID_KEY the block entity uses. It returns a value only when
     * m_41782_ is true and that key is present.
     */
    private static Optional<UUID> getRestaurantId(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128403_(RestaurantSignBlockEntity.RESTAURANT_ID_KEY)) {
            return Optional.of(stack.m_41783_().m_128342_(RestaurantSignBlockEntity.RESTAURANT_ID_KEY));
        }
        return Optional.empty();
    }

    /**
     * Writes under the key that getRestaurantId reads, so a dropped sign's UUID reaches m_6402_
     * when the sign is placed again.
     */
    private static void setRestaurantId(ItemStack stack, UUID restaurantId) {
        stack.m_41784_().m_128362_(RestaurantSignBlockEntity.RESTAURANT_ID_KEY, restaurantId);
    }

    /**
     * Null leaves the sign unlinked. It also does nothing if the block entity at pos is not a
     * RestaurantSignBlockEntity.
     */
    private static void setSignRestaurantId(Level level, BlockPos pos, @Nullable UUID restaurantId) {
        if (restaurantId == null) {
            return;
        }
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof RestaurantSignBlockEntity signBlockEntity) {
            signBlockEntity.setRestaurantId(restaurantId);
        }
    }

    /**
     * The block entity's UUID is checked first. If a UUID is present but the manager no longer
     * knows it, the result is empty and there is no fallback to findBySignPos. That position
     * lookup runs only when there is no sign entity or no stored UUID, and any non-server level
     * returns empty.
     */
    public static Optional<Restaurant> getAnchoredRestaurant(Level level, BlockPos pos) {
        if (level instanceof ServerLevel serverLevel) {
            RestaurantManager manager = RestaurantManager.get(serverLevel);
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof RestaurantSignBlockEntity signBlockEntity) {
                Optional<UUID> restaurantId = signBlockEntity.getRestaurantId();
                if (restaurantId.isPresent()) {
                    return manager.findById(restaurantId.get());
                }
            }
            return manager.findBySignPos(pos);
        }
        return Optional.empty();
    }

    /**
     * Spawns a fresh RESTAURANT_SIGN item at the block centre, offset by 0.5 on each axis, with
     * the restaurant UUID written into its tag.
     */
    private static void dropLinkedSign(Level level, BlockPos pos, Restaurant restaurant) {
        ItemStack linkedSign = new ItemStack(ModItems.RESTAURANT_SIGN.get());
        setRestaurantId(linkedSign, restaurant.getId());

        ItemEntity itemEntity = new ItemEntity(
            level,
            pos.m_123341_() + 0.5,
            pos.m_123342_() + 0.5,
            pos.m_123343_() + 0.5,
            linkedSign
        );
        itemEntity.m_32060_();
        level.m_7967_(itemEntity);
    }
}
