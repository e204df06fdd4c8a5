package app.ui.notice

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import com.gpstrackingstore.trackhawkgps.R
import app.format.getColorCompat

/**
 * Displays a Snackbar message on the specified view.
 *
 * @param contextView The view to which the Snackbar will be attached.
 * @param text The text message to display.
 * @param colorRes The color resource applied to the Snackbar.
 * @param atTop If true, anchors the Snackbar to the top of the screen; otherwise, uses the default (bottom) anchor.
 */
fun showSnackbar(
    contextView: View,
    text: String,
    @ColorRes colorRes: Int = R.color.background_neutral,
    atTop: Boolean = true
) {
    Snackbar.make(contextView, text, Snackbar.LENGTH_SHORT).apply {
        // Top anchoring works only when the Snackbar view uses FrameLayout or CoordinatorLayout
        // params. Any other type keeps the default bottom position.
        if (atTop) {
            // Retrieve layout params generically (could be FrameLayout.LayoutParams or CoordinatorLayout.LayoutParams)
            val layoutParams = this.view.layoutParams
            val frameLayoutParams = layoutParams as? FrameLayout.LayoutParams
            val coordinatorLayoutParams = layoutParams as? CoordinatorLayout.LayoutParams

            // Apply gravity change if layout params are of expected types
            if (frameLayoutParams != null) {
                frameLayoutParams.gravity = Gravity.TOP
                // The params are assigned back so the view lays itself out again with the new
                // gravity.
                this.view.layoutParams = frameLayoutParams
            } else if (coordinatorLayoutParams != null) {
                // For CoordinatorLayout, set the gravity property.
                coordinatorLayoutParams.gravity = Gravity.TOP
                this.view.layoutParams = coordinatorLayoutParams
            }
        }

        // Fade is used because the default slide-in enters from the bottom edge, which looks wrong
        // when the Snackbar is anchored at the top.
        setAnimationMode(Snackbar.ANIMATION_MODE_FADE)
        // Resolve the color resource against the Snackbar's context and apply it.
        setBackgroundTint(getColorCompat(context, colorRes))
        show()
    }
}
