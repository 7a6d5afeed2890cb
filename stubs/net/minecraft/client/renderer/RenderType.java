// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }

    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_cutout", texture); }

    public ResourceLocation texture() { return texture; }

    @Override public boolean equals(Object o) { return o instanceof RenderType t && t.name.equals(name) && t.texture.equals(texture); }
    @Override public int hashCode() { return name.hashCode() * 31 + texture.hashCode(); }
    @Override public String toString() { return name + "[" + texture + "]"; }
}
