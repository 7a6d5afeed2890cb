// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Quaternionf cameraOrientation = new Quaternionf();

    /**
     * This is always the identity rotation here; the game's follows the camera every frame.
     */
    public Quaternionf m_253208_() { return cameraOrientation; }
}
