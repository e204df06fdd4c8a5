/*
 * Builds map tile URLs: the prefix and the split template are computed once, and each formatUrl
 * call joins them, putting the tile's coordinates in place of placeholder letters.
 */
package app.tiles

import com.yandex.mapkit.TileId
import com.yandex.mapkit.Version
import com.yandex.mapkit.tiles.UrlProvider
import java.net.MalformedURLException

class TileUrlProvider(baseUrl: String, sid: String) : UrlProvider {
    private val urlPrefix = app.map.TileUrlProvider.getAdfUrl(baseUrl)

    // Template split on braces: single-letter parts X, Y, Z, G are tile placeholders
    private val parts: List<String> =
        app.map.TileUrlProvider.getGeofenceTileUrl(sid).split("\\{|\\}".toRegex())

    override fun formatUrl(tileId: TileId, version: Version): String {
        val sb = StringBuilder()
        sb.append(urlPrefix)

        // Splitting drops the braces, so "a/{Z}/{X}" gives "a/", "Z", "/", "X"; any one-letter
        // part equal to X, Y, Z or G is replaced, even if it had no braces.
        for (part in parts) {
            if (part.length == 1) {
                when (part[0]) {
                    'X' -> {
                        sb.append(tileId.x)
                        continue
                    }

                    'Y' -> {
                        sb.append(tileId.y)
                        continue
                    }

                    'Z' -> {
                        sb.append(tileId.z)
                        continue
                    }

                    // Inverted zoom level
                    'G' -> {
                        // For z = 5 this appends 12.
                        sb.append(17 - tileId.z)
                        continue
                    }
                }
            }
            // Longer parts and other single letters are copied unchanged.
            sb.append(part)
        }

        return try {
            sb.toString()
        } catch (e: MalformedURLException) {
            throw AssertionError(e)
        }
    }
}
