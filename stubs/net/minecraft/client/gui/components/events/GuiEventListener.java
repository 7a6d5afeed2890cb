// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean m_6375_(double mouseX, double mouseY, int button) { return false; }
    default boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }
    default boolean m_5534_(char codePoint, int modifiers) { return false; }
    default boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }
    default void m_93692_(boolean focused) { }
    default boolean m_93696_() { return false; }
}
