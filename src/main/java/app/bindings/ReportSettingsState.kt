/*
 * Holds the report settings screen's choices so they survive recreation: template, object,
 * interval bounds, server time and orientation, plus an idle/ready flag. Setters fill the holder
 * while the screen is in use. saveState writes each value that is set under a key prefixed with
 * the class name, and restoreState reads them back. apply replays everything in one showTemplate
 * call, whose applied flag is true only in the ready state.
 */
package app.bindings

import android.os.Bundle
import app.viewstate.ViewStateHolder
import com.jalberix.bravaro.domain.entities.ServerTime

class ReportSettingsState: ViewStateHolder<ReportSettingsView> {

    companion object {
        private val KEY_TEMPLATES = ReportSettingsState::class.java.name + "KeyTemplates"
        private val KEY_OBJECTS = ReportSettingsState::class.java.name + "KeyObjects"
        private val KEY_INTERVAL_FROM = ReportSettingsState::class.java.name + "KeyIntervalFrom"
        private val KEY_INTERVAL_TO = ReportSettingsState::class.java.name + "KeyIntervalTo"
        private val KEY_STATE = ReportSettingsState::class.java.name + "KeyState"
        private val KEY_SERVER_TIME = ReportSettingsState::class.java.name + "KeyServerTime"
        private val KEY_SERVER_TIME_ZONE = ReportSettingsState::class.java.name + "KeyServerTimeZone"
        private val KEY_ORIENTATION = ReportSettingsState::class.java.name + "KeyOrientation"
    }

    private var template: TemplateModel? = null
    private var item: ItemModel? = null
    private var intervalFrom: Long? = null
    private var intervalTo: Long? = null
    private var serverTime: ServerTime? = null
    private var orientation: OrientationDialog.Companion.Orientation? = null

    /**
     * 0 is idle and 1 is ready, set by setStateIdle and setStateReady; apply does nothing for any
     * other value.
     */
    private var state: Int = 0

    override fun restoreState(bundle: Bundle?): ViewStateHolder<ReportSettingsView>? {
        // A null bundle means there is nothing to restore, so the caller gets null.
        if (bundle == null) return null

        template = bundle.getParcelable(KEY_TEMPLATES)

        item = bundle.getParcelable(KEY_OBJECTS)

        // An absent key restores as null rather than 0. This matches saveState, which writes an
        // interval bound only when it is set.
        intervalFrom = if (bundle.containsKey(KEY_INTERVAL_FROM)) bundle.getLong(KEY_INTERVAL_FROM) else null

        intervalTo = if (bundle.containsKey(KEY_INTERVAL_TO)) bundle.getLong(KEY_INTERVAL_TO) else null

        state = bundle.getInt(KEY_STATE, 0)

        // The saved time is in milliseconds, ServerTime is built from seconds
        bundle.getParcelable<ServerTimeModel>(KEY_SERVER_TIME)?.let {
            // Integer division drops the sub-second part, so a saved 90500 ms becomes 90 s.
            serverTime = ServerTime(it.time / 1000, it.timeZone)
        }

        // A missing orientation restores as LANDSCAPE, so a null orientation comes back as
        // LANDSCAPE; a stored name that matches no constant throws.
        orientation = OrientationDialog.Companion.Orientation.valueOf(bundle.getString(KEY_ORIENTATION) ?: OrientationDialog.Companion.Orientation.LANDSCAPE.name)

        return this
    }

    override fun saveState(out: Bundle) {
        out.putParcelable(KEY_TEMPLATES, template)

        out.putParcelable(KEY_OBJECTS, item)

        // Only a set server time is written; when the key is missing, restoreState leaves
        // serverTime unchanged.
        serverTime?.let { out.putParcelable(KEY_SERVER_TIME, ServerTimeModel(it.timeInMs, it.timeZone)) }

        intervalFrom?.let { out.putLong(KEY_INTERVAL_FROM, it) }

        intervalTo?.let { out.putLong(KEY_INTERVAL_TO, it) }

        out.putInt(KEY_STATE, state)

        orientation?.let { out.putString(KEY_ORIENTATION, it.name) }
    }

    override fun apply(view: ReportSettingsView?, firstAttach: Boolean) {
        when (state) {
            0 -> { view?.showTemplate(template, item, intervalFrom, intervalTo, serverTime, false, orientation) }
            1 -> view?.showTemplate(template, item, intervalFrom, intervalTo, serverTime, true, orientation)
        }
    }

    fun setOrientation(orientation: OrientationDialog.Companion.Orientation?) { this.orientation = orientation }

    fun setIntervalFrom(intervalFrom: Long) { this.intervalFrom = intervalFrom }

    fun setIntervalTo(intervalTo: Long) { this.intervalTo = intervalTo }

    fun setObject(item: ItemModel?) { this.item = item }

    fun setServerTime(serverTime: ServerTime) { this.serverTime = serverTime }

    fun setStateReady() { state = 1 }

    fun setStateIdle() { state = 0 }

    fun setTemplate(template: TemplateModel?) { this.template = template }

}
