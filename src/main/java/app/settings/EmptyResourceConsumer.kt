/*
 * Takes an Either of a password-change result or Unit and ignores both branches.
 */
package app.settings

import app.core.Either
import password.PasswordChangeResult

internal object EmptyResourceConsumer : (Either<PasswordChangeResult, Unit>) -> Unit {

    override fun invoke(it: Either<PasswordChangeResult, Unit>) {
    }
}
