/*
 * Edit click callback with an empty body; LoginFormComposable passes it to AccountItem.
 */
package app.accountlist

internal object NoOpEditClickCallback : Function0<Unit> {
    override fun invoke() {
    }
}
