/*
 * Holds a ScreenRouter and adds no behaviour to the base presenter.
 */
package app.whatsnew

import app.appupdate.ScreenRouter
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class WhatsNewPresenter(private val navigator: ScreenRouter) : MvpBasePresenter<WhatsNewView>()
