package domain

import app.expiration.ExpirationRemoteSource

/**
 * The account's expiration data as the server reports it: the name account.expiration.ExpirationRepository
 * implements it under; its member is declared in [ExpirationRemoteSource], the name the DI graph uses.
 */
interface ExpirationSource : ExpirationRemoteSource
