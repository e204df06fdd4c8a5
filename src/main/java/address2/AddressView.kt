/*
 * Declares the view contract that receives a formatted address label to display.
 */
package address2

import android.text.Spanned
import com.hannesdorfmann.mosby3.mvp.MvpView

interface AddressView : MvpView {
    fun showAddress(address: Spanned)
}
