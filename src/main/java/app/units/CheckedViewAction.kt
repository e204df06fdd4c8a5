/*
 * Stores the checked flag on the presenter, then sets the view's progress visibility to match it.
 */
package app.units

internal class CheckedViewAction(
    private val presenter: MonitoringPresenter
) : Function1<Boolean, Unit> {

    override fun invoke(checked: Boolean) = presenter.storeChecked(checked).run {
        presenter.withView { it.setProgressVisible(checked) }
    }
}
