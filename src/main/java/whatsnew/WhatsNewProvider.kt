/*
 * Looks up the "whats_new_items" string array by name at runtime and returns it. The result is an
 * empty array when resources are null or the lookup returns 0 (not found).
 */
package whatsnew

import android.content.Context
import app.whatsnew.model.WhatsNewLocal

class WhatsNewProvider(private val context: Context) : WhatsNewLocal {

    override fun getItems(): Array<String> {
        val identifier = context.resources?.getIdentifier(
            "whats_new_items",
            "array",
            context.packageName
        )

        return identifier?.takeIf { it != 0 }?.let {
            context.resources?.getStringArray(it)
        } ?: emptyArray()
    }
}
