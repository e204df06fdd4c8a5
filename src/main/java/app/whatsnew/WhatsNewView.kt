package app.whatsnew

import qk.d_2

interface WhatsNewView : d_2 {
    fun onFinished()
}
