package app.map.vtm

internal class MapOverlay(map: av.d_2): vu.c_2(map)
