/*
 * Looks up the address for a position through the interactor and passes the result to the attached
 * view as a spanned label. When the lookup fails with one of two specific errors, it subscribes to
 * a matching update event and repeats the same lookup when that event arrives. Any other failure
 * is ignored and leaves the view unchanged. Event subscription comes from BasePresenter, which
 * receives the subscriber.
 */
package address2

import app.appupdate.BasePresenter
import app.event.EventSubscriber
import app.event.EventType
import password.PasswordChangeResult
import app.interactor.UnitAddressInteractor
import app.mapper2.toAddressModels
import app.mapper2.toSpannedLabel
import com.jalberix.bravaro.domain.entities.Position

class AddressPresenterImpl(
    private val getAddress: UnitAddressInteractor,
    subscriber: EventSubscriber,
) : BasePresenter<AddressView>(subscriber), AddressPresenter {

    // Retries the lookup once the address update event arrives.
    private fun updateAddressState(position: Position, loadZone: Boolean) {
        subscribeToEvent(EventType.ADDRESS_UPDATE) {
            // Unsubscribing before the retry means each subscription triggers one retry. A retry
            // that fails the same way subscribes again.
            unsubscribeFromEvent(EventType.ADDRESS_UPDATE)
            resolveAddress(position, loadZone)
        }
    }

    // Retries the lookup once the zone update event arrives.
    private fun updateZoneState(position: Position) {
        subscribeToEvent(EventType.ZONE_UPDATE) {
            unsubscribeFromEvent(EventType.ZONE_UPDATE)
            // The lookup runs again with the zone flag at its interface default of false, whatever
            // the first call asked for.
            resolveAddress(position)
        }
    }

    override fun detachView() {
        super.detachView()
    }

    override fun resolveAddress(position: Position, loadZone: Boolean) {
        getAddress.withPosition(position, loadZone)
            .execute { result ->
                result.fold(
                    { error ->
                        when (error) {
                            // A RateLimited error waits for the address event and keeps the zone
                            // flag. An Unknown error waits for the zone event.
                            PasswordChangeResult.RateLimited -> updateAddressState(position, loadZone)
                            PasswordChangeResult.Unknown -> updateZoneState(position)
                            else -> {}
                        }
                    },
                    { address ->
                        withView { it.showAddress(address.toAddressModels().toSpannedLabel()) }
                    }
                )
            }
    }
}
