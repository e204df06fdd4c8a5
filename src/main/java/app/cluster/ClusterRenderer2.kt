package app.cluster

import android.graphics.Bitmap

/** Draws the map icons of the cluster items and of the clusters. */
interface ClusterRenderer2<T : ClusterItem> {

    /** The icon of one item on the map. */
    fun getItemIcon(clusterItem: T): Bitmap

    /** The icon of a cluster of items. */
    fun getClusterIcon(cluster: Cluster<T>): Bitmap

    /** Whether items are drawn with their own pictures (true) or with state icons (false). */
    fun setEnabled(enabled: Boolean)
}
