/*
 * Takeout customer that accepts a filled package from a player while in WAITING_FOR_PACKAGE,
 * checking the contents against the order before paying. serveTakeoutFromHeldPackage takes the
 * package from the main hand, then the off hand, and passes it to receiveTakeoutPackage. On
 * success the package is emptied, completeOrderFromContainer gets the player and the counter
 * reservation is released.
 */
package com.gartavel.entity;

import com.gartavel.food.FoodRequest;
import com.gartavel.item.TakeoutPackageItem;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class TakeoutCustomerEntity extends CustomerEntity {

    public TakeoutCustomerEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }

    @Override
    protected CustomerServiceType getConfiguredServiceType() {
        return CustomerServiceType.TAKEOUT;
    }

    @Override
    public boolean receiveTakeoutPackage(Player player, ItemStack packageStack) {
        // Any other state or service type is refused without the wrong-order reaction.
        if (serviceType != CustomerServiceType.TAKEOUT || state != CustomerState.WAITING_FOR_PACKAGE) {
            player.m_5661_(Component.m_237113_("This customer is not waiting for takeout."), false);
            return false;
        }

        List<ItemStack> foods = TakeoutPackageItem.getFoods(packageStack);
        if (foods.isEmpty()) {
            // An empty package is refused without setting the wrong-order cooldown.
            player.m_5661_(Component.m_237113_("The package is empty."), false);
            return false;
        }

        // Extra items are reported before missing ones, and either failure sets an 80 cooldown.
        Optional<ItemStack> unexpectedFood = findUnexpectedFood(foods);
        if (unexpectedFood.isPresent()) {
            String message = "Package has an item I didn't order: " + unexpectedFood.get().m_41786_().getString();
            player.m_5661_(Component.m_237113_(message), false);
            reactToWrongOrder(message);
            wrongOrderCooldown = 80;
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

        // The acceptance message is sent before the package is emptied and the order is completed.
        player.m_5661_(Component.m_237113_("Takeout accepted. Here's your change."), false);

        TakeoutPackageItem.clearFood(packageStack);
        completeOrderFromContainer(player);
        releaseReservedCounter();
        return true;
    }

    @Override
    public boolean serveTakeoutFromHeldPackage(Player player) {
        ItemStack mainHand = player.m_21205_();
        // The main hand wins; a rejected main-hand package ends the call without trying the off
        // hand.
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
}
