// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** Chat text: a literal, or a translation key resolved through the host's English names. */
public class Component {
    private final String text;
    private final boolean translatable;
    private ChatFormatting style;

    private Component(String text, boolean translatable) { this.text = text; this.translatable = translatable; }

    public static Component m_237113_(String text) { return new Component(text, false); }
    public static Component m_237115_(String key) { return new Component(key, true); }

    public String getString() { return translatable ? Language.get(text) : text; }
    public Component m_130940_(ChatFormatting formatting) { this.style = formatting; return this; }
    public ChatFormatting style() { return style; }

    @Override public String toString() { return getString(); }
}
