/*
 * Supplies a PositionRepository, built by the RepositoryModule's provideEventsRepository from five
 * dependencies. Each get() resolves the five providers in order and routes the values through
 * proxyProvidePresenter, which rejects a null result.
 */
package app.di2;

import app.api.PositionRepository;
import app.item.repository.ItemLocal;
import app.item.repository.ItemRemote;
import app.monitor.MonitoringRemote;
import app.session2.SessionContract;
import dagger.internal.Preconditions;
import app.events.EventsRemote;
import dagger.internal.Factory;

public final class PresenterFactory implements Factory {

    private final RepositoryModule module;

    /**
     * The ordinal names mark the argument position: first is EventsRemote, second
     * MonitoringRemote, third ItemRemote, fourth ItemLocal and fifth SessionContract.
     */
    private final Factory<EventsRemote> firstProvider;

    private final Factory<MonitoringRemote> secondProvider;

    private final Factory<ItemRemote> thirdProvider;

    private final Factory<ItemLocal> fourthProvider;

    private final Factory<SessionContract> fifthProvider;

    /**
     * References are stored without null checks, so a null provider only fails when get() calls
     * it.
     */
    public PresenterFactory(
            RepositoryModule module,
            Factory<EventsRemote> firstProvider,
            Factory<MonitoringRemote> secondProvider,
            Factory<ItemRemote> thirdProvider,
            Factory<ItemLocal> fourthProvider,
            Factory<SessionContract> fifthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    public static PresenterFactory create(
            RepositoryModule module,
            Factory<EventsRemote> firstProvider,
            Factory<MonitoringRemote> secondProvider,
            Factory<ItemRemote> thirdProvider,
            Factory<ItemLocal> fourthProvider,
            Factory<SessionContract> fifthProvider) {
        return new PresenterFactory(
                module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }

    /**
     * Static path for callers that already hold resolved values. A null from
     * provideEventsRepository becomes a NullPointerException through checkNotNull.
     */
    public static PositionRepository proxyProvidePresenter(
            RepositoryModule instance,
            EventsRemote first,
            MonitoringRemote second,
            ItemRemote third,
            ItemLocal fourth,
            SessionContract fifth) {
        return Preconditions.checkNotNull(instance.provideEventsRepository(first, second, third, fourth, fifth));
    }

    @Override
    public PositionRepository get() {
        // Arguments are evaluated left to right, so firstProvider is queried first. If any
        // provider throws, the later ones and the module are never reached. There is no caching:
        // each call repeats all five lookups.
        return proxyProvidePresenter(
                module,
                firstProvider.get(),
                secondProvider.get(),
                thirdProvider.get(),
                fourthProvider.get(),
                fifthProvider.get());
    }
}
