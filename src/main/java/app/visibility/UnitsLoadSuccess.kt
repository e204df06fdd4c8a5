/*
 * Success callback for loading unit ids: it reorders items with sortMonitoredFirst, then publishes
 * them with loading off, the ids as the selected set, and an all-selected flag from compareCounts.
 */
package app.visibility

internal class UnitsLoadSuccess(private val viewModel: ContentVisibilityViewModel) : (List<Long>) -> Any {
    override fun invoke(ids: List<Long>): Any = viewModel.run {
        items.value = sortMonitoredFirst(ids, items.value)
        mutableState.value = mutableState.value.copy(
            loading = false,
            shownItems = items.value,
            selectedItems = ids.toSet(),
            areAllUnitsSelected = compareCounts(
                ids.toSet().size,
                items.value.size,
            ),
        )
        Any()
    }
}
