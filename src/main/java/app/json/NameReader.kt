/*
 * Reads the nm name and turns &lt; and &gt; back into < and >, so "a &lt;b&gt;" gives "a <b>".
 * Other entities stay as they are.
 */
package app.json

import com.google.gson.JsonElement

internal object NameReader : (JsonElement) -> String {
    override fun invoke(it: JsonElement): String =
        it.asString.replace("&lt;", "<").replace("&gt;", ">")
}
