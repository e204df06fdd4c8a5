/*
 * Wraps a fresh SavedStateRegistry for one owner, created only through create. The caller attaches
 * while the owner's lifecycle is still INITIALIZED, then restores before the lifecycle reaches
 * STARTED, then saves into bundles. The restored flag records that attach has run, so that
 * performRestore can attach lazily.
 */
package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry

public class SavedStateRegistryController private constructor(
    private val owner: SavedStateRegistryOwner
) {
    private val registry = SavedStateRegistry()

    private var restored = false

    public val savedStateRegistry: SavedStateRegistry
        get() = registry

    /**
     * Registers a Recreator on the owner's lifecycle and attaches the registry. The check throws
     * IllegalStateException unless the lifecycle is INITIALIZED.
     */
    public fun performAttach() {
        val lifecycle = owner.lifecycle
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }
        lifecycle.addObserver(Recreator(owner))
        registry.performAttach(lifecycle)
        restored = true
    }

    /**
     * An implicit attach here still needs an INITIALIZED lifecycle. If the state is CREATED and
     * attach never ran, the check inside performAttach throws. Restoring at STARTED or later also
     * throws.
     */
    public fun performRestore(savedState: Bundle?) {
        if (!restored) {
            performAttach()
        }
        val lifecycle = owner.lifecycle
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }
        registry.performRestore(savedState)
    }

    /**
     * Delegates directly, with no lifecycle check.
     */
    public fun performSave(outBundle: Bundle) {
        registry.performSave(outBundle)
    }

    public companion object {
        @JvmStatic
        public fun create(owner: SavedStateRegistryOwner): SavedStateRegistryController =
            SavedStateRegistryController(owner)
    }
}
