/*
 * Shows a resolved address string on the presenter's current view.
 */
package app.geofence3

internal class SetAddressAction(
    private val presenter: GeoFenceDetailsPresenter
) : (String) -> Unit {

    override fun invoke(address: String) {
        presenter.withView { it.setAddress(address) }
    }
}
