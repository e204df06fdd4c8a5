package app.ui.notice

import android.content.Context
import android.widget.Toast

object ToastHelper {
/**
 * Displays a Toast with a given message.
 * @param context The context from which the Toast is shown.
 * @param message The text message to display.
 */
fun showToast(context: Context, message: String) {
    // The toast is always shown with the short duration.
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
}
