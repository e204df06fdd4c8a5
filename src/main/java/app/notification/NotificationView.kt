/*
 * Adds onReady to BaseView; NotificationViewState.apply calls it.
 */
package app.notification

import app.appupdate.BaseView

interface NotificationView : BaseView {

    fun onReady()
}
