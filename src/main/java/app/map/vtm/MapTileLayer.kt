package app.map.vtm

import com.jalberix.vtm.MapController

/**
 * Tiled map layer.
 *
 * @param cacheSize size of memory cache
 */

internal class MapTileLayer(
    map: MapController,
    private val mTileSource: fv.e_2,
    cacheSize: Int = DEFAULT_CACHE_SIZE,
    zoom: Float = mTileSource.a()
): xu.d_2(
    map,
    xu.f_2(map, cacheSize),
    xu.i_2()
) {
    private var zoomLevel: Float = 1f

    val tileProvider: dv.m_2.a_2 = object : dv.m_2.a_2(providerSize) {}

    init {
        f.l(mTileSource.e(), mTileSource.d())
        zoomLevel = zoom
        q().h(zoomLevel)
        o(n())
        onMapEvent(map.mapPosition)
    }

    private fun onMapEvent(pos: tu.d_2) {
        tileSource().c()?.let {
            var zoomValue = zoomLevel

            if (it.isNotEmpty()) {
                val range = it[0]
                val min = range.a()
                if (pos.c < min) zoomValue = (zoomValue * pos.c / min).toFloat()
            }
            // keep the value between 0 and the configured level
            q().h(iv.b_2.c(zoomValue, 0f, zoomLevel))
        }
    }

    private fun tileSource(): fv.e_2 = mTileSource

    override fun a(event: uu.a_2, pos: tu.d_2) {
        super.a(event, pos)
        if (event !== av.d_2.k) return
        onMapEvent(pos)
    }

    override fun j() {
        super.j()
        tileProvider.a()
    }

    override fun l(): xu.e_2 = TileLoader(this, mTileSource)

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
