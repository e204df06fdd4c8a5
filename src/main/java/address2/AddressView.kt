package address2

import android.text.Spanned
import app.mvp.MvpView

interface AddressView : MvpView {
    fun showAddress(address: Spanned)
}
