/*
 * Loads a remote icon with Glide as a circle-cropped bitmap and shows it once it is ready. The URL
 * is split at "?sid=" into a base and a session part. Those two parts are wrapped with the screen
 * density in SessionImageUrl as the load model. The bitmap lands in remembered Compose state, so
 * the target callback triggers a recomposition that draws the Image; until then nothing is drawn.
 */
package image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.format.SessionImageUrl
import ui.dpToPx
import app.theme.AppThemeAccessor
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.gpstrackingstore.trackhawkgps.R
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.asImageBitmap

@Composable
fun GlideImageView(
    iconUrl: String,
    size: Int = 30,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    hasBorder: Boolean = false
) {
    var bitmaps by remember { mutableStateOf<Bitmap?>(null) }
    val context = LocalContext.current
    // Example: "a/b.png?sid=42" splits into exactly two parts, giving session "42"; with no
    // marker, or with the marker more than once, the session is empty.
    val sessionId = if (iconUrl.split("?sid=").size == 2) iconUrl.split("?sid=")[1] else ""
    // Everything before the first "?sid=", or the whole string when the marker is absent.
    val baseUrl = iconUrl.split("?sid=")[0]

    val density = context.resources.displayMetrics.density
    Glide.with(context)
        .asBitmap()
        .placeholder(R.drawable.ic_car_default)
        .load(SessionImageUrl(baseUrl, sessionId,density))
        .override(size.toFloat().dpToPx())
        .circleCrop()
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                bitmaps = resource
            }
            override fun onLoadCleared(placeholder: Drawable?) {}
        })

    bitmaps?.let {
        // With a border, the box is fixed at 36 dp with a thin circular outline and a round
        // background behind the image; otherwise it adds nothing.
        Box(
            modifier = if(hasBorder) Modifier.border(0.5.dp, AppThemeAccessor.colors.outline, CircleShape)
                    .size(36.dp)
                    .background(AppThemeAccessor.colors.background, shape = RoundedCornerShape(50.dp))
            else Modifier,
            contentAlignment = Alignment.Center
        ) {
            // not applied: the image keeps the modifier as passed
            modifier.size(size.dp)
            Image(
                bitmap = it.asImageBitmap(),
                contentDescription = "",
                modifier = modifier,
                alpha = if (enabled) 1.0f else 0.5f,
                contentScale = ContentScale.Crop
            )
        }
    }
}
