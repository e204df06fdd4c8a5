package app.unitinfo

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/** The presenter of the unit card's info tab. */
interface SectionsPresenter : MvpPresenter<InfoSectionsView> {

    /** The user opened the info-section settings. */
    fun onSectionSettingsClicked()

    /** The tab's view is gone: checks whether the section-settings hint is still to be shown. */
    fun refresh()

    /** Loads the unit's sections; the first call shows the locally kept data first. */
    fun loadSections(unitId: Long, localData: Boolean = false)

    /** The user opened the section [name]. */
    fun showMessage(name: String)

    /** Stops following the unit's updates. */
    fun showLoading()

    /** The section-settings hint is shown. */
    fun hideLoading()

    /** Follows the unit's updates while the tab is selected. */
    fun openSection(unitId: Long)

    /**
     * Sets whether the section of [type] is expanded. [expand] is the state to apply, not a toggle
     * of the current one.
     */
    fun setSectionExpanded(type: String, expand: Boolean)

    /** The user closed the section-settings hint: it is not shown again. */
    fun showContent()
}
