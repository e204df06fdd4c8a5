/*
 * Lets a presenter tell the view that a description save failed or succeeded.
 */
package app.geofence3

import app.appupdate.BaseView

interface DescriptionView : BaseView {

    fun showError()

    fun showSuccess()
}
