// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.server;

import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/** Registers the vanilla content the host brings, with its English names. */
public class Bootstrap {
    private static boolean done;

    /**
     * Registers only two blocks and ten items, unlike the game's bootstrap, which fills every
     * built-in registry, so other vanilla content is absent here.
     */
    public static void m_135870_() {
        if (done) return;
        done = true;
        block("air", Blocks.f_50016_, "Air");
        block("stone", Blocks.f_50069_, "Stone");
        item("air", Items.f_41852_, "Air");
        ForgeRegistries.ITEMS.register(new ResourceLocation("stone"), new BlockItem(Blocks.f_50069_, new Item.Properties()));
        item("emerald", Items.f_42616_, "Emerald");
        item("bread", Items.f_42406_, "Bread");
        item("apple", Items.f_42410_, "Apple");
        item("cooked_beef", Items.f_42580_, "Steak");
        item("carrot", Items.f_42619_, "Carrot");
        item("baked_potato", Items.f_42674_, "Baked Potato");
        item("cookie", Items.f_42572_, "Cookie");
        item("stick", Items.f_42398_, "Stick");
    }

    private static void block(String id, Block block, String name) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block);
        Language.put("block.minecraft." + id, name);
    }

    private static void item(String id, Item item, String name) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        Language.put("item.minecraft." + id, name);
    }
}
