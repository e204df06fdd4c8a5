package app.bindings

import qk.d_2

interface MessageView : d_2 {
    fun showMessage(message: String)
}
