// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.world.item;

import net.minecraft.world.food.FoodProperties;

/** The vanilla items the host brings: air, emerald, a handful of foods with their real nutrition and saturation, and a non-food. */
public class Items {
    public static final Item f_41852_ = new Item(new Item.Properties());
    public static final Item f_42616_ = new Item(new Item.Properties());
    public static final Item f_42406_ = food(5, 0.6F);
    public static final Item f_42410_ = food(4, 0.3F);
    public static final Item f_42580_ = food(8, 0.8F);
    public static final Item f_42619_ = food(3, 0.6F);
    public static final Item f_42674_ = food(5, 0.6F);
    public static final Item f_42572_ = food(2, 0.1F);
    public static final Item f_42398_ = new Item(new Item.Properties());

    private static Item food(int nutrition, float saturation) {
        return new Item(new Item.Properties().m_41489_(new FoodProperties(nutrition, saturation)));
    }
}
