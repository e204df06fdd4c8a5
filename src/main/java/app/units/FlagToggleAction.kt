/*
 * Shows the view's empty state when enabled is true; false leaves the view unchanged.
 */
package app.units

internal class FlagToggleAction(
    private val presenter: MonitoringPresenter
) : Function1<Boolean, Unit> {

    override fun invoke(enabled: Boolean) = presenter.withView { view ->
        if (enabled) {
            view.showEmptyState()
        }
    }
}
