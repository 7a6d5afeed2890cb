// Stand-in for Forge 47 (stubs/, not Forge's code): only what the mod calls, under the names it uses.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Keys to values, in registration order. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(ResourceKey<Registry<V>> key) { this.key = key; }

    public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    public ResourceLocation getKey(V value) { return keys.get(value); }
    /**
     * An unknown id gives null here for every registry, unlike Forge, where a defaulted registry
     * such as blocks or items returns its default entry.
     */
    public V getValue(ResourceLocation id) { return values.get(id); }
    public boolean containsKey(ResourceLocation id) { return values.containsKey(id); }

    public void register(ResourceLocation id, V value) {
        if (values.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        values.put(id, value);
        keys.put(value, id);
    }

    public Map<ResourceLocation, V> entries() { return values; }

    public Iterator<V> iterator() { return values.values().iterator(); }
}
