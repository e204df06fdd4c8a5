package groups

internal class ReloadAction(
    private val presenter: GroupsPresenter
) : Function1<Unit, Unit> {

    override fun invoke(p1: Unit) {
        presenter.resubscribeToUnits()
    }
}
