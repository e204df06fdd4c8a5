package app.di2;

import app.api.StringArrayProvider;
import app.whatsnew.model.WhatsNewLocal;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies StringArrayProvider from RepositoryModule, built around a WhatsNewLocal.
 */
public final class ObserverFactory implements Provider<StringArrayProvider> {
    private final RepositoryModule module;
    private final Provider<WhatsNewLocal> whatsNewLocalProvider;

    public ObserverFactory(RepositoryModule module, Provider<WhatsNewLocal> whatsNewLocalProvider) {
        this.module = module;
        this.whatsNewLocalProvider = whatsNewLocalProvider;
    }

    public static ObserverFactory create(RepositoryModule module,
            Provider<WhatsNewLocal> whatsNewLocalProvider) {
        return new ObserverFactory(module, whatsNewLocalProvider);
    }

    public static StringArrayProvider provideObserver(RepositoryModule instance,
            WhatsNewLocal local) {
        // A null from provideWhatsNewRepository fails with NullPointerException.
        return Preconditions.checkNotNull(instance.provideWhatsNewRepository(local));
    }

    @Override
    public StringArrayProvider get() {
        // WhatsNewLocal is resolved on every get(), and this class keeps no instance.
        return provideObserver(module, whatsNewLocalProvider.get());
    }
}
