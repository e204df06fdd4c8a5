/*
 * Failure callback for loading groups: it clears the loading flag in the view model's state, keeps
 * every other field, and logs a message.
 */
package app.visibility

import password.PasswordChangeResult as Failure
import app.resources2.Logger

internal class GroupsLoadFailure(private val viewModel: ContentVisibilityViewModel) : (Failure) -> Unit {
    override fun invoke(it: Failure) {
        viewModel.mutableState.value = viewModel.mutableState.value.copy(loading = false)
        Logger.log("Can't load all groups")
    }
}
