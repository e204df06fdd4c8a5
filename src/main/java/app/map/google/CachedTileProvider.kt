/*
 * Puts a disk cache in front of another tile source. getTile builds a key from the sanitised layer
 * name, the zoom and the tile coordinates, and returns a cached tile when one reads back.
 * Otherwise it asks the wrapped provider and stores any real tile that has data before returning
 * it. IOExceptions from the cache are swallowed, so a cache fault falls back to the provider.
 */
package app.map.google

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.jakewharton.disklrucache.DiskLruCache
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

/**
 * Serves the tiles of [provider] from the disk [cache] and keeps the ones it has to load there, under the
 * layer [name]. An entry holds the tile's width, height and image (the cache is opened with three values).
 */
class CachedTileProvider(
    name: String,
    private val provider: TileProvider,
    private val cache: DiskLruCache
) : TileProvider {

    /**
     * DiskLruCache accepts only lower-case letters, digits, "_" and "-" in keys, so every other
     * character becomes "_". For example, "Road Map" becomes "road_map".
     */
    private val keyPrefix = name.lowercase().replace(Regex("[^a-z0-9_-]"), "_")

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        // With prefix road_map, zoom 12, x 5 and y 7, the key is road_map_12_5_7.
        val key = "${keyPrefix}_${zoom}_${x}_$y"
        readTile(key)?.let { return it }
        val tile = provider.getTile(x, y, zoom)
        val data = tile?.data
        // NO_TILE and tiles without data are returned but not cached, so they are asked of the
        // provider again on the next request.
        if (tile != null && tile !== TileProvider.NO_TILE && data != null) writeTile(key, tile.width, tile.height, data)
        return tile
    }

    private fun readTile(key: String): Tile? = try {
        // The snapshot is closed by use. A key with no entry gives null, so the provider is asked.
        cache.get(key)?.use { snapshot ->
            val width = DataInputStream(snapshot.getInputStream(WIDTH)).use { it.readInt() }
            val height = DataInputStream(snapshot.getInputStream(HEIGHT)).use { it.readInt() }
            val data = snapshot.getInputStream(DATA).use { it.readBytes() }
            Tile(width, height, data)
        }
    } catch (e: IOException) {
        null
    }

    private fun writeTile(key: String, width: Int, height: Int, data: ByteArray) {
        // edit returns null while another edit of the same key is open, and the elvis return then
        // skips caching this tile.
        val editor = try {
            cache.edit(key)
        } catch (e: IOException) {
            null
        } ?: return
        try {
            DataOutputStream(editor.newOutputStream(WIDTH)).use { it.writeInt(width) }
            DataOutputStream(editor.newOutputStream(HEIGHT)).use { it.writeInt(height) }
            editor.newOutputStream(DATA).use { it.write(data) }
            // Only a commit makes the entry visible to readTile.
            editor.commit()
        } catch (e: IOException) {
            // Drops the partly written entry so no half tile is read back later.
            editor.abortUnlessCommitted()
        }
    }

    /**
     * The indices must stay below the cache's value count of three.
     */
    private companion object {
        const val WIDTH = 0
        const val HEIGHT = 1
        const val DATA = 2
    }
}
