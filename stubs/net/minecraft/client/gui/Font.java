// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

/** The default font's advances: most characters 6 pixels, the narrow ones less; a line is 9 high. */
public class Font {
    private static final String NARROW = "!',.:;i|";
    private static final String THIN = "`l";
    private static final String SLIM = " \"()*I[]t{}";
    private static final String SMALL = "<>fk";
    public final int f_92710_ = 9;

    public int m_92895_(String text) {
        int width = 0;
        for (char c : text.toCharArray()) {
            width += NARROW.indexOf(c) >= 0 ? 2 : THIN.indexOf(c) >= 0 ? 3 : SLIM.indexOf(c) >= 0 ? 4 : SMALL.indexOf(c) >= 0 ? 5 : 6;
        }
        return width;
    }
    public int m_92852_(Component text) { return m_92895_(text.getString()); }

    /** The longest start of the text that fits in maxWidth. */
    public String m_92834_(String text, int maxWidth) {
        int end = 0;
        while (end < text.length() && m_92895_(text.substring(0, end + 1)) <= maxWidth) end++;
        return text.substring(0, end);
    }

    /** Word-wraps the text into lines no wider than maxWidth. */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && m_92895_(line + " " + word) > maxWidth) {
                lines.add(FormattedCharSequence.of(line.toString()));
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        if (line.length() > 0) lines.add(FormattedCharSequence.of(line.toString()));
        return lines;
    }

    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffer, DisplayMode mode, int background, int light) {
        if (buffer instanceof RecordingBufferSource recording) recording.texts.add(text);
        return (int) x + m_92895_(text);
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
