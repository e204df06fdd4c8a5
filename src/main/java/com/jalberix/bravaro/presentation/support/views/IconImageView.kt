/*
 * Image view that loads a circular icon through Glide. The session id is split off the URL and
 * passed separately. A fallback drawable shows while loading, or when the URL part is the text
 * null.
 */
package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import app.format.SessionImageUrl
import app.format.dpToPx
import com.gpstrackingstore.trackhawkgps.R

class IconImageView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    var iconUrl: String? = null
        set(url) {
            // Loads before storing, so the check in loadIcon compares against the previous URL;
            // storing first would make it return at once.
            loadIcon(url, R.drawable.ic_car_default)
            field = url
        }

    fun loadIcon(url: String?, drawableId: Int, size: Int = dpToPx(30F)) {
        if (url == iconUrl) {
            return
        }
        // The URL may carry the session id after "?sid="
        val urlParts = url?.split("?sid=")
        val remoteIconUrl = urlParts?.get(0)
        // Example: img.png?sid=abc gives img.png and abc; with no ?sid= the session id is empty.
        val sessionId = urlParts?.let { if (it.size == 2) it[1] else "" } ?: ""

        if (remoteIconUrl == "null") {
            setImageResource(drawableId)

            return
        }

        try {
            Glide.with(context)
                .load(SessionImageUrl(remoteIconUrl.orEmpty(), sessionId, context.resources.displayMetrics.density))
                .override(size, size)
                .placeholder(drawableId)
                .circleCrop()
                .into(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
