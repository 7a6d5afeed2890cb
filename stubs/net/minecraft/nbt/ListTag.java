// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public byte m_7060_() { return 9; }

    public Tag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : this) copy.add(tag.m_6426_());
        return copy;
    }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public String m_128778_(int index) {
        return index >= 0 && index < size() && get(index) instanceof StringTag tag ? tag.m_7916_() : "";
    }
}
