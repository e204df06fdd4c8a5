/*
 * Turns an index callback into a no-argument action that passes the stored index.
 */
package app.mapsettings

import kotlin.jvm.internal.Lambda

internal class InvokeWithIndex(
    private val callback: (Int) -> Unit,
    private val index: Int,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        callback(index)
    }
}
