/*
 * Builds the settings screen that lists info sections, each with a visibility switch.
 * InfoSectionsScreen asks the view model to load sections and collects its infoSectionsFlow as
 * Compose state. It hands that state to InfoSectionsListContent to fill a LazyColumn. A separate
 * effect listens to the view model's events and leaves the screen on CloseScreen. Each row, drawn
 * by InfoSectionsItem, shows a title resolved from the section's type string and a switch whose
 * change is written into the item and passed to a callback.
 */
package app.settings.infosection

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.appbar.AppBar
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.data.model.InfoSectionType
import com.jalberix.bravaro.domain.entities.InfoSectionItem
import kotlinx.coroutines.flow.collectLatest
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.Dimens

@Composable
fun InfoSectionsScreen(
    navigateBack: () -> Unit,
    viewModel: InfoSectionsViewModelBase,
) {
    // Requests the sections before the flow below is read; the collected value then drives the
    // list.
    viewModel.loadInfoSections()
    val infoSectionsState = viewModel.infoSectionsFlow.collectAsState()

    // The constant key starts this collector once when the screen enters composition and cancels
    // it when the screen leaves; collectLatest drops a handler still running when a newer event
    // arrives.
    LaunchedEffect(true) {
        viewModel.events.collectLatest { event ->
            when (event) {
                // A CloseScreen event takes the same exit as the app bar's navigation click.
                InfoSectionsViewModel.NavigationEvent.CloseScreen -> navigateBack.invoke()
            }
        }
    }

    Scaffold(
        topBar = {
            AppBar(
                title = stringResource(id = R.string.info_section_settings),
                onNavigationClick = {
                    navigateBack.invoke()
                }
            )
        },
        backgroundColor = AppThemeAccessor.colors.background,
        content = { paddingValues ->
            Column(
                Modifier.padding(paddingValues)
            ) {
                // Hint text sits above the list and does not scroll with it.
                Text(
                    text = stringResource(id = R.string.info_section_how_to),
                    color = AppThemeAccessor.colors.onSurfaceVariant,
                    modifier = Modifier.padding(
                        horizontal = Dimens.paddingMedium,
                        vertical = Dimens.paddingSmall
                    ),
                    style = AppTypography.hint
                )

                // The row content comes from InfoSectionsListContent, built from the collected
                // state and the view model.
                LazyColumn(
                    contentPadding = paddingValues,
                    content = InfoSectionsListContent(infoSectionsState, viewModel)
                )
            }
        }
    )
}

/**
 * Draws one section row followed by a full-width divider; the title and switch are pushed to
 * opposite ends by SpaceBetween.
 */
@Composable
internal fun InfoSectionsItem(it: InfoSectionItem, itemChange: (InfoSectionItem) -> Unit) {
    Row(
        Modifier
            .background(AppThemeAccessor.colors.background)
            .fillMaxWidth()
            .padding(horizontal = Dimens.paddingMedium),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title is resolved from the item's type string, so an unknown type throws during
        // composition.
        val text = getSectionTitle(LocalContext.current, it.type)
        Text(
            text = text,
            color = AppThemeAccessor.colors.onSurface,
            textAlign = TextAlign.Start,
            style = AppTypography.body
        )
        // The switch state is seeded from isVisible on the first composition of this row. A toggle
        // updates this state and the item's own isVisible field before the same item is handed to
        // itemChange.
        val isVisibleState = remember { mutableStateOf(it.isVisible) }
        Switch(
            checked = isVisibleState.value,
            onCheckedChange = { isChecked ->
                isVisibleState.value = isChecked
                it.isVisible = isChecked

                itemChange(it)
            },
            colors = SwitchDefaults.colors(
                checkedThumbColor = AppThemeAccessor.colors.primary,
                checkedTrackColor = AppThemeAccessor.colors.primary,
                uncheckedThumbColor = AppThemeAccessor.colors.surface,
                uncheckedTrackColor = AppThemeAccessor.colors.onSurface
            )
        )
    }

    // Divider line below each section row
    Spacer(
        Modifier
            .fillMaxWidth()
            .height(Dimens.dividerHeight)
            .background(AppThemeAccessor.colors.outline)
    )
}

/**
 * Maps a type string through InfoSectionType.fromString to a localized title. Any value not
 * matched by a branch, such as an unrecognized type, ends in IllegalArgumentException.
 */
private fun getSectionTitle(context: Context, type: String): String {
    val infoSectionType = InfoSectionType.fromString(type);
    return when (infoSectionType) {
        InfoSectionType.COUNTERS -> context.getString(R.string.counters)
        InfoSectionType.PROFILE -> context.getString(R.string.profile)
        // PARAMETERS is titled with the message_params string.
        InfoSectionType.PARAMETERS -> context.getString(R.string.message_params)
        InfoSectionType.TRAILERS -> context.getString(R.string.trailers)
        InfoSectionType.DRIVERS -> context.getString(R.string.drivers)
        InfoSectionType.ALTITUDE -> context.getString(R.string.altitude)
        InfoSectionType.SENSORS -> context.getString(R.string.sensors)
        InfoSectionType.SATELLITES -> context.getString(R.string.satellites)
        // HARDWARE is titled with the connectivity_settings string.
        InfoSectionType.HARDWARE -> context.getString(R.string.connectivity_settings)
        InfoSectionType.CUSTOM_FIELDS -> context.getString(R.string.custom_fields)
        else -> throw IllegalArgumentException("type not exist")
    }

}
