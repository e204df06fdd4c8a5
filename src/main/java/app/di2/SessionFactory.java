package app.di2;

import app.updater.PeriodicWorker;
import inject.Provider;
import internal.Checks;

public final class SessionFactory implements Provider<PeriodicWorker> {
    private final RepositoryModule module;

    public SessionFactory(RepositoryModule module) {
        this.module = module;
    }

    public static SessionFactory create(RepositoryModule module) {
        return new SessionFactory(module);
    }

    public static PeriodicWorker provideSession(RepositoryModule instance) {
        return Checks.checkNotNull(instance.createWorker());
    }

    @Override
    public PeriodicWorker get() {
        return provideSession(module);
    }
}
