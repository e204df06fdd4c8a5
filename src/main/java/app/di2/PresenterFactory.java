package app.di2;

import app.api.PositionRepository;
import app.item.repository.ItemLocal;
import app.item.repository.ItemRemote;
import app.monitor.MonitoringRemote;
import app.session2.SessionContract;
import checks.ProvisionChecks;
import events.EventsRemote;
import inject.InstanceProvider;

public final class PresenterFactory implements InstanceProvider {

    private final RepositoryModule module;

    private final InstanceProvider<EventsRemote> firstProvider;

    private final InstanceProvider<MonitoringRemote> secondProvider;

    private final InstanceProvider<ItemRemote> thirdProvider;

    private final InstanceProvider<ItemLocal> fourthProvider;

    private final InstanceProvider<SessionContract> fifthProvider;

    public PresenterFactory(
            RepositoryModule module,
            InstanceProvider<EventsRemote> firstProvider,
            InstanceProvider<MonitoringRemote> secondProvider,
            InstanceProvider<ItemRemote> thirdProvider,
            InstanceProvider<ItemLocal> fourthProvider,
            InstanceProvider<SessionContract> fifthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    public static PresenterFactory create(
            RepositoryModule module,
            InstanceProvider<EventsRemote> firstProvider,
            InstanceProvider<MonitoringRemote> secondProvider,
            InstanceProvider<ItemRemote> thirdProvider,
            InstanceProvider<ItemLocal> fourthProvider,
            InstanceProvider<SessionContract> fifthProvider) {
        return new PresenterFactory(
                module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }

    public static PositionRepository proxyProvidePresenter(
            RepositoryModule instance,
            EventsRemote first,
            MonitoringRemote second,
            ItemRemote third,
            ItemLocal fourth,
            SessionContract fifth) {
        return ProvisionChecks.checkNotNull(instance.provideEventsRepository(first, second, third, fourth, fifth));
    }

    @Override
    public PositionRepository get() {
        return proxyProvidePresenter(
                module,
                firstProvider.get(),
                secondProvider.get(),
                thirdProvider.get(),
                fourthProvider.get(),
                fifthProvider.get());
    }
}
