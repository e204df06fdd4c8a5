package app.di2;

import app.event.EventHub;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies EventHub from EventModule with no inputs. Every get() calls the module again.
 */
public final class DatabaseFactory implements Provider<EventHub> {
    private final EventModule module;

    public DatabaseFactory(EventModule module) {
        this.module = module;
    }

    public static DatabaseFactory create(EventModule module) {
        return new DatabaseFactory(module);
    }

    public static EventHub provideDatabase(EventModule instance) {
        // Throws NullPointerException if createEventFactory returns null.
        return Preconditions.checkNotNull(instance.createEventFactory());
    }

    @Override
    public EventHub get() {
        return provideDatabase(module);
    }
}
