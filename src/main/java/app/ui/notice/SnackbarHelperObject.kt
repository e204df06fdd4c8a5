package app.ui.notice

import android.view.View
import androidx.annotation.ColorRes
import com.gpstrackingstore.trackhawkgps.R

/** The snackbar helper as the screens call it (SnackbarHelper.showSnackbar); the same as the top-level [showSnackbar]. */
object SnackbarHelper {

    fun showSnackbar(
        contextView: View,
        text: String,
        @ColorRes colorRes: Int = R.color.background_neutral,
        atTop: Boolean = true
    ) = app.ui.notice.showSnackbar(contextView, text, colorRes, atTop)
}
