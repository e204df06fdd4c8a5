/*
 * Declares the presenter contract that asks for an address at a position, optionally with zone
 * data.
 */
package address2

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.bravaro.domain.entities.Position

interface AddressPresenter : MvpPresenter<AddressView> {
    fun resolveAddress(position: Position, needZone: Boolean = false)
}
