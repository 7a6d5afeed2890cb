// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.gui.ClientTooltipComponentManager;

/** Draws nothing: records each text, item, texture, fill and tooltip it was asked to draw. */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();

    public record Drawn(String kind, String text, ItemStack item, ResourceLocation texture, int x, int y, int width, int height) {
    }

    public List<Drawn> drawn() { return drawn; }

    /** Every text drawn, tooltips included, in order. */
    public List<String> texts() {
        return drawn.stream().filter(d -> d.text() != null).map(Drawn::text).toList();
    }

    public PoseStack m_280168_() { return pose; }

    private void add(String kind, String text, ItemStack item, ResourceLocation texture, int x, int y, int width, int height) {
        drawn.add(new Drawn(kind, text, item, texture, x, y, width, height));
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.getString(), x, y, color, shadow); }
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        add("text", text, null, null, x, y, font.m_92895_(text), font.f_92710_);
        return x + font.m_92895_(text);
    }
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.text(), x, y, color, shadow); }
    public void m_280653_(Font font, Component text, int x, int y, int color) { m_280137_(font, text.getString(), x, y, color); }
    public void m_280137_(Font font, String text, int x, int y, int color) { m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true); }

    /**
     * Reversed corners record a negative width or height here. The game's fill swaps the corners
     * first.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { add("fill", null, null, null, x1, y1, x2 - x1, y2 - y1); }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        add("texture", null, null, texture, x, y, width, height);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        add("texture", null, null, texture, x, y, width, height);
    }

    public void m_280480_(ItemStack stack, int x, int y) { if (!stack.m_41619_()) add("item", null, stack, null, x, y, 16, 16); }
    /**
     * Only the stack count is recorded here, and only above one. The game's version also draws the
     * durability bar and the cooldown overlay.
     */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41613_() > 1) add("text", String.valueOf(stack.m_41613_()), null, null, x + 10, y + 9, 6, 9);
    }

    public void m_280557_(Font font, Component text, int x, int y) { add("tooltip", text.getString(), null, null, x, y, font.m_92852_(text), 9); }

    /** An item's tooltip: its lines, then its tooltip image through the registered client factory. */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        for (Component line : stack.m_41651_(Minecraft.m_91087_().f_91074_ == null ? null : Minecraft.m_91087_().f_91074_.m_9236_(), TooltipFlag.f_256752_)) {
            add("tooltip", line.getString(), null, null, x, y, font.m_92852_(line), 9);
        }
        Optional<TooltipComponent> image = stack.m_150921_();
        image.ifPresent(component -> {
            ClientTooltipComponent client = ClientTooltipComponentManager.createClientTooltipComponent(component);
            client.m_183452_(font, x, y + 10, this);
        });
    }
}
