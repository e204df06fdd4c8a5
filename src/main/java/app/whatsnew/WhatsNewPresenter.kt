package app.whatsnew

import app.appupdate.ScreenRouter
import qk.b_2

class WhatsNewPresenter(private val navigator: ScreenRouter) : b_2<WhatsNewView>()
