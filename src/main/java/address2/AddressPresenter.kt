package address2

import app.mvp.MvpPresenter
import com.jalberix.bravaro.domain.entities.Position

interface AddressPresenter : MvpPresenter<AddressView> {
    fun resolveAddress(position: Position, needZone: Boolean = false)
}
