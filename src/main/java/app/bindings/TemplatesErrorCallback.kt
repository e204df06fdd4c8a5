/*
 * On a failed template load, the presenter's view is asked to show its empty state; the error's
 * content is never read.
 */
package app.bindings

import password.PasswordChangeResult

internal class TemplatesErrorCallback(private val presenter: TemplatesPresenter)
    : (PasswordChangeResult) -> Unit {
    override fun invoke(error: PasswordChangeResult) {
        onError(error)
    }

    fun onError(error: PasswordChangeResult) {
        presenter.withView { view ->
            view.showEmpty()
        }
    }
}
