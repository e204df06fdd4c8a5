package app.monitoring

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * The tab indexes it gets are the monitoring tab positions: 0 for units, 1 for groups.
 */
interface MonitoringPresenter : MvpPresenter<MonitoringView> {

    /** Loads the page last chosen in this session and selects it on the view. */
    fun restoreSelectedTab()

    /** Opens the choice of monitored units (true) or groups (false). */
    fun setSelectionMode(enabled: Boolean)

    /** Tracks the unit list screen. */
    fun flush()

    /** Saves [index] as the chosen page. */
    fun onTabSelected(index: Int)

    /** Opens the unit card's field configuration. */
    fun onConfigureUnitsRequested()

    fun trackScreen(name: String)
}
