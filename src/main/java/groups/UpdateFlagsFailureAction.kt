/*
 * On a failure result, logs a fixed message and makes the presenter's view non-editable; the
 * result's content is not read.
 */
package groups

import app.resources2.Logger
import password.PasswordChangeResult

internal class UpdateFlagsFailureAction(
    private val presenter: GroupsPresenter2
) : (PasswordChangeResult) -> Unit {

    override fun invoke(p1: PasswordChangeResult) {
        Logger.log("Update Data Flags Failure")
        presenter.withView { it.setEditable(false) }
    }
}
