package app.map.vtm

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class TileCache(
    val mKeyTag: String,
    private val mCache: yg.a_2
): fv.a_2 {
    private val streamPool = ArrayList<ByteArrayOutputStream>()

    override fun a(tile: tu.h_2?): fv.a_2.a_3? {
        val key = formatKey(tile!!.b, tile.c, tile.d, mKeyTag)
        try {
            val data = mCache.R(key) ?: return null
            val stream = data.getInputStream(STREAM_OFFSET)

            return CacheTileReader(tile, stream)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun b(tile: tu.h_2?): fv.a_2.b_2? {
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
        private val mTile: tu.h_2,
        private val mInputStream: InputStream
    ): fv.a_2.a_3 {
        override fun a(): InputStream = mInputStream
    }

    inner class CacheTileWriter(
        private val mTile: tu.h_2,
        private val outputEditorStream: ByteArrayOutputStream
    ): fv.a_2.b_2 {
        override fun a(): OutputStream = outputEditorStream

        override fun b(success: Boolean) {
            if (success) {
                val key = formatKey(mTile.b, mTile.c, mTile.d, mKeyTag)
                val editor: yg.a_2.b_2 = mCache.H(key)!!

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
                editor.d()
            }
        }
    }

    companion object KeyFactory {
        private const val WRITE_MODE = 2
        private const val READ_MODE = 1
        private val STREAM_OFFSET = 0
        private val KEY_FORMAT = "%d_%d_%d_%s"

        private fun formatKey(x: Int, y: Int, z: Int, tag: String): String {
            return String.format(KEY_FORMAT, x, y, z, tag)
        }

        @Throws(IOException::class)
        private fun writeStream(bytes: ByteArray, stream: OutputStream) {
            stream.use {
                it.write(bytes)
            }
        }
    }
}
