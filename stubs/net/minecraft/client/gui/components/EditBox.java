// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** A one-line text field: typed characters go in at the end, backspace takes the last one. */
public class EditBox implements GuiEventListener, Renderable {
    private final Font font;
    private final int x, y, width, height;
    private String value = "";
    private int maxLength = 32;
    private boolean focused;
    private boolean bordered = true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font; this.x = x; this.y = y; this.width = width; this.height = height;
    }

    public String m_94155_() { return value; }

    public void m_94144_(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (responder != null) responder.accept(this.value);
    }

    public void m_94199_(int maxLength) { this.maxLength = maxLength; if (value.length() > maxLength) m_94144_(value.substring(0, maxLength)); }
    public void m_94182_(boolean bordered) { this.bordered = bordered; }
    /**
     * The colour is ignored here. The game's field stores it for drawing its text.
     */
    public void m_94202_(int color) { }
    public void m_94205_(int color) { }
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    @Override public boolean m_93696_() { return focused; }
    public boolean m_94204_() { return focused; }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean inside = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        m_93692_(inside);
        return inside;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_94204_()) return false;
        // Only backspace edits the value here. The game's field also handles cursor keys, delete,
        // and select, copy, cut and paste shortcuts.
        if (keyCode == 259) {
            if (!value.isEmpty()) m_94144_(value.substring(0, value.length() - 1));
            return true;
        }
        return keyCode != 256;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // The section sign is accepted here. The game's field rejects it along with control
        // characters.
        if (!m_94204_() || codePoint < 32 || codePoint == 127) return false;
        if (value.length() < maxLength) m_94144_(value + codePoint);
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The whole value is drawn, with no border, cursor or scrolling. The game draws only the
        // part that fits the width.
        graphics.m_280056_(font, value, x + (bordered ? 4 : 0), y + (height - 8) / 2, 0xE0E0E0, true);
    }
}
