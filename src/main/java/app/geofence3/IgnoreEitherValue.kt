package app.geofence3

import password.PasswordChangeResult

/**
 * No-op failure callback. The failure value is discarded unread.
 */
internal object IgnoreEitherValue : (PasswordChangeResult) -> Unit {

    override fun invoke(failure: PasswordChangeResult) {
        // the failure is not needed
    }
}
