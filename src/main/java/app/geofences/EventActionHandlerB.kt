/*
 * Ignores the content of the password change result and asks the presenter's view to report
 * changed data.
 */
package app.geofences

import password.PasswordChangeResult

internal class EventActionHandlerB(
    private val presenter: GeoFencesPresenter,
) : (PasswordChangeResult) -> Unit {
    override fun invoke(p1: PasswordChangeResult) {
        presenter.dispatchAction { it.notifyDataChanged() }
    }
}
