/*
 * Holds a rectangular map area as its southwest and northeast corners, both changeable.
 */
package app.map.model

class MapBounds(
    var southwest: GeoPoint,
    var northeast: GeoPoint
)
