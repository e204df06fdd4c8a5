/*
 * Lays out all of a unit's geo fence chips in a flow row, which moves chips onto a new line when
 * the width runs out, so a long list stays fully visible.
 */
package app.unitcard.component

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.Dimens
import com.jalberix.bravaro.domain.entities.GeoFence

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun GeoFenceWidgetRow(geoFences: List<GeoFence>, modifier: Modifier = Modifier) {
    FlowRow(
        modifier = modifier,
        maxItemsInEachRow = Int.MAX_VALUE, // Allow unlimited items in each row
    ) {
        // Each fence becomes one chip, and a null colour becomes Color.Unspecified. Padding of the
        // border width on the end and bottom spaces the chips apart both along a line and between
        // wrapped lines.
        geoFences.forEach { geoFence ->
            GeoFenceWidget(
                color = geoFence.color?.let { Color(it) } ?: Color.Unspecified,
                geoFenceName = geoFence.name,
                modifier = Modifier.padding(
                    PaddingValues(
                        end = Dimens.borderWidth,
                        bottom = Dimens.borderWidth
                    )
                )
            )
        }
    }
}
