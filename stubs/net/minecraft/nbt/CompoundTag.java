// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte m_7060_() { return 10; }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.m_6426_()));
        return copy;
    }

    public Set<String> m_128431_() { return tags.keySet(); }

    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    public void m_128473_(String key) { tags.remove(key); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    /**
     * Matches only the exact type byte, unlike the game, where type 99 matches any numeric tag.
     */
    public boolean m_128425_(String key, int type) { Tag tag = tags.get(key); return tag != null && tag.m_7060_() == type; }

    public void m_128379_(String key, boolean value) { tags.put(key, new ValueTag((byte) 1, (byte) (value ? 1 : 0))); }
    public void m_128405_(String key, int value) { tags.put(key, new ValueTag((byte) 3, value)); }
    public void m_128347_(String key, double value) { tags.put(key, new ValueTag((byte) 6, value)); }
    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }
    public void m_128362_(String key, UUID value) {
        long most = value.getMostSignificantBits(), least = value.getLeastSignificantBits();
        tags.put(key, new ValueTag((byte) 11, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    /**
     * Requires the exact tag type, so the numeric getters below give their zero default for a
     * number stored under another numeric type, unlike the game, which converts any numeric tag.
     */
    private Object value(String key, int type) {
        Tag tag = tags.get(key);
        return tag instanceof ValueTag valueTag && valueTag.type == type ? valueTag.value : null;
    }

    public boolean m_128471_(String key) { return value(key, 1) instanceof Byte b && b != 0; }
    public int m_128451_(String key) { return value(key, 3) instanceof Integer i ? i : 0; }
    public double m_128459_(String key) { return value(key, 6) instanceof Double d ? d : 0.0; }
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }
    public boolean m_128403_(String key) { return value(key, 11) instanceof int[] a && a.length == 4; }
    public UUID m_128342_(String key) {
        if (!(value(key, 11) instanceof int[] a) || a.length != 4) throw new IllegalArgumentException("Expected UUID-Tag to be of length 4");
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).m_7060_() == elementType)) return list;
        return new ListTag();
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() { return tags.toString(); }
}
