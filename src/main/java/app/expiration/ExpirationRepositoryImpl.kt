package app.expiration

import app.api.ExpirationRepository
import app.event.EventListener
import app.event.EventType
import app.session2.SessionContract
import app.settings2.AppSettingsLocal
import com.jalberix.bravaro.domain.entities.ExpirationInfo

/**
 * The account's expiration as the root and settings screens show it: the server's days counter
 * (core/get_account_data) against the number of days before it runs out from which the account
 * warns its users (minDaysCounter). Within that period the menu shows the expiration badge;
 * with [getExpirationTime]'s flag set (the callers' "show dialog") the popup alert is shown too.
 */
class ExpirationRepositoryImpl(
    private val sessionLocal: SessionContract,
    private val appSettingsLocal: AppSettingsLocal,
    private val expirationLocal: ExpirationLocalSource,
    private val expirationRemote: ExpirationRemoteSource,
    private val eventObservable: EventListener
) : ExpirationRepository {

    override fun getExpirationTime(force: Boolean): ExpirationInfo {
        val expiration = expirationRemote.fetchExpiration(sessionLocal.sid)
        expiration.shouldShowBadge = expiration.daysCurrent <= expiration.minDaysCounter
        expiration.shouldShowAlert = force && expiration.shouldShowBadge
        eventObservable.notify(
            if (expiration.shouldShowBadge) EventType.SHOW_ACCOUNT_EXPIRATION_BADGE
            else EventType.HIDE_ACCOUNT_EXPIRATION_BADGE
        )
        return ExpirationInfo(
            daysLeft = expiration.daysCurrent,
            shouldShowAlert = expiration.shouldShowBadge,
            shouldShowPopupAlert = expiration.shouldShowAlert
        )
    }
}
