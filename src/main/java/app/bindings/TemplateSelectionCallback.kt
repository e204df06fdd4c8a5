/*
 * Picks, from the loaded templates, the one matching the preselected template by id and resourceId
 * and stores its model as the presenter's filter. It then starts the use case for that filter's
 * item type, with a result handler bound to the same presenter. No match or an unhandled item type
 * loads nothing.
 */
package app.bindings

import app.mapper2.toTemplateModel
import com.jalberix.bravaro.domain.entities.reports.Template

internal class TemplateSelectionCallback(
    private val presenter: UnitBindingsPresenter,
    private val template: TemplateModel?
) : Function1<List<Template>, Unit> {

    override fun invoke(tList: List<Template>) {
        // With a null template no element matches, so the filter is cleared to null.
        val aTemplate = tList.firstOrNull {
            template != null && template.id == it.id && template.resourceId == it.resourceId
        }
        presenter.filter = aTemplate?.toTemplateModel()
        // Load the items that can be bound for the selected template's item type
        when (presenter.filter?.itemType) {
            // Only the units use case is first configured with the filter's existing unit and
            // group bindings.
            ItemType2.UNITS -> presenter.unitsForBindingsUseCase
                .configure(presenter.filter?.unitBindings, presenter.filter?.groupsBindings)
                .execute(UnitsResultHandler(presenter))
            ItemType2.GROUPS -> presenter.groupsAndUnitsUseCase
                .execute(GroupsAndUnitsResultHandler(presenter))
            ItemType2.GEOFENCES -> presenter.geoFencesUseCase
                .execute(GeoFencesResultHandler(presenter))
            ItemType2.GEOFENCES_GROUPS -> presenter.geoFencesGroupsUseCase
                .execute(GeoFencesGroupsResultHandler((presenter)))
            else -> {}
        }
    }
}
