package app.geofences

import app.core.Either
import password.PasswordChangeResult

internal object LongTapEventCallback : (Either<PasswordChangeResult, Unit>) -> Unit {
    override fun invoke(result: Either<PasswordChangeResult, Unit>) {
        // Do nothing.
    }
}
