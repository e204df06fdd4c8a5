package welmerix

import app.appupdate.BaseView
import app.model.UnitModel

interface WelmeRixView : BaseView {
    fun showUnits(units: List<UnitModel>)
    fun setLoading(loading: Boolean)
}
