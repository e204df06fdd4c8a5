/*
 * The view contract adds one callback, onFinished, which the state holder invokes.
 */
package app.whatsnew

import com.hannesdorfmann.mosby3.mvp.MvpView

interface WhatsNewView : MvpView {
    fun onFinished()
}
