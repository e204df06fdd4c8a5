package app.di2;

import app.updater.PeriodicWorker;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies PeriodicWorker from RepositoryModule with no inputs.
 */
public final class SessionFactory implements Provider<PeriodicWorker> {
    private final RepositoryModule module;

    public SessionFactory(RepositoryModule module) {
        this.module = module;
    }

    public static SessionFactory create(RepositoryModule module) {
        return new SessionFactory(module);
    }

    public static PeriodicWorker provideSession(RepositoryModule instance) {
        // Throws NullPointerException if createWorker returns null. Each get() calls createWorker
        // again.
        return Preconditions.checkNotNull(instance.createWorker());
    }

    @Override
    public PeriodicWorker get() {
        return provideSession(module);
    }
}
