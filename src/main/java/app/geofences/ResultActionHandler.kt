/*
 * After a Unit result, this shows the given group item only when canCrud is true, then always asks
 * the presenter to reload its data.
 */
package app.geofences

internal class ResultActionHandler(
    private val canCrud: Boolean,
    private val presenter: GeoFencesPresenter,
    private val item: GeoFencesGroupModel,
) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        if (canCrud) {
            presenter.dispatchAction(){ it.showGroupItem(item)  }
        }
        presenter.reloadData()

    }
}
