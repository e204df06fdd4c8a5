/*
 * Click callback that navigates the controller to the password change screen route and emits no
 * event.
 */
package app.settings

import androidx.navigation.NavController

internal class PasswordChangeClick(
    private val navigator: NavController
) : () -> Unit {
    override fun invoke() =
        navigateToPasswordChange()

    private fun navigateToPasswordChange() =
        navigator.navigate(route = "screen_password_change")
}
