/*
 * Immutable screen state: search text, listed parameter names, current selection and a loading
 * flag.
 */
package app.parameters

data class ParamInMessageSelectionUiState(
    val searchText: String = "",
    private val loading: Boolean = false,
    val shownParameters: List<String> = emptyList(),
    val selectedParameter: String = ""
) {
    val isLoading: Boolean get() = loading
}
