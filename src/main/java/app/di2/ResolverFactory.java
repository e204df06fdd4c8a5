package app.di2;

import app.api.UnitDataSource;
import app.session2.SessionContract;
import command.repo.CommandDataSource;
import command.repo.CommandRemoteSource;
import checks.ProvisionChecks;
import inject.InstanceProvider;

public final class ResolverFactory implements InstanceProvider {

    private final RepositoryModule module;

    private final InstanceProvider<CommandRemoteSource> firstProvider;

    private final InstanceProvider<CommandDataSource> secondProvider;

    private final InstanceProvider<SessionContract> thirdProvider;

    public ResolverFactory(
            RepositoryModule module,
            InstanceProvider<CommandRemoteSource> firstProvider,
            InstanceProvider<CommandDataSource> secondProvider,
            InstanceProvider<SessionContract> thirdProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static ResolverFactory create(
            RepositoryModule module,
            InstanceProvider<CommandRemoteSource> firstProvider,
            InstanceProvider<CommandDataSource> secondProvider,
            InstanceProvider<SessionContract> thirdProvider) {
        return new ResolverFactory(module, firstProvider, secondProvider, thirdProvider);
    }

    public static UnitDataSource proxyProvideResolver(
            RepositoryModule instance,
            CommandRemoteSource first,
            CommandDataSource second,
            SessionContract third) {
        return ProvisionChecks.checkNotNull(instance.provideGatewayRepository(first, second, third));
    }

    @Override
    public UnitDataSource get() {
        return proxyProvideResolver(
                module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }
}
