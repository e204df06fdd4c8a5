/*
 * Pairs a launchable intent with its icon, label and usage count, keyed by component plus label.
 */
package app.navigation

import android.content.Intent
import android.graphics.drawable.Drawable

data class IntentWrapper(val iconDrawable: Drawable, val label: CharSequence, val intent: Intent, var appUsedCounter: Int = 0) {
    val uniqueKey: String
        get() = "${intent.component?.flattenToString()}$label"
}
