/*
 * Stores items by their projected point. add drops points outside the root's bounds and otherwise
 * descends to the leaf whose quarter holds the point. A leaf holding more than MAX_ITEMS splits
 * into four quarters and moves its items down, unless the depth limit is reached. search visits
 * only nodes whose bounds overlap the search rectangle or lie inside it. The public methods lock
 * the root, and the nodes beneath it are reached only through those methods.
 */
package app.cluster

/**
 * The items to cluster by their place on the clustering plane ([point]), for finding those within a
 * rectangle quickly: a node keeps up to [MAX_ITEMS] items, then splits into four quarters.
 */
class QuadTree<T : Positioned> private constructor(private val bounds: GeoFencesUseCase, private val depth: Int) {

    constructor(minX: Double, maxX: Double, minY: Double, maxY: Double) :
        this(GeoFencesUseCase(minX, maxX, minY, maxY), 0)

    private var items: MutableList<Pair<GeoFenceGroupsUseCase, T>>? = null
    private var children: List<QuadTree<T>>? = null

    /** How many items the tree holds. */
    var itemCount: Int = 0
        private set

    @Synchronized
    fun add(item: T) {
        val point = item.point()
        if (bounds.contains(point.x, point.y)) insert(point, item)
    }

    @Synchronized
    fun clear() {
        // Dropping the children discards every item below. The root's own list is emptied but kept
        // for reuse.
        children = null
        items?.clear()
        itemCount = 0
    }

    /** The items inside [searchBounds]. */
    @Synchronized
    fun search(searchBounds: GeoFencesUseCase): Collection<T> {
        val results = ArrayList<T>()
        search(searchBounds, results)
        return results
    }

    private fun insert(point: GeoFenceGroupsUseCase, item: T) {
        // The count goes up at every node on the way down, so a node's itemCount is the number of
        // items beneath it.
        itemCount++
        val children = children
        if (children != null) {
            // Bounds are closed on both sides, so a point on a shared edge matches more than one
            // quarter, and first takes the earliest. For example, x exactly at midX goes to the
            // west quarter.
            children.first { it.bounds.contains(point.x, point.y) }.insert(point, item)
            return
        }
        val items = items ?: ArrayList<Pair<GeoFenceGroupsUseCase, T>>().also { items = it }
        items.add(point to item)
        // For example, the 51st item in a leaf at depth 3 splits it. A leaf at depth 40 keeps
        // every item it receives.
        if (items.size > MAX_ITEMS && depth < MAX_DEPTH) split()
    }

    private fun split() {
        val b = bounds
        val quarters = listOf(
            QuadTree<T>(GeoFencesUseCase(b.minX, b.midX, b.minY, b.midY), depth + 1),
            QuadTree<T>(GeoFencesUseCase(b.midX, b.maxX, b.minY, b.midY), depth + 1),
            QuadTree<T>(GeoFencesUseCase(b.minX, b.midX, b.midY, b.maxY), depth + 1),
            QuadTree<T>(GeoFencesUseCase(b.midX, b.maxX, b.midY, b.maxY), depth + 1)
        )
        children = quarters
        val held = items.orEmpty()
        items = null
        // The held items go back through insert, so each quarter counts them. This node's own
        // itemCount already included them and stays the same.
        for ((point, item) in held) {
            quarters.first { it.bounds.contains(point.x, point.y) }.insert(point, item)
        }
    }

    private fun search(searchBounds: GeoFencesUseCase, results: MutableList<T>) {
        // A node is skipped only when its rectangle neither overlaps the search area by strict
        // comparison nor lies wholly inside it.
        if (!bounds.intersects(searchBounds) && !searchBounds.contains(bounds)) return
        val children = children
        if (children != null) {
            children.forEach { it.search(searchBounds, results) }
            return
        }
        items?.forEach { (point, item) -> if (searchBounds.contains(point.x, point.y)) results.add(item) }
    }

    private companion object {
        const val MAX_ITEMS = 50
        const val MAX_DEPTH = 40
    }
}
