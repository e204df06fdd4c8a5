/*
 * Ignores the result and asks the presenter to load or refresh units.
 */
package app.units

internal class UpdateSuccessHandler(
    private val presenter: MonitoringPresenter
) : Function1<Any, Unit> {

    override fun invoke(result: Any) = presenter.loadOrRefreshUnits()
}
