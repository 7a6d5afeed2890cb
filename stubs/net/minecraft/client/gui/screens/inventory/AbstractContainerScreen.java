// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A menu's screen: its slots drawn at leftPos/topPos, and clicks on them sent to the server's menu. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_, f_97729_, f_97730_, f_97731_;
    protected int f_97735_, f_97736_;
    private final Inventory inventory;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.inventory = inventory;
    }

    public T m_6262_() { return f_97732_; }
    public int getGuiLeft() { return f_97735_; }
    public int getGuiTop() { return f_97736_; }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        for (Slot slot : f_97732_.f_38839_) graphics.m_280480_(slot.m_7993_(), f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_);
        graphics.m_280614_(f_96547_, f_96539_, f_97735_ + f_97728_, f_97736_ + f_97729_, 0x404040, false);
    }

    /** The tooltip of the item under the mouse. */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        Slot slot = slotAt(mouseX, mouseY);
        if (slot != null && slot.m_6657_()) graphics.m_280153_(f_96547_, slot.m_7993_(), mouseX, mouseY);
    }

    private Slot slotAt(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_) {
            double x = mouseX - f_97735_ - slot.f_40220_, y = mouseY - f_97736_ - slot.f_40221_;
            if (x >= -1 && x < 17 && y >= -1 && y < 17) return slot;
        }
        return null;
    }

    private ServerPlayer serverPlayer() { return ((LocalPlayer) inventory.f_35978_).serverPlayer(); }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        Slot slot = slotAt(mouseX, mouseY);
        if (slot == null) return super.m_6375_(mouseX, mouseY, button);
        // Unlike the game, the click runs on the server's menu at once, with no packet in between.
        ServerPlayer player = serverPlayer();
        // The server ignores a click in a menu that is no longer valid for the player
        if (player.f_36096_ != null && player.f_36096_.m_6875_(player)) player.f_36096_.m_150399_(slot.f_40219_, button, m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP, player);
        return true;
    }

    /** What the player holds on the mouse in this menu. */
    public ItemStack carried() { ServerPlayer player = serverPlayer(); return player.f_36096_ == null ? ItemStack.f_41583_ : player.f_36096_.m_142621_(); }

    @Override
    public void m_7861_() {
        ServerPlayer player = serverPlayer();
        if (player.f_36096_ != null) {
            // The game falls back to the player's inventory menu here; this stub leaves the open
            // menu null instead.
            player.f_36096_.m_6877_(player);
            player.f_36096_ = null;
        }
    }
}
