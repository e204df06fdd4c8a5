/*
 * Passes each typed name prefix to the fragment's presenter, first as the filter name and then as
 * the applied name, and then hands it to the view's showError.
 */
package notifications

internal class NameInputHandler(private val v: NotificationHistoryFragment) : (String) -> Unit {

    override fun invoke(prefix: String) {
        onNameChanged(prefix)
    }

    private fun onNameChanged(prefix: String) {
        (v.presenter as NotificationsContract.Presenter).setFilterName(prefix)
        (v.presenter as NotificationsContract.Presenter).applyName(prefix)
        v.showError(prefix)
    }
}
