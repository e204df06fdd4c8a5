/*
 * When given true, asks the presenter's view to refresh; false does nothing.
 */
package groups

internal class ViewFlagAction(
    private val presenter: GroupsPresenter2
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        presenter.withView { view ->
            if (p1) {
                view.onRefresh()
            }
        }
    }
}
