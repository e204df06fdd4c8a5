/*
 * Latitude and longitude in degrees, which point() projects for clustering.
 */
package app.cluster

interface Positioned {
    val latitude: Double
    val longitude: Double
}
