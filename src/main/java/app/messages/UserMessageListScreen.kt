/*
 * Renders a scrollable list of user messages from a UserMessageUiState and reports screen
 * lifecycle and message taps to handleUiEvent. The screen keeps no state of its own beyond the
 * scaffold, and every value shown comes from uiState. Tapping a message first sends
 * ReadUserMessage with that message, then navigates to the details route. The back icon in the app
 * bar calls onNavigateBack.
 */
package app.messages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.ui.appbar.AppBar
import app.theme.AppThemeAccessor
import app.format.DateFormatter
import com.gpstrackingstore.trackhawkgps.R

@Composable
public fun UserMessageListScreen(navController: NavController, uiState: UserMessageUiState, handleUiEvent: (UserMessageEvent) -> Unit, onNavigateBack: () -> Unit) {
    val scaffoldState = rememberScaffoldState()
    // Keyed on Unit, so the opened event fires once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        handleUiEvent(UserMessageEvent.ScreenOpenedEvent)
    }
    // Also keyed on Unit, so the disposed event fires only when the screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            handleUiEvent(UserMessageEvent.ScreenDisposedEvent)
        }
    }
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppBar(
                title = stringResource(R.string.settings_announcements),
                icon = Icons.Filled.ArrowBack,
                onNavigationClick = { onNavigateBack() }
            )
        },
        backgroundColor = AppThemeAccessor.colors.background
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
            LazyColumn {
                // Each message takes one slot in list order, and a row with a null field emits no
                // content.
                items(uiState.userMessages) { userMessage ->
                    val head = userMessage.head
                    val time = userMessage.time
                    // Every row shares this server time, so while it is null no message is shown
                    // at all.
                    val serverTime = uiState.serverTime
                    val body = userMessage.body
                    val read = userMessage.isRead
                    // Messages with any missing field are not shown.
                    if (head != null && time != null && serverTime != null && body != null && read != null) {
                        // isSelected is always false here, and the relative day is computed from
                        // the message time against the server time.
                        UserMessageItem(
                            head,
                            DateFormatter.formatRelativeDay(LocalContext.current, time, serverTime),
                            body,
                            isSelected = false,
                            isRead = read,
                            onClick = {
                                handleUiEvent(UserMessageEvent.ReadUserMessage(userMessage))
                                navController.navigate("screen_user_message_details")
                            }
                        )
                    }
                }
            }
        }
    }
}
