/*
 * View contract adding one callback for updated camera settings.
 */
package app.videosettings

import app.appupdate.BaseView

interface VideoSettingsView : BaseView {
    fun onSettingsUpdated()
}
