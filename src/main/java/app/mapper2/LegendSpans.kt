/*
 * Builds a comma-separated label of address names. An address with a color gets a small filled
 * circle drawn as an image just before its name. A null or empty list gives an empty Spanned.
 */
package app.mapper2

import android.content.res.Resources
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import app.model.AddressModel

fun List<AddressModel>?.toSpannedLabel(): Spanned {
    val msg = SpannableStringBuilder()
    this?.forEachIndexed { index: Int, geoFence: AddressModel ->
        if (index != 0) {
            msg.append(", ")
        }

        geoFence.color?.let { color ->
            val drawable = ShapeDrawable(OvalShape())
            // Force a fully opaque alpha channel
            drawable.paint.color = -16777216 or color
            // The circle's side is 10 density-independent pixels converted to pixels; for example,
            // a density of 2.0 gives 20 px. System resources are used, so no Context is needed.
            val size = (10 * Resources.getSystem().displayMetrics.density).toInt()
            drawable.setBounds(0, 0, size, size)
            val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
            msg.append(" ")
            // The span covers only the space just appended, which the image replaces on screen;
            // the following space separates the circle from the name.
            msg.setSpan(imageSpan, msg.length - 1, msg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            msg.append(" ")
        }

        msg.append(geoFence.name)
    }

    if (isNullOrEmpty()) {
        msg.append("")
    }

    return msg
}
