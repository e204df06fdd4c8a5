package app.unitinfo

import app.appupdate.BaseView
import app.model.UnitModel
import com.jalberix.bravaro.domain.entities.InfoSectionItem

/** The info tab of the unit card: the unit's sections (custom fields, sensors, counters, ...) in the saved order. */
interface InfoSectionsView : BaseView {

    /** The tab is selected in the card's pager (or no longer). */
    fun setSelected(selected: Boolean)

    /** Loads the sections again. */
    fun onRefresh()

    /** The card's tab adapter tells its pages they are shown under BaseView's name: the shown tab loads its sections. */
    override fun setActive(active: Boolean) {
        setSelected(active)
        if (active) onRefresh()
    }

    /** Shows the hint that points at the section settings. */
    fun showEmpty()

    fun showInfoSections(unit: UnitModel?, sections: List<InfoSectionItem>)

    /** Shows the unit's changed values (counters, profile, parameters, drivers, sensors). */
    fun showVehicle(unitModel: UnitModel)

    /** Shows the unit's hardware (device type) in the connectivity section. */
    fun showTitle(hw: String)
}
