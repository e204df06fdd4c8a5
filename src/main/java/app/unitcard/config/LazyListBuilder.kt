/*
 * Builds the lazy list of a configuration screen from one UI state: an indicators section with a
 * title and a switch per shown indicator, an optional too-many-units notice, then a sensors
 * section. Each toggle sends a UnitCardAction through onUpdate. A sensor selection past the cap
 * sends nothing and instead sets tooManySensorsHint for two seconds using the given scope.
 */
package app.unitcard.config

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import unitcard.UnitCardAction
import unitcard.UnitCardConfigurationUiState

/**
 * Being a (LazyListScope) -> Unit, an instance can be passed straight in as list content; state is
 * a fixed val, so a new state needs a new builder.
 */
internal class LazyListBuilder(
    private val state: UnitCardConfigurationUiState,
    private val onUpdate: (action: UnitCardAction) -> Unit,
    private val tooManySensorsHint: MutableState<Boolean>,
    private val scope: CoroutineScope
) : (LazyListScope) -> Unit {
    //#region invoke
    override fun invoke(lazyColumn: LazyListScope) {
      state.shownIndicators.let { items ->
        if (items.isNotEmpty()) {
          lazyColumn.item {
            UnitCardComposables.indicatorsTitle(this)
          }
          lazyColumn.items(
            items = items
          ) { item ->
            val toggler = remember(item, onUpdate) {
              SwitchToggleHandler(item, onUpdate)
            }
            IndicatorAndSensorSwitchEntry(
              title = item.name,
              checked = state.selectedIndicatorTypes.contains(
                item.type
              ),
              onCheckedChange = toggler
            )
          }
        }
      }

      if (state.tooManyUnits) {
        lazyColumn.item {
          UnitCardComposables.tooManySensors(this)
        }
      }

      state.shownSensors.let { items ->
        if (items.isNotEmpty()) {
          lazyColumn.item {
            UnitCardComposables.sensorsTitle(this)
          }
          lazyColumn.items(
            items = items
          ) { item ->
            IndicatorAndSensorSwitchEntry(
              title = item.name,
              checked = state.selectedSensors.contains(item),
              onCheckedChange = { checked ->
                // Selecting beyond 10 sensors only shows a temporary hint
                val isBlocked = checked && state.selectedSensors.size == 10
                if (isBlocked) {
                  // Checking the flag first stops repeated blocked taps from launching extra reset
                  // coroutines; taps at 0s and 1s still clear the hint at 2s.
                  if (!tooManySensorsHint.value) {
                    tooManySensorsHint.value = true
                    scope.launch {
                      delay(2.seconds)
                      tooManySensorsHint.value = false
                    }
                  }
                } else {
                  // Unchecking never meets the cap, so every deselection reaches onUpdate.
                  onUpdate(
                    if (checked) {
                      UnitCardAction.SelectSensor(item)
                    } else {
                      UnitCardAction.UnselectSensor(item)
                    }
                  )
                }
              }
            )
          }
        }
      }
    }
    //#endregion
  }
