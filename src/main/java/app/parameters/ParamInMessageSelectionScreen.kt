/*
 * Shows a searchable list of parameter names and returns the user's choice through
 * onParameterSelected. The state comes from the stateFlow of ParametersViewModel. The screen sends
 * Init once and sends SearchChanged on every edit or clear, then renders searchText,
 * shownParameters and the loading flag from the new state. A choice is made either by tapping a
 * list item or by pressing back. Back prefers the typed text, then selectedParameter, then an
 * empty string. Typed text that contains a space puts the field in error and is not passed on.
 */
package app.parameters

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.notification.type2.ItemParameter
import app.textfield.AppTextField
import app.theme.AppTypography
import app.theme.AppThemeAccessor
import app.theme.Dimens
import app.ui.appbar.AppBar
import app.ui.component.EmptyListHintBox
import indicator.AppCircularProgressIndicator
import spacers.AppSpacerVertical
import com.gpstrackingstore.trackhawkgps.R

@Composable
fun ParamInMessageSelectionScreen(
    viewModel: ParametersViewModel,
    onParameterSelected: (String) -> Unit,
    onHideKeyBoard: () -> Unit,
) {
    val uiState by viewModel.stateFlow.collectAsState()
    val scaffoldState = rememberScaffoldState()
    // Error flag for the text field, where true means no error. It starts true and becomes false
    // only when back is pressed with invalid typed text. Any edit or clear sets it back to true.
    val hasSelected = remember { mutableStateOf(true) }

    // Keyed on Unit, so Init is sent once when the screen enters composition and not again on
    // recomposition.
    LaunchedEffect(key1 = Unit, block = {
        viewModel.onUiEvent(ParamInMessageSelectionEvent.Init)
    })

    // Hides the keyboard as soon as the list starts scrolling.
    val scrollModifier = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Runs before the list consumes each scroll delta, so it can fire many times
                // during one drag.
                onHideKeyBoard()
                // Consuming nothing leaves the whole delta to the list, so the list scrolls as if
                // the connection were absent.
                return Offset.Zero
            }
        }
    }

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppBar(
                title = stringResource(R.string.parameter),
                showNavigationIcon = true,
                navigationIconEnabled = true,
                elevation = 0.dp,
                onBackClick = {
                    val searchText = uiState.searchText
                    val selectedParameter = uiState.selectedParameter
                    if (searchText.isNotEmpty())
                        if (searchText.isBlank() || searchText.contains(" ")) {
                            // Typed text with whitespace blocks the result: the field shows an
                            // error and onParameterSelected is not called. For example, "max
                            // speed" stays on screen, while "speed" takes the next branch and is
                            // returned unchanged.
                            hasSelected.value = false
                        } else {
                            onParameterSelected(searchText)
                        }
                    else if (selectedParameter.isNotEmpty())
                        onParameterSelected(selectedParameter)
                    else
                        onParameterSelected("")
                },
                )
        },
        backgroundColor = AppThemeAccessor.colors.background, content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .background(AppThemeAccessor.colors.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                AppSpacerVertical(height = Dimens.gapLarge)

                // Edits only go to the view model. The field shows uiState.searchText, so the
                // visible text changes once the new state is collected.
                AppTextField(
                    value = uiState.searchText,
                    onValueChange = { filter: String ->
                        hasSelected.value = true
                        viewModel.onUiEvent(ParamInMessageSelectionEvent.SearchChanged(filter))
                    },
                    label = stringResource(R.string.enter_parameter_name),
                    isError = !hasSelected.value,
                ) {
                    // This trailing action empties the search text and clears the error.
                    hasSelected.value = true
                    viewModel.onUiEvent(ParamInMessageSelectionEvent.SearchChanged(""))
                }

                // The recommendation header and its gap appear only when there is at least one
                // parameter to list.
                if (uiState.shownParameters.isNotEmpty()) {
                    Text(
                        modifier = Modifier.padding(
                            start = Dimens.paddingMedium, end = Dimens.paddingMedium
                        ),
                        text = stringResource(R.string.recomendation_parameters),
                        color = AppThemeAccessor.colors.onSurface,
                        fontWeight = FontWeight.Medium,
                        style = AppTypography.body,
                    )

                    AppSpacerVertical(height = Dimens.gapMedium)
                }

                LazyColumn(
                    modifier = Modifier.nestedScroll(scrollModifier)
                ) {
                    // Tapping an item applies no whitespace check, unlike the back button. The
                    // keyboard is hidden before the name is passed on.
                    items(
                        items = uiState.shownParameters)
                    { parameter ->
                        ItemParameter(
                            itemParameter = parameter,
                            state = uiState,
                            onClick = {
                                onHideKeyBoard()
                                onParameterSelected(parameter)
                            }
                        )
                    }
                }
            }
            if (uiState.isLoading) {
                // The spinner takes precedence. The empty-list hint appears only when loading is
                // false and shownParameters is empty.
                AppCircularProgressIndicator()
            } else if (uiState.shownParameters.isEmpty()) {
                EmptyListHintBox(
                    hint = stringResource(R.string.no_parameters_in_list)
                )
            }
        })
}
