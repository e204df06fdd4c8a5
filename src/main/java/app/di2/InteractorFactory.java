/*
 * Supplies an ExpirationRepository. The factory keeps a RepositoryModule and five providers. get()
 * resolves the providers in order and forwards the values to proxyProvideInteractor, which calls
 * the module's provideExpirationRepository and rejects a null result.
 */
package app.di2;

import app.api.ExpirationRepository;
import app.event.EventListener;
import app.session2.SessionContract;
import app.settings2.AppSettingsLocal;
import dagger.internal.Preconditions;
import app.expiration.ExpirationLocalSource;
import app.expiration.ExpirationRemoteSource;
import dagger.internal.Factory;

public final class InteractorFactory implements Factory {

    private final RepositoryModule module;

    /**
     * The ordinal names give the argument position: first is SessionContract, second
     * AppSettingsLocal, third ExpirationLocalSource, fourth ExpirationRemoteSource and fifth
     * EventListener.
     */
    private final Factory<SessionContract> firstProvider;

    private final Factory<AppSettingsLocal> secondProvider;

    private final Factory<ExpirationLocalSource> thirdProvider;

    private final Factory<ExpirationRemoteSource> fourthProvider;

    private final Factory<EventListener> fifthProvider;

    /**
     * References are stored without null checks. A null provider only fails when get() calls it.
     */
    public InteractorFactory(
            RepositoryModule module,
            Factory<SessionContract> firstProvider,
            Factory<AppSettingsLocal> secondProvider,
            Factory<ExpirationLocalSource> thirdProvider,
            Factory<ExpirationRemoteSource> fourthProvider,
            Factory<EventListener> fifthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    public static InteractorFactory create(
            RepositoryModule module,
            Factory<SessionContract> firstProvider,
            Factory<AppSettingsLocal> secondProvider,
            Factory<ExpirationLocalSource> thirdProvider,
            Factory<ExpirationRemoteSource> fourthProvider,
            Factory<EventListener> fifthProvider) {
        return new InteractorFactory(
                module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }

    /**
     * Can be called directly with resolved values. checkNotNull throws a NullPointerException when
     * provideExpirationRepository returns null.
     */
    public static ExpirationRepository proxyProvideInteractor(
            RepositoryModule instance,
            SessionContract first,
            AppSettingsLocal second,
            ExpirationLocalSource third,
            ExpirationRemoteSource fourth,
            EventListener fifth) {
        return Preconditions.checkNotNull(instance.provideExpirationRepository(first, second, third, fourth, fifth));
    }

    @Override
    public ExpirationRepository get() {
        // Providers are queried left to right, from firstProvider to fifthProvider, on every call.
        // An exception from one stops the rest, and the module is not called. Nothing is cached,
        // so two calls make two module calls.
        return proxyProvideInteractor(
                module,
                firstProvider.get(),
                secondProvider.get(),
                thirdProvider.get(),
                fourthProvider.get(),
                fifthProvider.get());
    }
}
