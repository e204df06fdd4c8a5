/*
 * Success callback for loading group ids: it moves the view model's items whose id is in the list
 * to the front, then publishes those items and the selection into state.
 */
package app.visibility

internal class GroupsLoadSuccess(private val viewModel: ContentVisibilityViewModel) : (List<Long>) -> Any {
    override fun invoke(ids: List<Long>): Any =
        ids.let {
            viewModel.run {
                // Sorting by checked first
                items.value = items.value.let { value ->
                    mutableListOf<UnitItem>().apply {
                        addAll(
                            value.filter { units ->
                                it.contains(units.id)
                            }
                        )

                        // This second pass keeps the remaining items in their old order, and each
                        // item passes exactly one of the two filters; for example, ids [3] over
                        // items 1, 2, 3 gives 3, 1, 2.
                        addAll(
                            value.filter { units ->
                                !it.contains(units.id)
                            }
                        )
                    }
                }
                mutableState.value = mutableState.value.copy(
                    loading = false,
                    shownItems = items.value,
                    selectedItems = it.toSet(),
                    areAllUnitsSelected = compareCounts(
                        it.toSet().size,
                        items.value.size,
                    ),
                )
                Any()
            }
        }
}
