/*
 * Keeps the map's markers in step with the clusters ClusterManager computes, and passes marker
 * clicks on to a listener. It holds the list of drawn clusters, each carrying its marker in data.
 * New clusters are compared with that list by the first item's identity and display fields. New
 * clusters with no match are rendered, drawn clusters with no match are removed, and matching ones
 * whose first item moved have their marker repositioned. An icon generator must be set before
 * rendering, and clear() detaches the click callback registered at construction.
 */
package app.cluster

import android.graphics.Bitmap
import app.cluster.ClusterManager.ClusterListener
import app.map.MapViewCallbacks
import app.map.ValueCallback
import app.map.model.UnitMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClusterRenderer(private var map: MapViewCallbacks) {
    private var listener: ClusterListener<UnitMarker>? = null
    private var iconGenerator: ClusterRenderer2<UnitMarker>? = null

    /**
     * Clusters whose marker has been drawn, each holding that marker in data. The list is changed
     * from background render jobs and from the main thread.
     */
    private val clusters: ArrayList<Cluster<UnitMarker>> = ArrayList<Cluster<UnitMarker>>()

    /**
     * Same size plus the same first-item id, name and label is enough for a multi-item cluster. A
     * single item must also match url, rotation, moving, hasDriver, tag and selection. It must
     * match extra too, unless neither item is rotated and the first is not moving. Position is
     * never compared here.
     */
    private fun isMergeable(item: Cluster<UnitMarker>, other: Cluster<UnitMarker>): Boolean {
        val isCluster = item.items.size > 1

        if ((item.items.size == other.items.size) && (item.items[0].id == other.items[0].id) && (item.items[0].name == other.items[0].name) && (item.items[0].label == other.items[0].label) && (isCluster || (item.items[0].url == other.items[0].url)) && (isCluster || (item.items[0].iconRotated == other.items[0].iconRotated)) && (isCluster || (item.items[0].moving == other.items[0].moving)) && (isCluster || (item.items[0].hasDriver == other.items[0].hasDriver)) && (isCluster || (item.items[0].tag == other.items[0].tag)) && (isCluster || (item.items[0].extra == other.items[0].extra) || (!item.items[0].iconRotated && !other.items[0].iconRotated && !item.items[0].moving)) && (isCluster || (item.items[0].isSelected == other.items[0].isSelected))) {
            return true
        } else {
            return false
        }
    }

    private fun canMergeInto(item: Cluster<UnitMarker>, other: Cluster<UnitMarker>): Boolean {
        // Mergeable, but with the first item at another latitude or longitude, so the drawn marker
        // only needs moving.
        return (isMergeable(item, other)) && ((item.items[0].longitude != other.items[0].longitude) || (item.items[0].latitude != other.items[0].latitude))
    }

    private fun findMergeableCluster(item: Cluster<UnitMarker>, other: List<Cluster<UnitMarker>>): Cluster<UnitMarker>? {
        for (cluster in other) {
            // The first match in list order wins.
            if (isMergeable(cluster, item)) {
                return cluster
            }
        }

        return null
    }

    private fun findMergePair(item: Cluster<UnitMarker>, other: List<Cluster<UnitMarker>>): Pair<Cluster<UnitMarker>, Cluster<UnitMarker>>? {
        var mergeItem: Pair<Cluster<UnitMarker>, Cluster<UnitMarker>>? = null

        for (cluster in other) {
            // The last matching drawn cluster wins, paired as (drawn, new).
            if (canMergeInto(cluster, item)) {
                mergeItem = Pair(cluster, item)
            }
        }

        return mergeItem
    }

    private val clickListener = object: ValueCallback {
        override fun onValueReceived(value: Any?) {
            if (value is Cluster<*> && listener != null) {
                val item = value as Cluster<UnitMarker>

                // Clusters with no items are ignored.
                if (item.items.size > 1) listener?.onClusterClick(item)
                else if (item.items.size == 1) listener?.onClusterItemClick(item.items.first())
            }
        }
    }

    private fun createClusterBitmap(cluster: Cluster<UnitMarker>): Bitmap? {
        // Needs setIconGenerator to have been called first, otherwise the !! throws.
        return if (cluster.items.size > 1)  iconGenerator!!.getClusterIcon(cluster)
        else  iconGenerator!!.getItemIcon(cluster.items[0])
    }

    init {
        map.setValueCallback(clickListener)
    }

    fun clear() {
        for (clusterMarker in clusters) {
            map.removeMarker(clusterMarker.data as UnitMarker)
        }
        clusters.clear()

        // Detaches the click callback registered in init.
        map.setValueCallback(null)
    }

    fun getUnmatchedClusters(
        clusters: List<Cluster<UnitMarker>>
    ): List<Cluster<UnitMarker>> {
        val itemsToAdd: MutableList<Cluster<UnitMarker>> = ArrayList()

        for (item in clusters) {
            val mergeItem: Cluster<UnitMarker>? = findMergeableCluster(item, this.clusters)

            // New clusters that match no drawn cluster need rendering.
            if (mergeItem == null) itemsToAdd.add(item)
        }

        return itemsToAdd
    }

    fun mapReplacements(
        clusters: List<Cluster<UnitMarker>>
    ): Map<Cluster<UnitMarker>, Cluster<UnitMarker>> {
        val itemsToRemove: MutableMap<Cluster<UnitMarker>, Cluster<UnitMarker>> = mutableMapOf()

        for (item in clusters) {
            val mergeItem: Pair<Cluster<UnitMarker>, Cluster<UnitMarker>>? =
                findMergePair(item, this.clusters)

            // Keyed by the drawn cluster, so that its existing marker can be moved to the new
            // cluster's position.
            if (mergeItem != null) itemsToRemove[mergeItem.first] = mergeItem.second
        }

        return itemsToRemove
    }

    fun getStaleClusters(
        clusters: List<Cluster<UnitMarker>>
    ): List<Cluster<UnitMarker>> {
        val itemsToRemove: MutableList<Cluster<UnitMarker>> = kotlin.collections.ArrayList()

        for (item: Cluster<UnitMarker> in this.clusters) {
            val mergeItem: Cluster<UnitMarker>? = findMergeableCluster(item, clusters)

            // Drawn clusters that match nothing in the new result are stale.
            if (mergeItem == null) itemsToRemove.add(item)
        }

        return itemsToRemove
    }

    fun updateClusterMarkers(
        clusters: Map<Cluster<UnitMarker>, Cluster<UnitMarker>>
    ) {
        for ((key, value) in clusters) {
            // Moves the drawn cluster's marker to the new cluster's latitude and longitude.
            map.setMarkerPosition(key.data as UnitMarker, value.latitude to value.longitude)
        }
    }

    fun removeClusterMarkers(
        clusters: List<Cluster<UnitMarker>>
    ) {
        for (item in clusters) {
            map.removeMarker(item.data as UnitMarker)
            this.clusters.remove(item)
        }
    }

    suspend fun renderCluster(clusterItem: Cluster<UnitMarker>) {
        // A group gets a fresh marker at the cluster's position, while a single item is drawn as
        // its own UnitMarker.
        val marker: UnitMarker = if (clusterItem.items.size > 1) {
            map.createMarker(clusterItem.latitude, clusterItem.longitude)
        } else {
            clusterItem.items.first()
        }

        // Stored so that later removal and repositioning can find the marker.
        clusterItem.data = marker

        // The icon is built on the main thread.
        val bitmap: Bitmap? = withContext(Dispatchers.Main) {
            createClusterBitmap(clusterItem)
        }

        // Lets a click on the marker lead back to this cluster.
        marker.tag = clusterItem

        // drawn and kept together: a cancelled clustering must not leave a drawn placemark that no cluster holds
        withContext(Dispatchers.Main) { map.setMarkerIcon(marker, bitmap!!); clusters.add(clusterItem) }
    }

    /** Takes every drawn cluster off the map, so that the next clustering draws them all again (in a new look). */
    fun removeAllClusterMarkers() {
        // Copied because removeClusterMarkers removes entries from the list it would otherwise be
        // iterating.
        removeClusterMarkers(ArrayList(clusters))
    }

    fun setListener(listener: ClusterListener<UnitMarker>?) {
        this.listener = listener
    }

    fun setIconGenerator(iconGenerator: ClusterRenderer2<UnitMarker>) {
        this.iconGenerator = iconGenerator
    }
}
