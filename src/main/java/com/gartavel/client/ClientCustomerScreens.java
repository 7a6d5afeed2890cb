/*
 * Client-side entry points that show customer dialogue screens for an entity id. Each one looks
 * the id up in the loaded world and uses the live CustomerEntity when it finds one. Otherwise it
 * builds the screen from the bare id and a name. That name is the supplied one or the default
 * "Customer", so a stale or unloaded customer still gets a usable screen.
 */
package com.gartavel.client;

import com.gartavel.entity.CustomerEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class ClientCustomerScreens {
    /**
     * Returns without showing anything when no world is loaded. The two methods below still show a
     * screen built from the id in that case.
     */
    public static void open(int customerId) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;
        }

        Entity entity = minecraft.f_91073_.m_6815_(customerId);
        if (entity instanceof CustomerEntity customer) {
            minecraft.m_91152_(new CustomerConversationScreen(customer));
        } else {
            minecraft.m_91152_(new CustomerConversationScreen(customerId, Component.m_237113_("Customer")));
        }
    }

    public static void openSuggestion(int customerId, String customerName) {
        Minecraft minecraft = Minecraft.m_91087_();
        // A null or blank name from the caller becomes "Customer", so the screen title is never
        // empty.
        Component fallbackName = Component.m_237113_(customerName == null || customerName.isBlank() ? "Customer" : customerName);

        if (minecraft.f_91073_ == null) {
            minecraft.m_91152_(new CustomerConversationScreen(customerId, fallbackName, ItemStack.f_41583_));
            return;
        }

        Entity entity = minecraft.f_91073_.m_6815_(customerId);
        if (entity instanceof CustomerEntity customer) {
            // The name is taken from the entity, not from customerName. An empty ItemStack is
            // passed, unlike the picked stack that FoodSelectionScreen passes.
            minecraft.m_91152_(new CustomerConversationScreen(customer.m_19879_(), customer.m_5446_(), ItemStack.f_41583_));
        } else {
            minecraft.m_91152_(new CustomerConversationScreen(customerId, fallbackName, ItemStack.f_41583_));
        }
    }

    public static void openTakeoutNegotiation(int customerId, String customerName, int requestIndex, String unavailableItemName) {
        Minecraft minecraft = Minecraft.m_91087_();
        Component fallbackName = Component.m_237113_(customerName == null || customerName.isBlank() ? "Customer" : customerName);
        if (minecraft.f_91073_ == null) {
            // With no world there is no order data, so the summary and item list are empty and
            // requestIndex is passed as both the order start index and the request index. In this
            // branch and the else branch, only a null item name falls back to "Item". The entity
            // branch also replaces a blank name.
            minecraft.m_91152_(new TakeoutNegotiationScreen(customerId, fallbackName, "", List.of(), requestIndex, requestIndex, unavailableItemName == null ? "Item" : unavailableItemName));
            return;
        }

        Entity entity = minecraft.f_91073_.m_6815_(customerId);
        if (entity instanceof CustomerEntity customer) {
            minecraft.m_91152_(new TakeoutNegotiationScreen(customer.m_19879_(), customer.m_5446_(), customer.getOrderSummary(), customer.getOrderItemStacks(), customer.getOrderStartIndex(), requestIndex, unavailableItemName == null || unavailableItemName.isBlank() ? "Item" : unavailableItemName));
        } else {
            minecraft.m_91152_(new TakeoutNegotiationScreen(customerId, fallbackName, "", List.of(), requestIndex, requestIndex, unavailableItemName == null ? "Item" : unavailableItemName));
        }
    }
}
