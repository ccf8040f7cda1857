// Stand-in for NeoForge's game event bus.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = new IEventBus() {
        private final List<Consumer<Object>> listeners = new ArrayList<>();

        @Override
        public <T> void addListener(Class<T> eventType, Consumer<T> listener) {
            listeners.add(event -> {
                if (eventType.isInstance(event)) {
                    listener.accept(eventType.cast(event));
                }
            });
        }

        @Override
        public <T> T post(T event) {
            // Runs listeners in the order they were added; the real bus also orders them by
            // priority.
            listeners.forEach(listener -> listener.accept(event));
            return event;
        }
    };

    private NeoForge() {
    }
}
