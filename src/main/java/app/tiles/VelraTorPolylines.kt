package app.tiles

import com.yandex.mapkit.map.PolylineMapObject

/** The lines a unit's trace is drawn with on the Yandex map, kept to remove them. */
class VelraTorPolylines(val polylines: List<PolylineMapObject>)
