/*
 * Keeps the monitoring tab index across state saves in a Bundle, under a key built from the class
 * name. restoreState returns null for a missing bundle and otherwise reads the index, defaulting
 * to 0; apply scrolls the view to that index.
 */
package app.monitoring

import android.os.Bundle
import app.viewstate.ViewStateHolder

class MonitoringTabState : ViewStateHolder<MonitoringView> {

    companion object {
        private val bundleKey = MonitoringTabState::class.java.name + "KeyTab"
    }

    private var tabIndex: Int = 0

    override fun restoreState(bundle: Bundle?): ViewStateHolder<MonitoringView>? {
        if (bundle == null) return null
        tabIndex = bundle.getInt(bundleKey, 0)
        return this
    }

    override fun saveState(out: Bundle) {
        out.putInt(bundleKey, tabIndex)
    }

    override fun apply(view: MonitoringView?, skipTabSelect: Boolean) {
        view?.scrollToTab(tabIndex)
    }

    fun setTabIndex(index: Int) {
        tabIndex = index
    }
}
