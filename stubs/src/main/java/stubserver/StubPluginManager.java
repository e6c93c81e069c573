// Stands in for the Spigot server's plugin manager: event handlers and their dispatch.
package stubserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public final class StubPluginManager implements PluginManager {
    private record Handler(Listener listener, Method method, EventPriority priority) {}

    private final List<Handler> handlers = new ArrayList<>();

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            // The annotation's ignoreCancelled flag is ignored, so cancelled events still reach
            // every handler, unlike Spigot.
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null) continue;
            method.setAccessible(true);
            handlers.add(new Handler(listener, method, annotation.priority()));
        }
    }

    // Calls each handler whose parameter type fits the event, in priority order.
    @Override
    public void callEvent(Event event) {
        List<Handler> called = handlers.stream()
                .filter(handler -> handler.method.getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparing(Handler::priority)).toList();
        for (Handler handler : called) {
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException ex) {
                // Unlike Spigot, which logs a handler's exception and goes on, this stops the
                // dispatch and throws.
                throw new IllegalStateException("Could not pass event " + event.getEventName(), ex.getCause());
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    public void unregister(Listener listener) {
        handlers.removeIf(handler -> handler.listener == listener);
    }
}
