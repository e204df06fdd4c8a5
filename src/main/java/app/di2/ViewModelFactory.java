package app.di2;

import android.content.Context;
import app.api.AnalyticsTracker;
import app.session2.SessionContract;
import app.settings2.AppSettingsLocal;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies AnalyticsTracker from RepositoryModule, built from context, session contract and
 * settings.
 */
public final class ViewModelFactory implements Provider<AnalyticsTracker> {
    private final RepositoryModule module;

    private final Provider<Context> contextProvider;

    private final Provider<SessionContract> sessionContractProvider;

    private final Provider<AppSettingsLocal> appSettingsLocalProvider;

    /**
     * The constructor order must stay aligned with create(), get() and provideAnalyticsRepository
     * when dependencies change.
     */
    public ViewModelFactory(RepositoryModule module, Provider<Context> contextProvider,
            Provider<SessionContract> sessionContractProvider,
            Provider<AppSettingsLocal> appSettingsLocalProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.sessionContractProvider = sessionContractProvider;
        this.appSettingsLocalProvider = appSettingsLocalProvider;
    }

    public static ViewModelFactory create(RepositoryModule module,
            Provider<Context> contextProvider, Provider<SessionContract> sessionContractProvider,
            Provider<AppSettingsLocal> appSettingsLocalProvider) {
        return new ViewModelFactory(module, contextProvider, sessionContractProvider,
                appSettingsLocalProvider);
    }

    public static AnalyticsTracker provideViewModel(RepositoryModule instance, Context context,
            SessionContract session, AppSettingsLocal accounts) {
        // Arguments are passed by position. A null result throws NullPointerException.
        return Preconditions.checkNotNull(instance.provideAnalyticsRepository(context, session, accounts));
    }

    @Override
    public AnalyticsTracker get() {
        // Context is resolved first, then session, then settings. A provider that throws stops the
        // rest and skips the module call.
        return provideViewModel(module, contextProvider.get(), sessionContractProvider.get(),
                appSettingsLocalProvider.get());
    }
}
