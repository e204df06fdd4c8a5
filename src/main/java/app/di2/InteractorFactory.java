package app.di2;

import app.api.ExpirationRepository;
import app.event.EventListener;
import app.session2.SessionContract;
import app.settings2.AppSettingsLocal;
import checks.ProvisionChecks;
import expiration.ExpirationLocalSource;
import expiration.ExpirationRemoteSource;
import inject.InstanceProvider;

public final class InteractorFactory implements InstanceProvider {

    private final RepositoryModule module;

    private final InstanceProvider<SessionContract> firstProvider;

    private final InstanceProvider<AppSettingsLocal> secondProvider;

    private final InstanceProvider<ExpirationLocalSource> thirdProvider;

    private final InstanceProvider<ExpirationRemoteSource> fourthProvider;

    private final InstanceProvider<EventListener> fifthProvider;

    public InteractorFactory(
            RepositoryModule module,
            InstanceProvider<SessionContract> firstProvider,
            InstanceProvider<AppSettingsLocal> secondProvider,
            InstanceProvider<ExpirationLocalSource> thirdProvider,
            InstanceProvider<ExpirationRemoteSource> fourthProvider,
            InstanceProvider<EventListener> fifthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    public static InteractorFactory create(
            RepositoryModule module,
            InstanceProvider<SessionContract> firstProvider,
            InstanceProvider<AppSettingsLocal> secondProvider,
            InstanceProvider<ExpirationLocalSource> thirdProvider,
            InstanceProvider<ExpirationRemoteSource> fourthProvider,
            InstanceProvider<EventListener> fifthProvider) {
        return new InteractorFactory(
                module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }

    public static ExpirationRepository proxyProvideInteractor(
            RepositoryModule instance,
            SessionContract first,
            AppSettingsLocal second,
            ExpirationLocalSource third,
            ExpirationRemoteSource fourth,
            EventListener fifth) {
        return ProvisionChecks.checkNotNull(instance.provideExpirationRepository(first, second, third, fourth, fifth));
    }

    @Override
    public ExpirationRepository get() {
        return proxyProvideInteractor(
                module,
                firstProvider.get(),
                secondProvider.get(),
                thirdProvider.get(),
                fourthProvider.get(),
                fifthProvider.get());
    }
}
