/*
 * Reacts to a password-change failure by calling the view's onFailure with the flag fixed at
 * construction.
 */
package app.geofence3

import password.PasswordChangeResult

internal class SetBooleanFlagAction(
    private val presenter: GeoFenceDetailsPresenter,
    private val flag: Boolean
) : (PasswordChangeResult) -> Unit {

    override fun invoke(failure: PasswordChangeResult) {
        presenter.withView { it.onFailure(flag) }
    }
}
