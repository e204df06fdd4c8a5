/*
 * Keeps a listener registry and a Boolean flag on views through view tags. Recycling a view
 * notifies the registry of the view itself and every descendant, or only of direct children.
 */
package app.view.tags

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children
import app.camera.CameraItem

private val listenerTagKey = CameraItem.listenerRegistryTag
private val flagTagKey = CameraItem.flagTag

fun View.addRecycleListener(listener: ViewRecycleListener) {
    getOrCreateRegistry().addListener(listener)
}

fun View.recycleDescendants() {
    allViews.forEach { it.getOrCreateRegistry().notifyRecycled() }
}

fun ViewGroup.recycleChildren() {
    children.forEach { it.getOrCreateRegistry().notifyRecycled() }
}

/**
 * Creates the registry even when only removing or notifying, so every visited view gets an empty
 * one.
 */
private fun View.getOrCreateRegistry(): ListenerRegistry {
    return (getTag(listenerTagKey) as ListenerRegistry?) ?: ListenerRegistry().also {
        setTag(listenerTagKey, it)
    }
}

fun View.getFlag(): Boolean {
    // A missing tag, or one that is not a Boolean, reads as false.
    return (getTag(flagTagKey) as? Boolean) ?: false
}

/**
 * Ancestors are ViewParents, so parents that are not views are skipped.
 */
fun View.hasFlaggedParent(): Boolean = ancestors.any { it is View && it.getFlag() }

fun View.removeRecycleListener(listener: ViewRecycleListener) {
    getOrCreateRegistry().removeListener(listener)
}

fun View.setFlag(flag: Boolean) {
    setTag(flagTagKey, flag)
}
