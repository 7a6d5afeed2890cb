// Stand-in for Forge 47 (stubs/, not Forge's code): only what the mod calls, under the names it uses.
package net.minecraftforge.client.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

/** The client tooltip factories registered through RegisterClientTooltipComponentFactoriesEvent. */
public class ClientTooltipComponentManager {
    private static final Map<Class<? extends TooltipComponent>, Function<TooltipComponent, ClientTooltipComponent>> FACTORIES = new HashMap<>();

    public static ClientTooltipComponent createClientTooltipComponent(TooltipComponent component) {
        Function<TooltipComponent, ClientTooltipComponent> factory = FACTORIES.get(component.getClass());
        // An unregistered component class throws here, while Forge's manager returns null for it
        // and leaves the failure to its caller.
        if (factory == null) throw new IllegalArgumentException("Unknown TooltipComponent " + component.getClass());
        return factory.apply(component);
    }

    public static void register(Class<? extends TooltipComponent> type, Function<TooltipComponent, ClientTooltipComponent> factory) {
        if (FACTORIES.putIfAbsent(type, factory) != null) throw new IllegalStateException("Duplicate tooltip factory for " + type);
    }

    public static boolean hasFactory(Class<? extends TooltipComponent> type) { return FACTORIES.containsKey(type); }
}
