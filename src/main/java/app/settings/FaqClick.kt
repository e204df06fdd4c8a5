/*
 * Click callback that navigates the given controller to the faq graph route and emits no event.
 */
package app.settings

import androidx.navigation.NavController

internal class FaqClick(
    private val navigator: NavController
) : () -> Unit {
    override fun invoke() =
        navigateToFaq()

    private fun navigateToFaq() =
        navigator.navigate(route = "graph_faq")
}
