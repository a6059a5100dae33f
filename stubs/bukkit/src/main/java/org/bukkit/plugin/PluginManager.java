// Stand-in for the Bukkit API (org.bukkit.plugin.PluginManager): @EventHandler methods called by priority, then by
// registration; a handler's exception is logged as the server does.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler annotation, JavaPlugin plugin) {}

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods are scanned in this stub, and a wrongly shaped handler is skipped
        // silently; Bukkit also scans the class's own non-public methods and logs such a handler
        // as invalid.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
            handlers.add(new Handler(listener, method, annotation, plugin));
        }
        handlers.sort(Comparator.comparing(h -> h.annotation().priority()));
    }

    public void unregisterAll(JavaPlugin plugin) { handlers.removeIf(h -> h.plugin() == plugin); }

    public void callEvent(Event event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
            if (h.annotation().ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException e) {
                h.plugin().getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + h.plugin().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
