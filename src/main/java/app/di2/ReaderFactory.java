/*
 * Supplies a LocalStorageRepository, built by the RepositoryModule's provideLocalStorageRepository
 * from an Android Context taken from contextProvider.
 */
package app.di2;

import android.content.Context;
import app.api.LocalStorageRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ReaderFactory implements Factory {

    private final RepositoryModule module;

    private final Factory<Context> contextProvider;

    public ReaderFactory(RepositoryModule module, Factory<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ReaderFactory create(
            RepositoryModule module, Factory<Context> contextProvider) {
        return new ReaderFactory(module, contextProvider);
    }

    /**
     * checkNotNull makes a null result throw a NullPointerException, so get() never returns null.
     */
    public static LocalStorageRepository proxyProvideReader(
            RepositoryModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideLocalStorageRepository(context));
    }

    @Override
    public LocalStorageRepository get() {
        // The Context is fetched anew on each call, so whether instances are shared depends on
        // contextProvider.
        return proxyProvideReader(module, contextProvider.get());
    }
}
