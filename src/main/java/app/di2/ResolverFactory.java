/*
 * Supplies a UnitDataSource from three dependencies. get() resolves a CommandRemoteSource, a
 * CommandDataSource and a SessionContract. proxyProvideResolver then hands them to the module's
 * provideGatewayRepository and rejects a null result.
 */
package app.di2;

import app.api.UnitDataSource;
import app.session2.SessionContract;
import command.repo.CommandDataSource;
import command.repo.CommandRemoteSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ResolverFactory implements Factory {

    private final RepositoryModule module;

    /**
     * The ordinal names give the argument position: first is CommandRemoteSource, second
     * CommandDataSource and third SessionContract.
     */
    private final Factory<CommandRemoteSource> firstProvider;

    private final Factory<CommandDataSource> secondProvider;

    private final Factory<SessionContract> thirdProvider;

    public ResolverFactory(
            RepositoryModule module,
            Factory<CommandRemoteSource> firstProvider,
            Factory<CommandDataSource> secondProvider,
            Factory<SessionContract> thirdProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static ResolverFactory create(
            RepositoryModule module,
            Factory<CommandRemoteSource> firstProvider,
            Factory<CommandDataSource> secondProvider,
            Factory<SessionContract> thirdProvider) {
        return new ResolverFactory(module, firstProvider, secondProvider, thirdProvider);
    }

    /**
     * Direct entry point for already resolved values. A null result makes checkNotNull throw a
     * NullPointerException.
     */
    public static UnitDataSource proxyProvideResolver(
            RepositoryModule instance,
            CommandRemoteSource first,
            CommandDataSource second,
            SessionContract third) {
        return Preconditions.checkNotNull(instance.provideGatewayRepository(first, second, third));
    }

    @Override
    public UnitDataSource get() {
        // Providers are queried first to third on each call. If one throws, the module is not
        // called.
        return proxyProvideResolver(
                module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }
}
