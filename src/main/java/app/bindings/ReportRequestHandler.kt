/*
 * Ignores the result and calls the presenter's withView with an empty block.
 */
package app.bindings

import password.PasswordChangeResult

internal class ReportRequestHandler(private val presenter: ReportPresenter) : (PasswordChangeResult) -> Unit {
    override fun invoke(unit: PasswordChangeResult) {
        presenter.withView { }
    }
}
