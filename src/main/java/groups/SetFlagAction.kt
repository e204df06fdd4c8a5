package groups

internal class SetFlagAction(
    private val presenter: GroupsPresenter
) : (Boolean) -> Unit {

    override fun invoke(progress: Boolean) {
        presenter.setMonitoringEnabled(progress)
        presenter.withView {
            it.setProgressVisible(progress)
        }
    }
}
