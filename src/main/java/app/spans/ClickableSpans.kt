package app.spans

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

object ClickableSpans {

    /**
     * Makes the part of the text of [textView] between two [marker]s a link in [color] that runs [onClick];
     * the markers are removed. A text without a pair of markers is left as it is.
     */
    fun link(textView: TextView, marker: String, color: Int, onClick: () -> Unit) {
        val text = textView.text.toString()
        val start = text.indexOf(marker)
        val end = if (start < 0) -1 else text.indexOf(marker, start + marker.length)
        if (start < 0 || end < 0) return

        val linkText = text.substring(start + marker.length, end)
        val spannable = SpannableString(text.substring(0, start) + linkText + text.substring(end + marker.length))
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = color
            }
        }, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannable
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
