// Stand-in for Forge 47 (stubs/, not Forge's code): only what the mod calls, under the names it uses.
package net.minecraftforge.network;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final ServerPlayer sender;

        public Context(@Nullable ServerPlayer sender) { this.sender = sender; }

        /** The player who sent it, or null for a packet that came to the client. */
        @Nullable public ServerPlayer getSender() { return sender; }

        /** The stand-in runs everything on one thread: the work runs at once. */
        public void enqueueWork(Runnable work) { work.run(); }

        /** Every message is handled where it arrives, so there is nothing to mark. */
        public void setPacketHandled(boolean handled) { }
    }
}
