/*
 * Loads tiles for a MapTileLayer by querying the source's data source, which calls back with a
 * bitmap that becomes the tile's render data. Cancel and dispose are passed on to the same data
 * source.
 */
package app.map.vtm

import org.oscim.backend.canvas.Bitmap
import org.oscim.core.Tile
import org.oscim.layers.tile.MapTile
import org.oscim.renderer.bucket.BitmapBucket
import org.oscim.renderer.bucket.RenderBuckets
import org.oscim.tiling.ITileDataSource
import org.oscim.tiling.TileSource

internal class TileLoader(
    private val mLayer: MapTileLayer,
    tileSource: TileSource
): org.oscim.layers.tile.TileLoader(
    mLayer.manager
) {

    private val dataSource: ITileDataSource = tileSource.dataSource

    override fun setTileImage(bitmap: Bitmap) {
        // A bitmap arriving after cancel, or after the tile has left the LOADING state, is
        // recycled rather than attached.
        if (isCanceled || !mTile.state(MapTile.State.LOADING.toInt())) {
            bitmap.recycle()
        } else {
            val result = BitmapBucket(false).apply {
                setBitmap(bitmap, Tile.SIZE, Tile.SIZE, mLayer.tileProvider)
            }
            val data = RenderBuckets()
            data.set(result)
            mTile.data = data
        }
    }

    override fun dispose() {
        dataSource.dispose()
    }

    override fun cancel() {
        dataSource.cancel()
    }

    override fun loadTile(tile: MapTile): Boolean {
        // Any exception from the query is reported as a failed load by returning false.
        return try {
            dataSource.query(tile, this)
            true
        } catch (e: Exception) {
            false
        }
    }
}
