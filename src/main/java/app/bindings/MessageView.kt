/*
 * Mosby view that displays a message, which may be null.
 */
package app.bindings

import com.hannesdorfmann.mosby3.mvp.MvpView

interface MessageView : MvpView {
    fun showMessage(message: String?)
}
