// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.nbt;

import java.util.Arrays;

/** A tag holding one plain value (byte, int, double, int array). */
final class ValueTag implements Tag {
    final byte type;
    final Object value;

    ValueTag(byte type, Object value) { this.type = type; this.value = value; }

    public byte m_7060_() { return type; }
    public Tag m_6426_() { return value instanceof int[] array ? new ValueTag(type, array.clone()) : this; }

    @Override public boolean equals(Object o) {
        return o instanceof ValueTag t && t.type == type && (value instanceof int[] a ? Arrays.equals(a, (int[]) t.value) : value.equals(t.value));
    }
    @Override public int hashCode() { return value instanceof int[] a ? Arrays.hashCode(a) : value.hashCode(); }
    @Override public String toString() { return value instanceof int[] a ? Arrays.toString(a) : String.valueOf(value); }
}
