/*
 * Runs every contained initializer in the set's iteration order. An exception from one initializer
 * skips the ones after it.
 */
package app.init

class InitializerSet(
    private val initializers: Set<Initializer>
) : Initializer {
    override fun initialize() {
        initializers.forEach { it.initialize() }
    }
}
