/*
 * Holds a changeable camera state; all four values start at zero.
 */
package app.map.model

class MutableCameraPosition {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var zoom: Float = 0F
    var bearing: Float = 0F
}
