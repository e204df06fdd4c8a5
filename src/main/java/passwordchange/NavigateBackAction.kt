/*
 * Pops the back stack when invoked and ignores the boolean result.
 */
package passwordchange

import androidx.navigation.NavController

internal class NavigateBackAction(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
