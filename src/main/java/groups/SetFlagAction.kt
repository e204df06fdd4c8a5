/*
 * Copies the Boolean into the presenter's monitoringEnabled and sets the view's progress
 * visibility to match.
 */
package groups

internal class SetFlagAction(
    private val presenter: GroupsPresenter2
) : (Boolean) -> Unit {

    override fun invoke(progress: Boolean) {
        presenter.monitoringEnabled = progress
        presenter.withView {
            it.setProgressVisible(progress)
        }
    }
}
