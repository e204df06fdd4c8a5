/*
 * Turns a Boolean into a view action sent through the presenter's dispatchAction: true dismisses
 * the view and false shows its empty state.
 */
package app.geofences

internal class ToggleHandler(
    private val presenter: GeoFencesPresenter,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            presenter.dispatchAction {
                it.dismiss()
            }
        } else {
            presenter.dispatchAction {
                it.showEmptyState()
            }
        }
    }
}
