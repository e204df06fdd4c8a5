/*
 * Stores and finds a registry owner in view tags, searching upward from a view through its View
 * parents.
 */
package app.savedstate

import android.view.View
import androidx.savedstate.R

public fun View.findViewTreeRegistryOwner(): SavedStateRegistryOwner? {
    // A tag of another type is skipped and the search continues upward. The search returns null
    // once no View parent remains.
    return generateSequence(this) { it.parent as? View }
        .mapNotNull { it.getTag(R.id.view_tree_saved_state_registry_owner) }
        .mapNotNull { it as? SavedStateRegistryOwner }
        .firstOrNull()
}

/**
 * Passing null clears this view's tag, so lookups fall through to ancestors.
 */
public fun View.setViewTreeRegistryOwner(owner: SavedStateRegistryOwner?) {
    setTag(R.id.view_tree_saved_state_registry_owner, owner)
}
