package app.di2;

import app.api.CommandSender;
import app.password.UserRemoteSource;
import app.session2.SessionContract;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies CommandSender from RepositoryModule, built from the session contract and the user
 * remote source.
 */
public final class ScheduleFactory implements Provider<CommandSender> {
    private final RepositoryModule module;

    private final Provider<SessionContract> sessionContractProvider;

    private final Provider<UserRemoteSource> userRemoteSourceProvider;

    public ScheduleFactory(RepositoryModule module,
            Provider<SessionContract> sessionContractProvider,
            Provider<UserRemoteSource> userRemoteSourceProvider) {
        this.module = module;
        this.sessionContractProvider = sessionContractProvider;
        this.userRemoteSourceProvider = userRemoteSourceProvider;
    }

    public static ScheduleFactory create(RepositoryModule module,
            Provider<SessionContract> sessionContractProvider,
            Provider<UserRemoteSource> userRemoteSourceProvider) {
        return new ScheduleFactory(module, sessionContractProvider, userRemoteSourceProvider);
    }

    public static CommandSender provideSchedule(RepositoryModule instance,
            SessionContract preferences, UserRemoteSource userDataSource) {
        // Arguments go by position: session contract first, then the remote source. Swapping the
        // two would not compile, since the types differ.
        return Preconditions.checkNotNull(instance.provideUserRepository(preferences, userDataSource));
    }

    @Override
    public CommandSender get() {
        // The session contract is resolved first, then the remote source, each anew per call. A
        // null repository throws NullPointerException.
        return provideSchedule(module, sessionContractProvider.get(), userRemoteSourceProvider.get());
    }
}
