/*
 * Stores map tiles in a disk LRU cache, keyed by tile x, y, zoom and a tag. Reads open the entry's
 * first stream directly; writes collect bytes in a pooled in-memory buffer and copy them into the
 * cache only when the writer is completed with success. The buffer pool is shared by all writers
 * and guarded by synchronizing on it.
 */
package app.map.vtm

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import com.jakewharton.disklrucache.DiskLruCache
import org.oscim.core.Tile
import org.oscim.tiling.ITileCache

class TileCache(
    val mKeyTag: String,
    private val mCache: DiskLruCache
): ITileCache {
    private val streamPool = ArrayList<ByteArrayOutputStream>()

    /**
     * Returns null on a cache miss and also when the lookup throws, so callers see both as a
     * missing tile.
     */
    override fun getTile(tile: Tile?): ITileCache.TileReader? {
        val key = formatKey(tile!!.tileX, tile.tileY, tile.zoomLevel.toInt(), mKeyTag)
        try {
            val data = mCache.get(key) ?: return null
            val stream = data.getInputStream(STREAM_OFFSET)

            return CacheTileReader(tile, stream)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun setCacheSize(size: Long) {
        mCache.maxSize = size
    }

    /**
     * Takes the last buffer in the pool, or makes a new one with 32768 bytes of initial capacity
     * when the pool is empty.
     */
    override fun writeTile(tile: Tile?): ITileCache.TileWriter? {
        try {
            val os: ByteArrayOutputStream
            synchronized(streamPool) {
                os =
                    if (streamPool.size == 0) {
                        ByteArrayOutputStream(32768)
                    } else {
                        streamPool.removeAt(streamPool.size - 1)
                    }
            }
            return CacheTileWriter(tile!!, os)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    inner class CacheTileReader(
        private val mTile: Tile,
        private val mInputStream: InputStream
    ): ITileCache.TileReader {
        override fun getTile(): Tile = mTile
        override fun getInputStream(): InputStream = mInputStream
    }

    inner class CacheTileWriter(
        private val mTile: Tile,
        private val outputEditorStream: ByteArrayOutputStream
    ): ITileCache.TileWriter {
        override fun getTile(): Tile = mTile
        override fun getOutputStream(): OutputStream = outputEditorStream

        /**
         * The bytes are copied out before the buffer is reset and pooled, since another writer may
         * take that buffer at once.
         */
        override fun complete(success: Boolean) {
            if (success) {
                val key = formatKey(mTile.tileX, mTile.tileY, mTile.zoomLevel.toInt(), mKeyTag)
                val editor: DiskLruCache.Editor = mCache.edit(key)!!

                val toCache: ByteArray? = if (success) outputEditorStream.toByteArray() else null

                synchronized(streamPool) {
                    outputEditorStream.reset()
                    streamPool.add(outputEditorStream)
                }
                try {
                    writeStream(toCache!!, editor.newOutputStream(STREAM_OFFSET))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                editor.commit()
            }
        }
    }

    companion object KeyFactory {
        private const val WRITE_MODE = 2
        private const val READ_MODE = 1
        private val STREAM_OFFSET = 0
        private val KEY_FORMAT = "%d_%d_%d_%s"

        /**
         * For tile 3, 5 at zoom 4 with tag t the key is 3_5_4_t.
         */
        private fun formatKey(x: Int, y: Int, z: Int, tag: String): String {
            return String.format(KEY_FORMAT, x, y, z, tag)
        }

        /**
         * use closes the entry stream even when the write throws.
         */
        @Throws(IOException::class)
        private fun writeStream(bytes: ByteArray, stream: OutputStream) {
            stream.use {
                it.write(bytes)
            }
        }
    }
}
