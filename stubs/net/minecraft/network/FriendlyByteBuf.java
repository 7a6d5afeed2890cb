// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

/** Bytes written by one side and read back by the other, in the same order. */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    private DataInputStream in() {
        // The written bytes are copied on the first read, so anything written after that cannot be
        // read back, unlike the game's buffer, whose reads and writes share one store.
        if (in == null) in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return in;
    }

    private interface Write { void run() throws IOException; }
    private interface Read<T> { T run() throws IOException; }

    private FriendlyByteBuf write(Write write) {
        try { write.run(); } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }

    private <T> T read(Read<T> read) {
        try { return read.run(); } catch (IOException e) { throw new IllegalStateException("Packet read past its end", e); }
    }

    public FriendlyByteBuf writeInt(int value) { return write(() -> out.writeInt(value)); }
    public int readInt() { return read(() -> in().readInt()); }
    public FriendlyByteBuf writeBoolean(boolean value) { return write(() -> out.writeBoolean(value)); }
    public boolean readBoolean() { return read(() -> in().readBoolean()); }
    public FriendlyByteBuf writeLong(long value) { return write(() -> out.writeLong(value)); }
    public long readLong() { return read(() -> in().readLong()); }

    /**
     * Writes three ints, where the game packs the position into one long, so byte counts differ.
     */
    public FriendlyByteBuf m_130064_(BlockPos pos) { writeInt(pos.m_123341_()); writeInt(pos.m_123342_()); return writeInt(pos.m_123343_()); }
    public BlockPos m_130135_() { return new BlockPos(readInt(), readInt(), readInt()); }

    public FriendlyByteBuf m_130068_(Enum<?> value) { return writeInt(value.ordinal()); }
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[readInt()]; }

    public FriendlyByteBuf m_130072_(String value, int maxLength) {
        if (value.length() > maxLength) throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        return write(() -> out.writeUTF(value));
    }

    public String m_130136_(int maxLength) {
        String value = read(() -> in().readUTF());
        if (value.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
        return value;
    }

    public String m_130277_() { return m_130136_(32767); }

    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130072_(id.toString(), 32767); }
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }

    /** Bytes left to read. */
    public int readableBytes() { return read(() -> in().available()); }
}
