package app.map.vtm

internal class TileLoader(
    private val mLayer: MapTileLayer,
    tileSource: fv.e_2
): xu.e_2(
    mLayer.m()
) {

    private val dataSource: fv.c_2 = tileSource.dataSource

    override fun b(bitmap: su.a_2) {
        if (j() || !h.k(2)) {
            bitmap.c()
        } else {
            val result = dv.a_2(false).apply {
                j(bitmap, tu.h_2.f, tu.h_2.f, mLayer.tileProvider)
            }
            val data = dv.i_2()
            data.p(result)
            h.k = data
        }
    }

    override fun l() {
        dataSource.cancel()
    }

    override fun n(tile: xu.b_2): Boolean {
        return try {
            dataSource.a(tile, this)
            true
        } catch (e: Exception) {
            false
        }
    }
}
