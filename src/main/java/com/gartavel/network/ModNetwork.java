/*
 * Creates the single Forge SimpleChannel named restaurantmanager:main and registers each
 * restaurant packet type on it, each with its encode, decode and handle method references.
 * Registration order decides each packet's numeric id, because nextId hands out consecutive
 * integers starting at 0. Client and server must therefore run setup with the same list in the
 * same order. CHANNEL stays null until setup assigns it.
 */
package com.gartavel.network;

import com.gartavel.network.packet.ApplyRestaurantMenuItemPacket;
import com.gartavel.network.packet.OpenCustomerSuggestionPacket;
import com.gartavel.network.packet.OpenRestaurantManagementPacket;
import com.gartavel.network.packet.OpenRestaurantMenuEditorPacket;
import com.gartavel.network.packet.OpenRestaurantMenuPacket;
import com.gartavel.network.packet.OpenTakeoutNegotiationPacket;
import com.gartavel.network.packet.RemoveRestaurantMenuPacket;
import com.gartavel.network.packet.RenameRestaurantPacket;
import com.gartavel.network.packet.RequestRestaurantMenuPacket;
import com.gartavel.network.packet.SaveMenuItemPacket;
import com.gartavel.network.packet.SaveRestaurantMenuPacket;
import com.gartavel.network.packet.ServeCustomerPacket;
import com.gartavel.network.packet.ToggleRestaurantOpenPacket;
import com.gartavel.network.packet.UpdateRestaurantMenuPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {

    /**
     * Version string this side reports; both acceptance predicates in setup compare against it
     * with equals, so a peer must report exactly "1" to be accepted on this channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Null until setup assigns it, so the registered packets cannot be sent through it before
     * setup has run.
     */
    public static SimpleChannel CHANNEL;

    /**
     * Running discriminator counter; once setup finishes it equals the number of registrations
     * below, 14.
     */
    private static int packetId = 0;

    /**
     * Post-increment returns the current value and then advances, so the first call yields 0, the
     * second 1, and so on.
     */
    private static int nextId() {
        return packetId++;
    }

    /**
     * Each packet's id follows from its position among the registerMessage calls below, so new
     * packets belong at the end to keep existing ids stable.
     */
    public static void setup() {
        // The supplier reports this side's version, and the two equals predicates decide whether
        // the remote client and server versions are accepted; changing PROTOCOL_VERSION cuts off
        // peers still on the old value.
        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("restaurantmanager", "main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals
        );

        // First registration, so ServeCustomerPacket receives id 0.
        CHANNEL.registerMessage(nextId(),
                ServeCustomerPacket.class,
                ServeCustomerPacket::encode,
                ServeCustomerPacket::decode,
                ServeCustomerPacket::handle);

        // ToggleRestaurantOpenPacket gets id 1; inserting or moving a registration above a packet
        // shifts that packet's id and breaks compatibility with a peer that uses the old order.
        CHANNEL.registerMessage(nextId(),
                ToggleRestaurantOpenPacket.class,
                ToggleRestaurantOpenPacket::encode,
                ToggleRestaurantOpenPacket::decode,
                ToggleRestaurantOpenPacket::handle);

        // Server → Client: full restaurant management details for a sign
        CHANNEL.registerMessage(nextId(),
                OpenRestaurantManagementPacket.class,
                OpenRestaurantManagementPacket::encode,
                OpenRestaurantManagementPacket::decode,
                OpenRestaurantManagementPacket::handle);

        // Server → Client: open a customer suggestion screen.
        CHANNEL.registerMessage(nextId(),
                OpenCustomerSuggestionPacket.class,
                OpenCustomerSuggestionPacket::encode,
                OpenCustomerSuggestionPacket::decode,
                OpenCustomerSuggestionPacket::handle);

        // Id 4, after ServeCustomer 0, ToggleRestaurantOpen 1, OpenRestaurantManagement 2 and
        // OpenCustomerSuggestion 3.
        CHANNEL.registerMessage(nextId(),
                OpenTakeoutNegotiationPacket.class,
                OpenTakeoutNegotiationPacket::encode,
                OpenTakeoutNegotiationPacket::decode,
                OpenTakeoutNegotiationPacket::handle);

        // Id 5; the two open-screen packets below take 6 and 7.
        CHANNEL.registerMessage(nextId(),
                RequestRestaurantMenuPacket.class,
                RequestRestaurantMenuPacket::encode,
                RequestRestaurantMenuPacket::decode,
                RequestRestaurantMenuPacket::handle);

        // Server → Client: open the player menu screen for one category.
        CHANNEL.registerMessage(nextId(),
                OpenRestaurantMenuPacket.class,
                OpenRestaurantMenuPacket::encode,
                OpenRestaurantMenuPacket::decode,
                OpenRestaurantMenuPacket::handle);

        // Server → Client: open the per-category menu editor.
        CHANNEL.registerMessage(nextId(),
                OpenRestaurantMenuEditorPacket.class,
                OpenRestaurantMenuEditorPacket::encode,
                OpenRestaurantMenuEditorPacket::decode,
                OpenRestaurantMenuEditorPacket::handle);

        // Id 8.
        CHANNEL.registerMessage(nextId(),
                UpdateRestaurantMenuPacket.class,
                UpdateRestaurantMenuPacket::encode,
                UpdateRestaurantMenuPacket::decode,
                UpdateRestaurantMenuPacket::handle);

        // Id 9.
        CHANNEL.registerMessage(nextId(),
                SaveMenuItemPacket.class,
                SaveMenuItemPacket::encode,
                SaveMenuItemPacket::decode,
                SaveMenuItemPacket::handle);

        // Id 10.
        CHANNEL.registerMessage(nextId(),
                SaveRestaurantMenuPacket.class,
                SaveRestaurantMenuPacket::encode,
                SaveRestaurantMenuPacket::decode,
                SaveRestaurantMenuPacket::handle);

        // Id 11; ApplyRestaurantMenuItemPacket below takes 12.
        CHANNEL.registerMessage(nextId(),
                RenameRestaurantPacket.class,
                RenameRestaurantPacket::encode,
                RenameRestaurantPacket::decode,
                RenameRestaurantPacket::handle);

        // Client → Server: apply a physical menu item to its restaurant menu category.
        CHANNEL.registerMessage(nextId(),
                ApplyRestaurantMenuItemPacket.class,
                ApplyRestaurantMenuItemPacket::encode,
                ApplyRestaurantMenuItemPacket::decode,
                ApplyRestaurantMenuItemPacket::handle);

        // Last registration, id 13, which leaves packetId at 14; a packet appended after it would
        // take 14 without disturbing any existing id.
        CHANNEL.registerMessage(nextId(),
                RemoveRestaurantMenuPacket.class,
                RemoveRestaurantMenuPacket::encode,
                RemoveRestaurantMenuPacket::decode,
                RemoveRestaurantMenuPacket::handle);
    }
}
