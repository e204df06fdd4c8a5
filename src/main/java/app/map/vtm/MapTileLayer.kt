/*
 * Shows a tile source as a bitmap tile layer whose opacity fades when the map is zoomed out past
 * the source's first fade step. The constructor fixes the zoom range, sets the base alpha and
 * starts the loaders, then each position event recomputes the alpha from the current scale.
 * Loaders draw into buckets that share tileProvider, which is cleared on detach.
 */
package app.map.vtm

import com.jalberix.vtm.MapController
import org.oscim.core.MapPosition
import org.oscim.event.Event
import org.oscim.layers.tile.TileLayer
import org.oscim.layers.tile.TileManager
import org.oscim.layers.tile.VectorTileRenderer
import org.oscim.map.Map
import org.oscim.renderer.bucket.TextureItem
import org.oscim.tiling.TileSource
import org.oscim.utils.FastMath

/**
 * Tiled map layer.
 *
 * @param cacheSize size of memory cache
 */

internal class MapTileLayer(
    map: MapController,
    private val mTileSource: TileSource,
    cacheSize: Int = DEFAULT_CACHE_SIZE,
    zoom: Float = mTileSource.alpha
): TileLayer(
    map,
    TileManager(map, cacheSize),
    VectorTileRenderer()
) {
    /**
     * Holds the base bitmap alpha, taken from the zoom argument (by default the source's alpha);
     * it is the upper bound for the faded value.
     */
    private var zoomLevel: Float = 1f

    val tileProvider: TextureItem.TexturePool = object : TextureItem.TexturePool(providerSize) {}

    init {
        mTileManager.setZoomLevel(mTileSource.zoomLevelMin, mTileSource.zoomLevelMax)
        zoomLevel = zoom
        tileRenderer().setBitmapAlpha(zoomLevel)
        initLoader(numLoaders)
        onMapEvent(map.mapPosition)
    }

    /**
     * Example: base 0.8, first fade step starting at scale 4 and current scale 2 give 0.8 * 2 / 4
     * = 0.4. With null fade steps the alpha is not touched; with an empty list it is reset to the
     * base value.
     */
    private fun onMapEvent(pos: MapPosition) {
        tileSource().fadeSteps?.let {
            var zoomValue = zoomLevel

            if (it.isNotEmpty()) {
                val range = it[0]
                val min = range.scaleStart
                if (pos.scale < min) zoomValue = (zoomValue * pos.scale / min).toFloat()
            }
            // keep the value between 0 and the configured level
            tileRenderer().setBitmapAlpha(FastMath.clamp(zoomValue, 0f, zoomLevel))
        }
    }

    private fun tileSource(): TileSource = mTileSource

    override fun onMapEvent(event: Event, pos: MapPosition) {
        super.onMapEvent(event, pos)
        if (event !== Map.POSITION_EVENT) return
        onMapEvent(pos)
    }

    override fun onDetach() {
        super.onDetach()
        tileProvider.clear()
    }

    override fun createLoader(): org.oscim.layers.tile.TileLoader = TileLoader(this, mTileSource)

    companion object {
        /**
         * Argument of the tile provider.
         */
        val providerSize = 20
        /**
         * Tiles cache size.
         */
        private const val DEFAULT_CACHE_SIZE = 40
    }
}
