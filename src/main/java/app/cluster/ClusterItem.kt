package app.cluster

interface ClusterItem : Positioned {
    override val latitude: Double
    override val longitude: Double

    val url: String?
}
