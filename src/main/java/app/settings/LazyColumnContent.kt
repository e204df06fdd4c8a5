/*
 * Builds the settings list by calling section builders on the lazy list scope in a fixed order.
 * The order is account button, expiration alert and user messages, then the interface,
 * notification, other and help sections, each after its own text divider, and last the app
 * version. Every builder reads the same UI state. The three mutable flags belong to the caller and
 * each goes to one section as a dialog flag, so writes made there reach the caller's state.
 */
package app.settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.gpstrackingstore.trackhawkgps.R

internal class LazyColumnContent(
    private val navigator: NavController,
    private val uiState: SettingsUiState,
    private val onEvent: (SettingsEvent) -> Unit,
    private val context: Context,
    private val interfaceFlag: MutableState<Boolean>,
    private val notificationsFlag: MutableState<Boolean>,
    private val otherFlag: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) =
        buildContent(lazyColumn)

    private fun buildContent(lazyColumn: LazyListScope) {
        lazyColumn.accountButton(
            navController = navigator,
            uiState = uiState,
            handleUiEvent = onEvent
        )
        lazyColumn.accountExpirationAlert(
            context = context,
            uiState = uiState
        )
        lazyColumn.userMessages(navController = navigator, uiState = uiState)
        // Items appear in call order, so each divider must be emitted just before the section it
        // titles.
        lazyColumn.textDivider(textRes = R.string.settings_interfaces)
        // The interface flag becomes the theme dialog flag, and this section gets no event
        // handler.
        lazyColumn.interfaceCustomization(
            navController = navigator,
            uiState = uiState,
            showThemeDialog = interfaceFlag
        )
        lazyColumn.textDivider(textRes = R.string.settings_notifications)
        // The notifications flag becomes the ringtone dialog flag, and context is passed here as
        // well as to the expiration alert.
        lazyColumn.pushNotifications(
            context = context,
            uiState = uiState,
            handleUiEvent = onEvent,
            showRingtoneDialog = notificationsFlag
        )
        lazyColumn.textDivider(textRes = R.string.settings_other_title)
        // The other flag becomes the auto-lock dialog flag.
        lazyColumn.other(
            navController = navigator,
            uiState = uiState,
            handleUiEvent = onEvent,
            showAutoLockDialog = otherFlag
        )
        lazyColumn.textDivider(textRes = R.string.help)
        lazyColumn.help(
            navController = navigator,
            uiState = uiState,
            handleUiEvent = onEvent
        )
        // Added last, so the version row closes the list, and it gets only the UI state.
        lazyColumn.appVersion(uiState = uiState)
    }
}
