package app.units

internal class UpdateSuccessHandler(
    private val presenter: MonitoringPresenter
) : Function1<Unit, Unit> {

    override fun invoke(result: Unit) = presenter.refreshAfterUpdate()
}
