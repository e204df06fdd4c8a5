/*
 * Supplies an AppServiceModule, built by the DataSourceModule's provideLocalComponent from an
 * Android Context taken from contextProvider. Several factories in this package, such as
 * ConfigProviderFactory, take AppServiceModule providers as input.
 */
package app.di2;

import android.content.Context;
import app.core2.AppServiceModule;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ContextProviderFactory implements Factory {

    private final DataSourceModule module;

    private final Factory<Context> contextProvider;

    public ContextProviderFactory(DataSourceModule module, Factory<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ContextProviderFactory create(
            DataSourceModule module, Factory<Context> contextProvider) {
        return new ContextProviderFactory(module, contextProvider);
    }

    /**
     * If provideLocalComponent returns null, checkNotNull raises a NullPointerException instead.
     */
    public static AppServiceModule proxyProvideConfig(DataSourceModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideLocalComponent(context));
    }

    @Override
    public AppServiceModule get() {
        return proxyProvideConfig(module, contextProvider.get());
    }
}
