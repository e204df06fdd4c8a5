/*
 * Adds each index it is invoked with to the fragment's selected positions. It hides the preview
 * progress bar once their count equals the filtered file count, but only while a view exists.
 */
package app.ui.selection

import app.format.hide

internal class FilePreviewSelectionListener(private val fragment: PelveToFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        addSelectedIndex(index)
    }

    private fun addSelectedIndex(index: Int) {
        fragment.selectedPositions.add(index)
        if (fragment.view != null && fragment.selectedPositions.size == fragment.filteredFiles.size) {
            fragment.binding.filePreviewProgressBar.hide()
        }
    }
}
