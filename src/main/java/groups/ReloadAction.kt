/*
 * Ignores its argument and makes the presenter subscribe to units again.
 */
package groups

internal class ReloadAction(
    private val presenter: GroupsPresenter2
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        presenter.subscribeToUnits()
    }
}
