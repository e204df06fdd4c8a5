/*
 * Holds a clustered position and its items, plus a free slot for attached data.
 */
package app.cluster

data class Cluster<T : ClusterItem>(
    val latitude: Double,
    val longitude: Double,
    val items: MutableList<T>,
    var data: Any? = null,
)
