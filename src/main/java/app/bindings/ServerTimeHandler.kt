/*
 * Shows the server time on the view and shows progress unless silent. It then starts loading
 * report items with the stored from/to range, all inside the withView block.
 */
package app.bindings

import com.jalberix.bravaro.domain.entities.ServerTime

internal class ServerTimeHandler(
    private val presenter: ReportPresenter,
    private val silent: Boolean,
    private val from: Long?,
    private val to: Long?
) : (ServerTime) -> Unit {

    override fun invoke(p1: ServerTime) {
        presenter.withView {
            it.showServerTime(p1)

            if (!silent) {
                it.showProgress()
            }

            presenter.loadItemsForReport(from, to, silent)
        }
    }
}
