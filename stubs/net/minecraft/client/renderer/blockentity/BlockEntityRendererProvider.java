// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> m_173570_(Context context);

    /**
     * This context holds only an item renderer; the game's also carries dispatchers, models and
     * the font.
     */
    class Context {
        private final ItemRenderer itemRenderer = new ItemRenderer();

        public ItemRenderer m_234447_() { return itemRenderer; }
    }
}
