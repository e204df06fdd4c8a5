/*
 * Click callback taking no arguments that does nothing when invoked.
 */
package app.accountlist

internal object NoOpAccountClickCallback : Function0<Unit> {
    override fun invoke() {
    }
}
