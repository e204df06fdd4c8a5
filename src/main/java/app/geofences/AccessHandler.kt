/*
 * Forwards a map of checked states, keyed by id, to the presenter's view through dispatchAction.
 */
package app.geofences

internal class AccessHandler(
    private val presenter: GeoFencesPresenter,
) : (Map<Long, Boolean>) -> Unit {
    override fun invoke(p1: Map<Long, Boolean>) {
        presenter.dispatchAction {
            it.updateCheckedState(p1)
        }
    }
}
