/*
 * A function object that does nothing and returns Unit when invoked.
 */
package app.geofence3

object EmptyAction : () -> Unit {

    override fun invoke() = Unit
}
