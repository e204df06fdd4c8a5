package app.di2;

import app.api.UserMessageRepository;
import app.event.EventListener;
import app.messages2.UserMessagesLocal;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies UserMessageRepository from RepositoryModule, built from the messages store and the
 * event listener.
 */
public final class RouterFactory implements Provider<UserMessageRepository> {
    private final RepositoryModule module;

    private final Provider<UserMessagesLocal> userMessageDaoProvider;

    private final Provider<EventListener> eventListenerProvider;

    public RouterFactory(RepositoryModule module,
            Provider<UserMessagesLocal> userMessageDaoProvider,
            Provider<EventListener> eventListenerProvider) {
        this.module = module;
        this.userMessageDaoProvider = userMessageDaoProvider;
        this.eventListenerProvider = eventListenerProvider;
    }

    public static RouterFactory create(RepositoryModule module,
            Provider<UserMessagesLocal> userMessageDaoProvider,
            Provider<EventListener> eventListenerProvider) {
        return new RouterFactory(module, userMessageDaoProvider, eventListenerProvider);
    }

    public static UserMessageRepository provideRouter(RepositoryModule instance,
            UserMessagesLocal messagesDao, EventListener observer) {
        // Order is messages store, then listener, matching the module method. A null result throws
        // NullPointerException.
        return Preconditions.checkNotNull(instance.provideUserMessagesRepository(messagesDao, observer));
    }

    @Override
    public UserMessageRepository get() {
        // The messages store is resolved before the listener. If it throws, the listener provider
        // is never called.
        return provideRouter(module, userMessageDaoProvider.get(), eventListenerProvider.get());
    }
}
