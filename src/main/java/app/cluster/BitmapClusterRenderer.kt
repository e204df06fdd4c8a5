/*
 * Turns map cluster items into marker bitmaps, and clusters into numbered circle bitmaps, for a
 * ClusterRenderer2. The constructor rasterizes four drawable icons and pre-paints one bordered
 * circle. getItemIcon chooses a base image and passes it to composeMarker, which centers it and
 * can rotate it, add a translucent selection disc and add a heading arrow. The enabled flag, set
 * through setEnabled, decides whether the base image is fetched from the item's url by the image
 * loader or taken from the built-in unit icons. getClusterIcon writes the item count over the
 * pre-painted circle.
 */
package app.cluster

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide as ImageLoader
import app.format.SessionImageUrl
import app.format.dpToPx
import app.format.formatNumber
import app.map.model.UnitMarker
import com.gpstrackingstore.trackhawkgps.R
import kotlin.math.cos
import kotlin.math.sin

class BitmapClusterRenderer<T : ClusterItem>(
    private val context: Context,
) : ClusterRenderer2<T> {

    private val navigationIcon = createBitmapFromResource(R.drawable.ic_unit_navigation)
    private val stopIcon = createBitmapFromResource(R.drawable.ic_unit_stop)
    private val stopWithIgnitionIcon = createBitmapFromResource(R.drawable.ic_unit_stop_with_ignition)
    private val arrowIcon = createBitmapFromResource(R.drawable.ic_arrow_direction)

    /**
     * Background for every cluster icon, painted once in init and reused by getClusterIcon.
     */
    private val circleBitmap = Bitmap.createBitmap(44f.dpToPx(), 44f.dpToPx(), Bitmap.Config.ARGB_8888)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * False until setEnabled(true); when true, getItemIcon loads remote images instead of the
     * built-in unit icons.
     */
    private var enabled = false

    init {
        circleBitmap.eraseColor(Color.TRANSPARENT)

        val canvas = Canvas(circleBitmap)
        // For a 44dp bitmap the center is 22dp and the radius 20dp, which leaves room for the 2dp
        // white stroke, since a stroke extends 1dp to each side of the circle's edge.
        val center = 44f.dpToPx() shr 1
        val radius = center - 2f.dpToPx()

        val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.colorPrimary)
            style = Paint.Style.FILL
            isFilterBitmap = true
        }
        canvas.drawCircle(
            center.toFloat(),
            center.toFloat(),
            radius.toFloat(),
            circlePaint,
        )

        // A second pass over the same circle draws the white border on top of the filled disc.
        circlePaint.setColor(Color.WHITE);

        circlePaint.setStrokeWidth(2f.dpToPx().toFloat());
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        canvas.drawCircle(
            center.toFloat(),
            center.toFloat(),
            radius.toFloat(),
            circlePaint,
        )

        textPaint.apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            textSize = 16f.dpToPx().toFloat()
            typeface = Typeface.DEFAULT
        }
    }

    /**
     * Rasterizes a drawable at its intrinsic size; the !! throws if the resource cannot be loaded,
     * and a drawable with no intrinsic size (-1) makes createBitmap throw.
     */
    private fun createBitmapFromResource(@DrawableRes id: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, id)!!
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Builds a square bitmap whose side is size plus the overlay height, with the overlay counted
     * only when enableOverlay is set, and centers the base image in it, turned by rotation degrees
     * when rotateBitmap is set. Unless selection or overlay is requested it returns at that point;
     * otherwise it redraws onto a second bitmap of the same side with the selection disc and the
     * arrow.
     */
    private fun composeMarker(
        baseBitmap: Bitmap,
        overlayBitmap: Bitmap,
        rotation: Int,
        enableOverlay: Boolean,
        size: Int,
        isSelected: Boolean,
        rotateBitmap: Boolean
    ): Bitmap {
        val baseBitmapWidth = baseBitmap.width
        val baseBitmapHeight = baseBitmap.height
        val overlayBitmapHeight = if (enableOverlay) overlayBitmap.height else 0

        val combined = Bitmap.createBitmap(
            size + (overlayBitmapHeight),
            size + (overlayBitmapHeight),
           baseBitmap.config
        )

        var tempBitmap = baseBitmap

        if (rotateBitmap) {
            val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
            // Rotation enlarges the bitmap to the rotated bounding box, so a 30px square at 45°
            // becomes about 43px; the centering below therefore uses tempBitmap's own size.
            tempBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, baseBitmapWidth, baseBitmapHeight, matrix, true)
        }

        val canvas = Canvas(combined)
        canvas.drawColor(Color.TRANSPARENT)
        val combinedMid = combined.width shr 1

        canvas.drawBitmap(
            tempBitmap,
            (combinedMid - (tempBitmap.width shr 1)).toFloat(),
            (combinedMid - (tempBitmap.height shr 1)).toFloat(), null
        )

        if (!(isSelected || enableOverlay)) {
            return combined
        }

        val strokeWidth = 5f.dpToPx()
        // combined is square, so arrowStroke is its side, and the drawBitmap below places combined
        // at offset 0, because the center minus half the side is zero.
        val arrowStroke = when {
            combined.height > combined.width -> combined.height
            else -> combined.width
        }
        // new canvas holding the selection circle, the marker and the arrow
        val resizedBitmap = Bitmap.createBitmap(
            size + (overlayBitmapHeight),
            size + (overlayBitmapHeight),
            combined.config
        )
        val resizedBitmapCanvas = Canvas(resizedBitmap)
        val resizedBitmapCenterX = resizedBitmapCanvas.width / 2
        val resizedBitmapCenterY = resizedBitmapCanvas.height / 2

        if (isSelected) {
            val paint = Paint().apply {
                color = ContextCompat.getColor(context, R.color.colorPrimary)
                alpha = 77 // 30%
                isAntiAlias = true
            }
            // (size + h - h) / 2 is just size / 2, so the disc covers the marker area and leaves
            // the overlay margin outside it.
            resizedBitmapCanvas.drawCircle(
                resizedBitmapCenterX.toFloat(),
                resizedBitmapCenterY.toFloat(),
                ((size + overlayBitmapHeight).toFloat() - (overlayBitmapHeight)) / 2,
                paint
            )
        }

        resizedBitmapCanvas.drawBitmap(
            combined,
            (resizedBitmapCenterX - (arrowStroke shr 1)).toFloat(),
            (resizedBitmapCenterY - (arrowStroke shr 1)).toFloat(), null
        )

        // draw arrow direction around circle
        if (enableOverlay) {
            // Used as the radius of the arrow's orbit: half the side, minus half the arrow height,
            // plus 5dp.
            val centerY =
                (resizedBitmapCanvas.height / 2) - (overlayBitmapHeight / 2) + (strokeWidth)

            // Subtracting 90 makes rotation 0 point up: it gives -90°, where sin is -1, so the
            // arrow sits above the center; rotation 90 gives 0° and places the arrow to the right.
            val degree = (rotation - 90) * Math.PI / 180

            val rotatedX = (resizedBitmapCenterX + (centerY * cos(degree))).toFloat()
            val rotatedY = (resizedBitmapCenterY + (centerY * sin(degree))).toFloat()
            // Rotating the canvas about the arrow's own point turns the arrow to match the heading
            // without moving where it sits.
            resizedBitmapCanvas.rotate(
                rotation.toFloat(),
                rotatedX,
                rotatedY
            )
            // Half the overlay height is subtracted on both axes to center the arrow on the orbit
            // point.
            resizedBitmapCanvas.drawBitmap(
                overlayBitmap,
                rotatedX - (overlayBitmapHeight / 2),
                rotatedY - (overlayBitmapHeight / 2), null
            )
        }
        return resizedBitmap
    }

    /**
     * For a UnitMarker, rotation and iconRotated set the arrow, hasDriver sets the selection disc
     * and moving sets image rotation; any other item gets none of these.
     */
    override fun getItemIcon(clusterItem: T): Bitmap {
        val rotation: Int
        val enableOverlay: Boolean
        val isSelected: Boolean
        val rotateBitmap: Boolean

        if (clusterItem is UnitMarker) {
            rotation = clusterItem.rotation ?: 0
            enableOverlay = clusterItem.iconRotated
            isSelected = clusterItem.hasDriver
            rotateBitmap = clusterItem.moving
        } else {
            rotation = 0
            enableOverlay = false
            isSelected = false
            rotateBitmap = false
        }

        // the icon URL carries the session id after "?sid="
        val url = clusterItem.url?.split("?sid=")?.get(0)
        // For "a.png?sid=abc", url is "a.png" and sid is "abc"; without the marker, sid is null
        // and url is the whole string, and a null url is loaded as an empty string.
        val sid = clusterItem.url?.split("?sid=")?.getOrNull(1)

        return if (isEnabled()) {
            try {
                // submit().get() blocks the calling thread until the 30dp image is ready; any
                // failure, including the !! on a null result, falls through to the catch.
                val bitmap = ImageLoader.with(context)
                    .asBitmap()
                    .load(SessionImageUrl(url ?: "", sid))
                    .override(30f.dpToPx(), 30f.dpToPx())
                    .placeholder(R.drawable.ic_car_default)
                    .dontTransform()
                    .submit(30f.dpToPx(), 30f.dpToPx())
                    .get()!!

                composeMarker(
                    baseBitmap = bitmap,
                    overlayBitmap = arrowIcon,
                    rotation = rotation,
                    enableOverlay = enableOverlay,
                    size = 45f.dpToPx(),
                    isSelected = isSelected,
                    rotateBitmap = rotateBitmap
                )
            } catch (e: Exception) {
                // The fallback is returned as is, without composeMarker, so it gets no selection
                // disc, no arrow and no 45dp framing.
                createBitmapFromResource(R.drawable.ic_car_default)
            }
        } else {
            val bitmap: Bitmap
            var iconRotation = 0

            // A moving unit shows the navigation icon turned to its heading; a stopped one shows
            // the ignition variant when hasDriver is set, else the plain stop icon, both upright.
            if (clusterItem is UnitMarker && clusterItem.moving) {
                iconRotation = clusterItem.rotation ?: 0
                bitmap = navigationIcon
            } else {
                bitmap = when {
                    clusterItem is UnitMarker && clusterItem.hasDriver -> {
                        stopWithIgnitionIcon
                    }
                    else -> {
                        stopIcon
                    }
                }
            }

            // With enableOverlay false the overlay argument is never drawn, while isSelected can
            // still add the disc.
            composeMarker(
                baseBitmap = bitmap,
                overlayBitmap = bitmap,
                rotation = iconRotation,
                enableOverlay = false,
                size = 45f.dpToPx(),
                isSelected = isSelected,
                rotateBitmap = true
            )
        }
    }

    /**
     * Draws the count from formatNumber centered horizontally; the baseline at (height + 8dp) / 2
     * sits half the 16dp text size below the middle, so for 44dp it lands at 26dp and roughly
     * centers the digits vertically.
     */
    override fun getClusterIcon(cluster: Cluster<T>): Bitmap {
        val bitmap = Bitmap.createBitmap(circleBitmap)

        val canvas = Canvas(bitmap)
        val textX = textPaint.measureText(cluster.items.size.formatNumber())
        canvas.drawText(
            cluster.items.size.formatNumber(),
            (canvas.width - textX) * 0.5F,
            (canvas.height + (16f.dpToPx() / 2)) * 0.5F,
            textPaint
        )

        return bitmap
    }

    /**
     * Only stored here; it takes effect on the next getItemIcon call.
     */
    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled() = this.enabled
}
