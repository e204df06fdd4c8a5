package app.notifications

import androidx.lifecycle.ViewModel

/**
 * Kept by the activity for the notifications screen: how many items are selected for deletion in
 * the shown tab (the delete question asks about one notification or several by it).
 */
class SelectedTabViewModel : ViewModel() {

    private var selectedCount = 0

    fun setSelectedTab(selectedCount: Int) {
        this.selectedCount = selectedCount
    }

    fun getSelectedTab(): Int = selectedCount
}
