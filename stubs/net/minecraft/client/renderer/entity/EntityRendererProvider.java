// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
        private final Font font;

        public Context(Font font) { this.font = font; }

        public EntityRenderDispatcher m_174022_() { return dispatcher; }
        public Font m_174028_() { return font; }

        /** A humanoid model's parts. */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            return new ModelPart(Map.of("head", leaf(), "body", leaf(), "right_arm", leaf(), "left_arm", leaf(), "right_leg", leaf(), "left_leg", leaf()));
        }

        private static ModelPart leaf() { return new ModelPart(Map.of()); }
    }
}
