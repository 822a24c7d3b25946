// Stand-in for Orbit's event bus: hands each posted event to the @EventHandler methods, private ones included, of the
// objects subscribed.
package meteordevelopment.orbit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private record Listener(Object owner, Method method) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void subscribe(Object owner) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(EventHandler.class) || m.getParameterCount() != 1) continue;
                m.setAccessible(true);
                // Listeners run in the order they were subscribed, where Orbit sorts them by the
                // handler's priority.
                listeners.add(new Listener(owner, m));
            }
        }
    }

    public void unsubscribe(Object owner) { listeners.removeIf(l -> l.owner == owner); }

    public <T> T post(T event) {
        for (Listener l : listeners) {
            // Subclasses of a handler's parameter type match too, where Orbit looks listeners up
            // by the event's exact class.
            if (!l.method.getParameterTypes()[0].isInstance(event) || !listeners.contains(l)) continue;
            try {
                l.method.invoke(l.owner, event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event;
    }
}
