/*
 * View contract that lets the presenter show or hide the create-template button.
 */
package app.notifications

import app.appupdate.BaseView

interface NotificationsView : BaseView {
    fun setTemplateButtonVisible(visible: Boolean)
}
