/*
 * Builds the settings screen with Jetpack Compose. SettingsScreen keeps local dialog flags, a
 * snackbar host and a ringtone player, reacts to fields of SettingsUiState through effects, and
 * forwards user actions to handleUiEvent as SettingsEvent values. The list body comes from
 * LazyColumnContent, and the LazyListScope extensions below each add one section's items,
 * separated by divider rows. Dialogs open through MutableState<Boolean> flags: list rows set a
 * flag to true and the dialog's dismiss callback sets it back, so the same flag objects must reach
 * both the list builders and the dialog checks. Loading, showThanks and
 * avoidPushNotificationDuplication come only from uiState.
 */
package app.settings

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.compose.button.AppSelectionButton
import app.ui.divider.AppDivider
import component.SectionTitle
import component.AppSwitch
import indicator.AppCircularProgressIndicator
import app.ringtone.RingtonePlayer
import app.settings.dialogs.AutoLockDialog
import app.settings.dialogs.HideBadgeDialog
import app.settings.dialogs.RingtoneDialog
import app.settings.dialogs.ThemeDialog
import app.settings.SettingsScreenComposables.notificationsDisabledItem
import app.settings.SettingsScreenComposables.topBarContent
import spacers.AppSpacerHorizontal
import spacers.AppSpacerVertical
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.colorError
import app.theme.colorSuccess
import app.theme.Dimens.dividerHeight
import app.theme.Dimens.gapMedium
import app.theme.Dimens.paddingLarge
import app.theme.Dimens.paddingSmall
import app.theme.Dimens.textSizeLarge
import app.theme.Dimens.textSizeMedium
import com.gpstrackingstore.trackhawkgps.R
import kotlinx.coroutines.launch

/**
 * Draws a full-width tappable card with an avatar circle, the given text with a drop-down icon,
 * and a fixed caption underneath. A tap anywhere on the card calls onClick.
 */
@Composable
internal fun AccountButton(text: String, onClick: () -> Unit) {
    // The modifier order matters here. Padding comes before background and clickable, so the
    // start, top and end padding stays outside both the rounded surface and the tap area. If
    // clickable were placed before padding, the outer margin would also respond to taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(PaddingValues(start = paddingLarge, top = paddingLarge, end = paddingLarge))
            .background(color = AppThemeAccessor.colors.surface, shape = RoundedCornerShape(4.dp))
            .clickable { onClick() }
    ) {
        Row(
            modifier = Modifier.padding(
                PaddingValues(start = paddingLarge, top = 12.dp, end = paddingLarge, bottom = 12.dp)
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 48dp avatar circle has a 1dp outline. The 32dp icon is centred inside it, which
            // leaves (48 - 32) / 2 = 8dp of background on each side.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(color = AppThemeAccessor.colors.background, shape = CircleShape)
                    .border(width = 1.dp, color = AppThemeAccessor.colors.outline, shape = CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_account),
                    contentDescription = "",
                    modifier = Modifier.size(32.dp)
                )
            }
            AppSpacerHorizontal(width = paddingSmall)
            Column {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = text,
                        color = AppThemeAccessor.colors.onSurface,
                        fontSize = textSizeLarge,
                        fontWeight = FontWeight.Medium
                    )
                    AppSpacerHorizontal(width = paddingSmall)
                    // The icon tint is fixed to white and does not come from the theme colours.
                    Icon(
                        imageVector = Icons.Filled.ArrowDropDown,
                        contentDescription = "",
                        modifier = Modifier.size(16.dp),
                        tint = Color.White
                    )
                }
                Text(
                    text = stringResource(id = R.string.tap_to_change_account),
                    color = AppThemeAccessor.colors.onSurfaceVariant,
                    style = AppTypography.caption
                )
            }
        }
    }
}

/**
 * Composes either the Thanks content or the scaffolded settings list. After either one, it always
 * composes the snackbar host and any dialog whose flag is set. Callers supply uiState and receive
 * events through handleUiEvent. onHideSettingsBadge is called only from the hideBadge effect.
 */
@Composable
fun SettingsScreen(
    navController: NavController,
    uiState: SettingsUiState,
    handleUiEvent: (SettingsEvent) -> Unit,
    onHideSettingsBadge: () -> Unit
) {
    val scaffoldState = rememberScaffoldState()
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Holds the colour of the next snackbar. The password effect sets it just before launching the
    // snackbar, so the snackbar reads the colour that matches its message.
    val notificationsSnackbarColor: MutableState<Color> =
        remember { mutableStateOf(colorSuccess) }
    val snackbarHostState = remember { SnackbarHostState() }
    // Each dialog flag is remembered once per composition. It goes to the list row that opens the
    // dialog and to the dialog callback that closes it.
    val showThemeDialog = remember { mutableStateOf(false) }
    val showRingtoneDialog = remember { mutableStateOf(false) }
    val showAutoLockDialog = remember { mutableStateOf(false) }
    // There is one player per composition. The ringtone dialog and the dispose listener share it.
    val ringtonePlayer = remember { RingtonePlayer(context) }
    // Because the key is Unit, OpenEvent is sent once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = Unit) {
        handleUiEvent(SettingsEvent.OpenEvent)
    }
    // Reruns whenever passwordChangeSuccess changes, and does nothing while it is null. For
    // example, true sets the success colour and picks password_changed, while false sets the error
    // colour and picks failed_to_change_password. In both cases RefreshEvent is sent first and
    // then the snackbar is launched with the chosen string id.
    LaunchedEffect(key1 = uiState.passwordChangeSuccess) {
        if (uiState.passwordChangeSuccess != null) {
            val passwordChangeStatus: Int = if (uiState.passwordChangeSuccess) {
                notificationsSnackbarColor.value = colorSuccess
                R.string.password_changed
            } else {
                notificationsSnackbarColor.value = colorError
                R.string.failed_to_change_password
            }
            handleUiEvent(SettingsEvent.RefreshEvent)
            // The snackbar runs in the remembered composition scope, not in the effect's own
            // coroutine. That way a change of the effect key while it shows does not cancel it.
            coroutineScope.launch(block = ShowSnackbarSuspend(snackbarHostState, context, passwordChangeStatus))
        }
    }
    // When hideBadge is true, the host callback runs first and then HideBadgeEvent(false) is sent.
    // The effect is keyed on hideBadge, so it runs again only after that value changes.
    LaunchedEffect(key1 = uiState.hideBadge) {
        if (uiState.hideBadge) {
            onHideSettingsBadge()
            handleUiEvent(SettingsEvent.HideBadgeEvent(false))
        }
    }
    // DisposeListener has to return the DisposableEffectResult whose onDispose runs when the
    // screen leaves composition. It is built once, with this ringtonePlayer and this
    // handleUiEvent.
    DisposableEffect(key1 = Unit) {
        DisposeListener(ringtonePlayer, handleUiEvent)
    }
    // When showThanks is set, the scaffold and list are not composed at all, but the snackbar host
    // and dialogs below are still composed.
    if (uiState.showThanks) {
        Thanks(navController, handleUiEvent)
    } else {
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                topBarContent()
            },
            backgroundColor = AppThemeAccessor.colors.background
        ) { pv ->
            Column(
                modifier = Modifier.padding(pv)
            ) {
                // LazyColumnContent builds the list from the same dialog flags, so its rows can
                // open the dialogs that are checked further down.
                LazyColumn(
                    content = LazyColumnContent(
                        navController,
                        uiState,
                        handleUiEvent,
                        context,
                        showThemeDialog,
                        showRingtoneDialog,
                        showAutoLockDialog
                    )
                )
            }
            // The indicator is composed inside the scaffold content after the column, and only
            // while loading is true.
            if (uiState.loading) {
                AppCircularProgressIndicator()
            }
        }
    }
    // This host uses its own SnackbarHostState, not the scaffold's. Only snackbars launched on
    // snackbarHostState, such as the password one, appear here, and their background comes from
    // notificationsSnackbarColor.
    SnackbarHost(snackbarHostState) { data ->
        Snackbar(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = notificationsSnackbarColor.value,
            content = { TitleTextContent(data)() }
        )
    }
    // Choosing a theme only sends ChangeThemeEvent. The dialog closes only through onDismiss,
    // which clears the flag.
    if (showThemeDialog.value) {
        ThemeDialog(
            themeMode = uiState.nightMode,
            onDismiss = { showThemeDialog.value = false },
            onSelect = { handleUiEvent(SettingsEvent.ChangeThemeEvent(it)) }
        )
    }
    // onStop stops playback and hides the dialog in one step, so closing it this way also ends any
    // ringtone preview.
    if (showRingtoneDialog.value) {
        RingtoneDialog(
            ringtone = uiState.ringtone,
            ringtonePlayer = ringtonePlayer,
            onStop = {
                ringtonePlayer.stopRingtone()
                showRingtoneDialog.value = false
            },
            onSelect = { handleUiEvent(SettingsEvent.ChangeRingtoneEvent(it)) }
        )
    }
    if (showAutoLockDialog.value) {
        AutoLockDialog(
            autoLock = uiState.autoLock,
            onDismiss = { showAutoLockDialog.value = false },
            onSelect = { handleUiEvent(SettingsEvent.ChangeAutoLockEvent(it)) }
        )
    }
    // Unlike the other dialogs, this one depends on uiState rather than a local flag. It stays on
    // screen until the state sent back after DismissEvent, ClickEvent or ResetEvent clears
    // avoidPushNotificationDuplication.
    if (uiState.avoidPushNotificationDuplication) {
        HideBadgeDialog(
            onDismiss = { handleUiEvent(SettingsEvent.DismissEvent) },
            onClick = { handleUiEvent(SettingsEvent.ClickEvent) },
            onReset = { handleUiEvent(SettingsEvent.ResetEvent) }
        )
    }
}

/**
 * Adds a single item: the account card labelled with uiState.username. Its tap handler comes from
 * LogoutClick, built with navController and handleUiEvent.
 */
internal fun LazyListScope.accountButton(
    navController: NavController,
    uiState: SettingsUiState,
    handleUiEvent: (SettingsEvent) -> Unit
) {
    item {
        AccountButton(
            text = uiState.username,
            onClick = LogoutClick(navController, handleUiEvent)
        )
    }
}

/**
 * Adds nothing when accountExpiration is false. Otherwise it adds one item: a spacer and an
 * outlined card holding a marker dot and the expiry text.
 */
internal fun LazyListScope.accountExpirationAlert(
    context: Context,
    uiState: SettingsUiState
) {
    if (uiState.accountExpiration) {
        item {
            AppSpacerVertical(height = paddingSmall)
            // The Box keeps the default top-start alignment. The 10dp marker therefore sits in the
            // top-start corner, and the Text, padded by paddingLarge, is drawn over the same area
            // instead of being pushed aside.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(PaddingValues(start = paddingLarge, end = paddingLarge))
                    .background(color = AppThemeAccessor.colors.surface, shape = RoundedCornerShape(4.dp))
                    .border(width = 1.dp, color = AppThemeAccessor.colors.outline, shape = RoundedCornerShape(4.dp))
            ) {
                // Small round marker in the corner of the alert
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(color = colorResource(R.color.surface_warning_badge), shape = CircleShape)
                        .border(width = 1.dp, color = Color.White, shape = CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                }
                // A daysLeft of 0 uses the fixed expiry string. Any other value, such as 3,
                // selects the daysLeft plural for quantity 3 and also passes 3 as its format
                // argument. The resulting text is then inserted into
                // settings_account_expires_in_n_days.
                val text = if (uiState.daysLeft == 0) {
                    stringResource(id = R.string.settings_account_expires)
                } else {
                    context.resources.getString(
                        R.string.settings_account_expires_in_n_days,
                        context.resources.getQuantityString(
                            R.plurals.daysLeft,
                            uiState.daysLeft,
                            uiState.daysLeft
                        )
                    )
                }
                Text(
                    text = text,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(paddingLarge),
                    color = AppThemeAccessor.colors.onSurfaceVariant,
                    fontSize = textSizeLarge
                )
            }
        }
    }
}

/**
 * Adds one item with the version text centred horizontally, a dividerHeight spacer above it and a
 * gapMedium spacer below.
 */
internal fun LazyListScope.appVersion(uiState: SettingsUiState) {
    item {
        AppSpacerVertical(height = dividerHeight)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = uiState.appVersion,
                color = AppThemeAccessor.colors.onSurfaceVariant,
                fontSize = textSizeMedium,
                fontWeight = FontWeight.Medium
            )
        }
        AppSpacerVertical(height = gapMedium)
    }
}

/**
 * Adds a divider as its own list item. With addTopPadding true it is inset from the start by
 * paddingLarge; otherwise it spans the full width. The sections below use full-width dividers at
 * their edges and inset dividers between rows.
 */
private fun LazyListScope.divider(addTopPadding: Boolean = false) {
    item {
        AppDivider(
            modifier = Modifier.padding(start = if (addTopPadding) paddingLarge else 0.dp)
        )
    }
}

/**
 * The feedback row is always shown. The documentation row, with its inset divider, appears only
 * when openDocumentation is true, and both sit between full-width dividers. The documentation
 * click handler is remembered per handleUiEvent, so the same lambda survives recompositions until
 * the callback changes.
 */
internal fun LazyListScope.help(
    navController: NavController,
    uiState: SettingsUiState,
    handleUiEvent: (SettingsEvent) -> Unit
) {
    divider()
    item {
        AppSelectionButton(
            text = stringResource(id = R.string.feedback),
            showTopDivider = false,
            showBottomDivider = false,
            onClick = FaqClick(navController)
        )
    }
    if (uiState.openDocumentation) {
        divider(addTopPadding = true)
        item {
            AppSelectionButton(
                text = stringResource(id = R.string.faq_open_doc),
                showTopDivider = false,
                showBottomDivider = false,
                showArrow = false,
                onClick = remember(handleUiEvent) { EmitEventClick(handleUiEvent) }
            )
        }
    }
    divider()
}

/**
 * Adds five rows. Only the theme row opens a dialog: it sets showThemeDialog through a handler
 * remembered per flag and shows the current nightMode label as its subtitle. The other four rows
 * get handlers built from navController.
 */
internal fun LazyListScope.interfaceCustomization(
    navController: NavController,
    uiState: SettingsUiState,
    showThemeDialog: MutableState<Boolean>
) {
    divider()
    item {
        AppSelectionButton(
            text = stringResource(id = R.string.settings_theme),
            subtitle = stringResource(uiState.nightMode.labelRes),
            showTopDivider = false,
            showBottomDivider = false,
            onClick = remember(showThemeDialog) { SetFlagTrueThird(showThemeDialog) }
        )
    }
    divider(addTopPadding = true)
    item {
        AppSelectionButton(
            text = stringResource(id = R.string.map_settings),
            showTopDivider = false,
            showBottomDivider = false,
            onClick = MapSettingsClick(navController)
        )
    }
    divider(addTopPadding = true)
    item {
        AppSelectionButton(
            text = stringResource(id = R.string.navigation_menu_header_title),
            showTopDivider = false,
            showBottomDivider = false,
            onClick = NavBarSettingsClick(navController)
        )
    }
    divider(addTopPadding = true)
    item {
        AppSelectionButton(
            text = stringResource(id = R.string.unit_view),
            showTopDivider = false,
            showBottomDivider = false,
            onClick = UnitCardConfigClick(navController)
        )
    }
    divider(addTopPadding = true)
    item {
        AppSelectionButton(
            text = stringResource(id = R.string.info_section_settings),
            showTopDivider = false,
            showBottomDivider = false,
            onClick = UnitInfoTabSettingsClick(navController)
        )
    }
    divider()
}

/**
 * Adds a geofence switch showing useGeoFencesAsAddresses and an auto-lock row showing the current
 * label, which sets showAutoLockDialog. A password row is added only when canChangePassword is
 * true. Its inset divider sits inside the same condition, so hiding the row also removes its
 * separator.
 */
internal fun LazyListScope.other(
    navController: NavController,
    uiState: SettingsUiState,
    handleUiEvent: (SettingsEvent) -> Unit,
    showAutoLockDialog: MutableState<Boolean>
) {
    divider()
    item {
        AppSwitch(
            text = stringResource(id = R.string.settings_geofences_as_addresses),
            checked = uiState.useGeoFencesAsAddresses,
            showTopDivider = false,
            showBottomDivider = false,
            onCheckedChange = remember(handleUiEvent) { GeoFencesAddressToggle(handleUiEvent) }
        )
    }
    divider(addTopPadding = true)
    item {
        AppSelectionButton(
            text = stringResource(id = R.string.settings_autolock),
            subtitle = stringResource(uiState.autoLock.labelRes),
            showTopDivider = false,
            showBottomDivider = false,
            onClick = remember(showAutoLockDialog) { SetFlagTrue(showAutoLockDialog) }
        )
    }
    if (uiState.canChangePassword) {
        divider(addTopPadding = true)
        item {
            AppSelectionButton(
                text = stringResource(id = R.string.change_password),
                showTopDivider = false,
                showBottomDivider = false,
                onClick = PasswordChangeClick(navController)
            )
        }
    }
    divider()
}

/**
 * When pushNotificationsAvailable is false, the push switch and the sound row stay in the list but
 * are disabled. The notifications-disabled notice is then added after the closing divider. The
 * sound row opens the ringtone dialog by setting showRingtoneDialog.
 */
internal fun LazyListScope.pushNotifications(
    context: Context,
    uiState: SettingsUiState,
    handleUiEvent: (SettingsEvent) -> Unit,
    showRingtoneDialog: MutableState<Boolean>
) {
    divider()
    item {
        AppSwitch(
            text = stringResource(id = R.string.settings_push_notifications),
            checked = uiState.pushNotificationsEnabled,
            enabled = uiState.pushNotificationsAvailable,
            showTopDivider = false,
            showBottomDivider = false,
            onCheckedChange = PushPermissionToggle(context, handleUiEvent)
        )
    }
    divider(addTopPadding = true)
    item {
        AppSelectionButton(
            text = stringResource(id = R.string.sound),
            subtitle = stringResource(uiState.ringtone.labelRes),
            enabled = uiState.pushNotificationsAvailable,
            showTopDivider = false,
            showBottomDivider = false,
            onClick = remember(showRingtoneDialog) { SetFlagTrueOther(showRingtoneDialog) }
        )
    }
    // When hideHistoryOption is true, the history row and its divider are both skipped. Its
    // checked value repeats that test, so whenever the row is shown, checked simply equals
    // showEventsFromNotificationsInHistory.
    if (!uiState.hideHistoryOption) {
        divider(addTopPadding = true)
        item {
            AppSwitch(
                text = stringResource(id = R.string.display_notifications_in_history),
                checked = !(uiState.hideHistoryOption) && uiState.showEventsFromNotificationsInHistory,
                showTopDivider = false,
                showBottomDivider = false,
                onCheckedChange = remember(handleUiEvent) { HistoryEventsToggle(handleUiEvent) }
            )
        }
    }
    divider()
    if (!uiState.pushNotificationsAvailable) {
        item {
            notificationsDisabledItem()
        }
    }
}

/**
 * Adds a section header item: a gapMedium spacer followed by the title from textRes, which must be
 * a string resource id.
 */
internal fun LazyListScope.textDivider(textRes: Int) {
    item {
        AppSpacerVertical(height = gapMedium)
        SectionTitle(
            text = stringResource(id = textRes)
        )
    }
}

/**
 * Adds the announcements row only when userMessages is not empty. A badge with the count appears
 * only when unreadMessagesCount is above zero; for example, messages with 0 unread show the row
 * without a badge.
 */
internal fun LazyListScope.userMessages(
    navController: NavController,
    uiState: SettingsUiState
) {
    if (uiState.userMessages.isNotEmpty()) {
        item {
            AppSpacerVertical(
                height = paddingSmall
            )
            AppSelectionButton(
                text = stringResource(id = R.string.settings_info_announcements),
                showTopDivider = false,
                showBottomDivider = false,
                showBadge = uiState.unreadMessagesCount > 0,
                badgeCount = uiState.unreadMessagesCount,
                onClick = UserMessagesClick(navController)
            )
        }
    }
}
