// Stand-in for Forge 47 (stubs/, not Forge's code): only what the mod calls, under the names it uses.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Listeners by event type: an object's @SubscribeEvent methods, or a class's static ones. */
public class EventBus implements IEventBus {
    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != isClass) continue;
            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length != 1 || !Event.class.isAssignableFrom(parameters[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
            }
            Object owner = isClass ? null : target;
            method.setAccessible(true);
            listeners.add(new Listener(parameters[0], type, event -> invoke(method, owner, event)));
        }
    }

    private static void invoke(Method method, Object owner, Event event) {
        try {
            method.invoke(owner, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) throw runtime;
            if (e.getCause() instanceof Error error) throw error;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean post(Event event) {
        // Listeners run in registration order, and each runs even after the event is canceled;
        // Forge's bus orders them by priority and skips canceled events for listeners not marked
        // receiveCanceled.
        for (Listener listener : new ArrayList<>(listeners)) {
            if (listener.type.isInstance(event)) listener.consumer.accept(event);
        }
        return event.isCancelable() && event.isCanceled();
    }

    /** Whether the bus holds listeners of this class (what a run can check of a registration). */
    public boolean isRegistered(Class<?> owner) {
        return listeners.stream().anyMatch(listener -> listener.owner == owner);
    }

    private record Listener(Class<?> type, Class<?> owner, Consumer<Event> consumer) {
    }
}
