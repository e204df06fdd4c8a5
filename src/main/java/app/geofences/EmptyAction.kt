/*
 * A single shared no-argument callback that does nothing when invoked.
 */
package app.geofences

internal object EmptyAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
