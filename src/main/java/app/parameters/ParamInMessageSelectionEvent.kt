/*
 * Events of the parameter selection: start, or new search text.
 */
package app.parameters

sealed interface ParamInMessageSelectionEvent {

    object Init : ParamInMessageSelectionEvent

    data class SearchChanged(val searchText: String) : ParamInMessageSelectionEvent
}
