package app.visibility

internal class UnitsLoadSuccess(private val viewModel: ContentVisibilityViewModel) : (List<Long>) -> Any {
    override fun invoke(ids: List<Long>): Any = viewModel.run {
        items.value = callSortMonitoredFirst(ids, items.value)
        mutableState.value = mutableState.value.copy(
            loading = false,
            shownItems = items.value,
            selectedItems = ids.toSet(),
            areAllUnitsSelected = computeSelectionState(
                ids.toSet().size,
                items.value.size,
            ),
        )
        Any()
    }
}
