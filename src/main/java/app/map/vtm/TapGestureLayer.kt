package app.map.vtm

internal open class TapGestureLayer(map: av.d_2): vu.c_2(map), uu.e_2 {
    override fun e(g: uu.d_2, e: uu.f_2): Boolean {
        if (g is uu.d_2.d_3) onSingleTap(e)
        else if (g is uu.d_2.b_2) {
            onLongPress(e)
            return true
        } else return false
        return false
    }

    open fun onSingleTap(e: uu.f_2) {
        // just a stub
    }

    open fun onLongPress(e: uu.f_2) {
        // just a stub
    }
}
