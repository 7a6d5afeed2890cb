// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Fewer values than the game's enum, in another order, with no codes or colours.
     */
    BLACK, DARK_GREEN, GREEN, RED, DARK_RED, GRAY, DARK_GRAY, GOLD, YELLOW, WHITE, AQUA, BOLD, ITALIC
}
