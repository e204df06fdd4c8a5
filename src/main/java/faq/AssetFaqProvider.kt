/*
 * Loads FAQ entries from a JSON asset picked by the device language and indexes them by id. Gson
 * parses the asset into a list, which is copied into an insertion-ordered map. The reader is
 * closed whether or not loading succeeds. Any failure is logged and yields null instead of a map.
 */
package faq

import android.app.Activity
import android.util.Log
import app.faq.Faq
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import java.io.InputStreamReader
import java.util.Locale

class AssetFaqProvider(private val activity: Activity) : FaqProvider {
    private val fileNameFormat = "faq_%s.json"

    override fun getFaqs(): Map<Int, Faq>? {
        val type = object : TypeToken<List<Faq>>() {}.type
        var reader: JsonReader? = null

        try {
            val lang = Locale.getDefault().language
            // Falls back to the English file when no file for the current language is bundled
            val assetFileName = if (activity.resources.assets.list("") != null && activity.resources.assets.list("")!!.toList().contains(String.format(fileNameFormat, lang))) String.format(fileNameFormat, lang) else String.format(fileNameFormat, "en")

            val `is` = activity.assets.open(assetFileName)

            reader = JsonReader(InputStreamReader(`is`, Charsets.UTF_8))
            val data = Gson().fromJson<List<Faq>>(reader, type)

            val faqs = LinkedHashMap<Int, Faq>()
            // A duplicate id keeps the later entry, but at the position of the first one.
            for (itm in data) {
                faqs[itm.id] = itm
            }

            return faqs
        } catch (e: Exception) {
            Log.e(AssetFaqProvider::class.java.simpleName, "Error loading faq", e)
        } finally {
            reader?.close()
        }

        return null
    }
}
