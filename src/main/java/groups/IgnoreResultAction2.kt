/*
 * Takes a PasswordChangeResult and does nothing with it when invoked.
 */
package groups

import password.PasswordChangeResult

internal object IgnoreResultAction2 : Function1<PasswordChangeResult, Unit> {
    override fun invoke(p1: PasswordChangeResult) {
    }
}
