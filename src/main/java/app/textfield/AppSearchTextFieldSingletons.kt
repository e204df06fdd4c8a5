/*
 * Holds one shared reference to each search-field slot lambda and to the search preview, so
 * callers reuse those same instances.
 */
package app.textfield

import androidx.compose.runtime.Composable

/* Compose lambda holder (content2..content5). */
internal object AppSearchTextFieldSingletons {
    val content2: @Composable () -> Unit = SearchLabelContent

    val content3: @Composable () -> Unit = SearchLeadingIconContent

    val content4: @Composable () -> Unit = SearchTrailingIconContent

    val content5: @Composable () -> Unit = SearchTextFieldPreview
}
