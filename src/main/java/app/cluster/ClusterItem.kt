/*
 * A positioned map item with identity, name, icon and renderer url, plus a mutable extra slot.
 */
package app.cluster

interface ClusterItem : Positioned {
    override val latitude: Double
    override val longitude: Double

    val url: String?
    val id: Long
    val name: String
    val iconUrl: String?
    val attachedDriverNames: List<String>?
    var extra: Any?
}
