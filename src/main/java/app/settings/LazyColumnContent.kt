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
        lazyColumn.addAccountButton(
            navigator = navigator,
            uiState = uiState,
            onEvent = onEvent
        )
        lazyColumn.addAccountExpirationAlert(
            context = context,
            uiState = uiState
        )
        lazyColumn.addUserMessages(navigator = navigator, uiState = uiState)
        lazyColumn.addTextDivider(resourceId = R.string.settings_interfaces)
        lazyColumn.addInterfaceCustomization(
            navigator = navigator,
            uiState = uiState,
            expandedFlag = interfaceFlag
        )
        lazyColumn.addTextDivider(resourceId = R.string.settings_notifications)
        lazyColumn.addPushNotifications(
            context = context,
            uiState = uiState,
            onEvent = onEvent,
            expandedFlag = notificationsFlag
        )
        lazyColumn.addTextDivider(resourceId = R.string.settings_other_title)
        lazyColumn.addOther(
            navigator = navigator,
            uiState = uiState,
            onEvent = onEvent,
            expandedFlag = otherFlag
        )
        lazyColumn.addTextDivider(resourceId = R.string.help)
        lazyColumn.addHelp(
            navigator = navigator,
            uiState = uiState,
            onEvent = onEvent
        )
        lazyColumn.addAppVersion(uiState = uiState)
    }
}
