/*
 * Shared callback with no arguments and an empty body; AccountPickerComposable passes it to
 * AccountList.
 */
package app.accountlist

internal object NoOpCallback : Function0<Unit> {
    override fun invoke() {
    }
}
