/*
 * No-op failure callback; ResourceHandler folds failures into it, so they are dropped without
 * effect.
 */
package app.settings

import password.PasswordChangeResult

internal object EmptyFailureConsumer : (PasswordChangeResult) -> Unit {

    override fun invoke(it: PasswordChangeResult) {
    }
}
