/*
 * Groups map items into clusters for the current zoom and keeps the drawn markers in step with
 * them. A background coroutine loads the items into a quad tree and then calls cluster(). That
 * waits 300 ms on the main thread, reads the zoom, groups items by searching the tree around each
 * one, and hands the result to ClusterRenderer. The renderer's list of drawn clusters is the
 * shared state. Stale clusters are removed from it first, unmatched ones are drawn by background
 * jobs tracked in jobs, and matching ones that moved are repositioned.
 */
package app.cluster

import app.map.MapViewCallbacks
import app.map.model.UnitMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.pow

class ClusterManager<T : ClusterItem>(private var map: MapViewCallbacks?) {
    private val maxZoom = 15
    /**
     * Volatile because a background build swaps in a new tree while computeClusters and itemCount
     * read it on other threads.
     */
    @Volatile
    private var quadTree: QuadTree<T> = QuadTree<T>(0.0, 1.0, 0.0, 1.0)

    /**
     * Built from map at construction, so map must be non-null when the manager is created.
     */
    private val renderer: ClusterRenderer = ClusterRenderer(map!!)

    /**
     * Render jobs of the latest clustering pass, keyed by their index in that pass. A job sets its
     * own entry to null when it ends, and cancelAllJobs cancels and clears them all; every access
     * synchronizes on this map.
     */
    private val jobs: MutableMap<Int?, Job?> = mutableMapOf()

    private var quadTreeJob: Job? = null

    private var renderJob: Job? = null

    private var lastUpdateTime: Long = 0L

    private var clusterJob: Job? = null

    /**
     * Draws only the clusters the renderer has no mergeable drawn cluster for, each in its own
     * coroutine, so a slow icon does not hold up the rest.
     */
    private fun addClustersIfNeeded(items: List<Cluster<UnitMarker>>) {
        val left: List<Cluster<UnitMarker>> = renderer.getUnmatchedClusters(items)
        var i = 0

        for (cluster in left) {
            val jobId = i++
            synchronized(jobs) {
                jobs[jobId] = GlobalScope.launch(Dispatchers.Default) {
                    try {
                        if (map != null) {
                            renderer.renderCluster(cluster)
                        }
                    } catch (e: java.lang.Exception) {
                        // A failure in one cluster is printed and does not stop the other render
                        // jobs.
                        e.printStackTrace()
                    }

                    synchronized(jobs) { jobs[jobId] = null }
                }
            }
        }
    }

    private var clusteringEnabled: Boolean = true

    private fun buildQuadTree(items: List<T>) {
        // Cancels an earlier build so that only the latest item list ends up in quadTree.
        quadTreeJob?.cancel()
        quadTreeJob = GlobalScope.launch(Dispatchers.Default) {
            val tree = QuadTree<T>(0.0, 1.0, 0.0, 1.0)

            for (ClusterItem in items) {
                tree.add(ClusterItem)
            }

            // A build cancelled after its loop stops here, so it neither replaces a newer tree nor
            // starts clustering.
            if (!isActive) return@launch
            quadTree = tree

            cluster()

            quadTreeJob = null
        }
    }

    private val clusterRadius = 75

    private fun cancelAllJobs() {
        synchronized(jobs) {
            for (job in jobs.values) {
                job?.cancel()
            }

            jobs.clear()
        }
    }

    private fun boundsAround(
        sw: GeoFenceGroupsUseCase,
        size: Double
    ): GeoFencesUseCase {
        // Half the size goes on each side: the point (0.5, 0.5) with size 0.2 gives 0.4..0.6 on
        // both axes.
        val d = size / 2
        return GeoFencesUseCase(sw.x - d, sw.x + d, sw.y - d, sw.y + d)
    }

    private fun squaredDistance(a: GeoFenceGroupsUseCase, b: GeoFenceGroupsUseCase): Double {
        val dx = a.x - b.x
        val dy = a.y - b.y
        // Kept squared, as it is only compared with other squared distances.
        return dx * dx + dy * dy
    }

    private fun computeClusters(zoom: Float): List<Cluster<T>> {
        val clusters: MutableList<Cluster<T>> = ArrayList()

        // The whole unit square, so every item in the tree is returned.
        val bounds: GeoFencesUseCase = GeoFencesUseCase(0.0, 1.0, 0.0, 1.0)

        val tree = quadTree
        val items: Collection<T> = tree.search(bounds)

        // At maxZoom or above, or with clustering off, each item becomes its own one-item cluster.
        if ((zoom >= maxZoom) || !clusteringEnabled) {
            for (items_nc in items) {
                clusters.add(
                    Cluster(
                        items_nc.latitude, items_nc.longitude, mutableListOf(items_nc)
                    )
                )
            }
        } else {
            val data: MutableList<T> = ArrayList(items)

            // Side of the search square around an item, in world units for the current zoom
            val zoomSpecificSpan: Double = clusterRadius / 2.0.pow(
                zoom.toInt().toDouble()
            ) / 256.0
            var visitedClusterItems: MutableSet<T> = HashSet()
            val clusterItemToDistance: MutableMap<T?, Double?> = HashMap()
            val clusterItemToCluster: MutableMap<T?, Cluster<T>?> =
                HashMap()

            for (item_nc in data) {
                // An item already taken into a cluster never becomes the center of another, so
                // centers are chosen in list order.
                if (visitedClusterItems.contains(item_nc)) continue

                // With zoom 10, or 10.7 since the zoom is truncated, the span is 75 / 1024 / 256 ≈
                // 0.000286; each step up in zoom halves it.
                val searchBounds: GeoFencesUseCase =
                    boundsAround(item_nc.point(), zoomSpecificSpan)
                val clusterItems: Collection<T> = tree.search(searchBounds)
                if (clusterItems.size == 1) {
                    // Only the current marker is in range. Just add the single item to the results.
                    clusters.add(
                        Cluster(
                            item_nc.latitude, item_nc.longitude, mutableListOf(item_nc)
                        )
                    )
                    visitedClusterItems.add(item_nc)
                    // Recorded with distance 0, so a later cluster can take it only if that
                    // cluster's center lies on the same point.
                    clusterItemToDistance[item_nc] = 0.0
                    continue
                }
                if (clusterItems.isEmpty()) continue
                // The cluster sits at its center item's position, not at an average of its
                // members.
                val cluster: Cluster<T> = Cluster(
                    item_nc.latitude, item_nc.longitude, ArrayList()
                )
                clusters.add(cluster)

                for (clusterItem_nc in clusterItems) {
                    val existingDistance = clusterItemToDistance[clusterItem_nc]
                    val distance: Double =
                        squaredDistance(clusterItem_nc.point(), item_nc.point())
                    // The item stays in its earlier cluster only if it is strictly closer to that
                    // one, and on a tie it moves here. For example, an item at squared distance 4
                    // from an earlier center and 1 from this one moves to this cluster.
                    if (existingDistance != null) {
                        // Item already belongs to another cluster. Check if it's closer to this cluster.
                        if (existingDistance < distance) {
                            continue
                        }

                        // Move item to the closer cluster.
                        val oldCluster = clusterItemToCluster[clusterItem_nc]
                        oldCluster?.items?.remove(clusterItem_nc)
                    }
                    clusterItemToDistance[clusterItem_nc] = distance
                    cluster.items.add(clusterItem_nc)
                    clusterItemToCluster[clusterItem_nc] = cluster
                }
                // All found items, including those kept by closer clusters, are marked visited so
                // that none of them starts a cluster of its own.
                visitedClusterItems.addAll(clusterItems)
            }
        }

        return clusters
    }

    private fun replaceClusters(clusters: List<Cluster<UnitMarker>>) {
        val currentClusters: Map<Cluster<UnitMarker>, Cluster<UnitMarker>> =
            renderer.mapReplacements(clusters)
        renderer.updateClusterMarkers(currentClusters)
    }

    private fun removeStaleClusters(clusters: List<Cluster<UnitMarker>>) {
        val staleClusters: List<Cluster<UnitMarker>> = renderer.getStaleClusters(clusters)
        renderer.removeClusterMarkers(staleClusters)
    }

    fun cluster() {
        // A new pass starts only when none is running. Calls made during the 300 ms wait are
        // absorbed by the pending pass, which reads the zoom after the wait.
        if ((clusterJob == null || !(clusterJob!!.isActive))) {
            clusterJob = GlobalScope.launch(Dispatchers.Main) {
                delay(300)
                // destroy() may have run during the wait.
                if (map == null) return@launch

                // Cancels the previous pass's render jobs before the drawn list is compared again.
                cancelAllJobs()

                val clusters: List<Cluster<UnitMarker>> =
                    computeClusters(map!!.currentZoom) as List<Cluster<UnitMarker>>
                // Order matters: stale clusters leave the renderer's list first, so the unmatched
                // and replacement checks compare against what stays drawn.
                removeStaleClusters(clusters)
                addClustersIfNeeded(clusters)
                replaceClusters(clusters)
            }
        }
    }

    fun destroy() {
        renderer.clear()
        map = null
        quadTreeJob?.cancel()
        renderJob?.cancel()
    }

    val itemCount: Int
        /**
         * Gets the number of items in the cluster manager.
         *
         * @return the number of items in the cluster manager.
         */
        get() = quadTree.itemCount

    fun setListener(listener: ClusterListener<UnitMarker>?) {
        renderer.setListener(listener)
    }

    fun setIconGenerator(iconGenerator: ClusterRenderer2<UnitMarker>) {
        renderer.setIconGenerator(iconGenerator)
    }

    /**
     * Replaces the items to cluster. The quad tree and the clusters are rebuilt in a background thread.
     *
     * @param clusterItems ClusterItems to cluster.
     */
    fun setClusterItems(clusterItems: List<T>) {
        // Only this path records the time; resetClusterItems rebuilds without it.
        lastUpdateTime = System.currentTimeMillis()

        buildQuadTree(clusterItems)
    }

    /** Draws every cluster again at the next clustering: their look (names, icons) changed. */
    fun redraw() {
        renderer.removeAllClusterMarkers()
    }

    fun setClusteringEnabled(enabled: Boolean) {
        clusteringEnabled = enabled
    }

    fun resetClusterItems(clusterItems: List<T>) {
        buildQuadTree(clusterItems)
    }

    interface ClusterListener<T : ClusterItem> {
        fun onClusterItemClick(item: T): Boolean
        fun onClusterClick(cluster: Cluster<T>): Boolean
    }
}
