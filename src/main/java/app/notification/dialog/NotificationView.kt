/*
 * Contract the notification fragment implements so the screen can be asked to close.
 */
package app.notification.dialog

import app.appupdate.BaseView

interface NotificationView : BaseView {

    fun dismiss()
}
