/*
 * Edit text that reports a released Back key to a listener before the input method handles it.
 */
package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class BackPressedEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    interface OnImeBackListener {
        fun onImeBack(editText: BackPressedEditText)
    }

    var onImeBackListener: OnImeBackListener? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only the up event triggers the callback, so each press reports once; the event still
        // goes on to dispatchKeyEvent, whose result is returned.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            onImeBackListener?.onImeBack(this)
        }
        return super.dispatchKeyEvent(event)
    }
}
