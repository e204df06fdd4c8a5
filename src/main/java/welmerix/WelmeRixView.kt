/*
 * Calls the presenter makes on the fragment: show units and toggle loading.
 */
package welmerix

import app.appupdate.BaseView
import app.model.UnitModel

interface WelmeRixView : BaseView {
    fun showUnits(units: List<UnitModel>)
    override fun setLoading(loading: Boolean)
}
