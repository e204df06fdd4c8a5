/*
 * A function object that does nothing and returns Unit when invoked.
 */
package app.geofence3

object ResetAction : () -> Unit {

    override fun invoke() = Unit
}
