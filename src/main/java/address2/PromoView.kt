/*
 * Builds a dismissible promo banner from an inflated layout that shows a message and a close
 * button. When an interaction callback is given at construction, a clickable white link is added
 * to the message text and calls that callback. The close button calls the close callback.
 */
package address2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.format.inflate as inflate2
import app.spans.ClickableSpans
import com.gpstrackingstore.trackhawkgps.R

class PromoView(
    message: String,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var onInteractive: (() -> Unit)? = null,
    var onClose: (() -> Unit)? = null,
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val messageView: TextView
    private val closeButton: ImageView

    init {
        // The layout must be inflated into this view before the findViewById lookups below, or
        // they would not find the children.
        inflate2(R.layout.layout_promo, true)
        messageView = findViewById(R.id.message)
        messageView.text = message
        // The link is added only if the callback is set during construction. Its handler reads the
        // property each time, so a later replacement is the one that runs.
        onInteractive?.let {
            ClickableSpans.link(
                messageView, "_", ContextCompat.getColor(context, R.color.white)
            ) { onInteractive?.invoke() }
        }

        closeButton = findViewById(R.id.close)
        closeButton.setOnClickListener(::onCloseClicked)
    }

    private fun onCloseClicked(view: View) {
        onClose?.invoke()
    }
}
