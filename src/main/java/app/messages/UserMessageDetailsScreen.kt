/*
 * Shows one user message in a Scaffold whose app bar uses the message head as its title and pops
 * the NavController back stack from its arrow. The body draws a UserMessage only when the head,
 * time, body and server time in the UiState are all present. Otherwise the column stays empty.
 */
package app.messages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.appbar.AppBar
import app.theme.AppThemeAccessor
import app.format.DateFormatter

@Composable
fun UserMessageDetailsScreen(navController: NavController, uiState: UserMessageUiState) {
    // The scaffold state is remembered, so it is kept across recompositions of this screen.
    val scaffoldState = rememberScaffoldState()
    val colors = AppThemeAccessor.colors
    // The top bar falls back to an empty title when no message is set, while the body shows
    // nothing in that case.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            val head = uiState.userMessageToRead?.head ?: ""
            AppBar(
                title = head,
                icon = Icons.Filled.ArrowBack,
                onNavigationClick = { navController.popBackStack() }
            )
        },
        backgroundColor = colors.primary
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
            // Each value is copied into a local val so the null checks below smart-cast them to
            // non-null types.
            val head = uiState.userMessageToRead?.head
            val time = uiState.userMessageToRead?.time
            val serverTime = uiState.serverTime
            val body = uiState.userMessageToRead?.body

            // If any of the four values is null, the column renders no content at all.
            if (head != null &&
                time != null &&
                serverTime != null &&
                body != null) {
                // The date text is built by DateFormatter.formatRelativeDay from the message time
                // and the server time, along with the current Context.
                UserMessage(
                    title = head,
                    date = DateFormatter.formatRelativeDay(LocalContext.current, time, serverTime),
                    message = body
                )
            }
        }
    }
}
