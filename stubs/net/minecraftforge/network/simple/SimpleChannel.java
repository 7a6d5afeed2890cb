// Stand-in for Forge 47 (stubs/, not Forge's code): only what the mod calls, under the names it uses.
package net.minecraftforge.network.simple;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Each message is encoded, decoded on the other side, then handled there. */
public class SimpleChannel {
    private static final Queue<Runnable> TO_CLIENT = new ArrayDeque<>();
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();
    private final Map<Integer, Class<?>> ids = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (ids.putIfAbsent(index, type) != null || messages.putIfAbsent(type, new Message<>(encoder, decoder, handler)) != null) {
            throw new IllegalArgumentException("Message " + index + " / " + type + " registered twice on " + name);
        }
    }

    /** The message types the channel carries. */
    public Map<Integer, Class<?>> messageTypes() { return ids; }

    /** Client to server: the sender is the server player behind the client's player. */
    public <M> void sendToServer(M message) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        deliver(message, player == null ? null : player.serverPlayer());
    }

    /** Server to client: it arrives when the client next reads its connection (see deliverToClient). */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (!(target.target() instanceof ServerPlayer)) throw new IllegalArgumentException("No player to send to");
        TO_CLIENT.add(() -> deliver(message, null));
    }

    /** The client handles what the server sent it, in order. */
    public static void deliverToClient() {
        while (!TO_CLIENT.isEmpty()) TO_CLIENT.poll().run();
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Message<M> registered = (Message<M>) messages.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        registered.encoder.accept(message, buffer);
        M decoded = registered.decoder.apply(buffer);
        if (buffer.readableBytes() > 0) throw new IllegalStateException("Message " + message.getClass().getSimpleName() + " left " + buffer.readableBytes() + " bytes unread");
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        registered.handler.accept(decoded, () -> context);
    }

    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }
}
