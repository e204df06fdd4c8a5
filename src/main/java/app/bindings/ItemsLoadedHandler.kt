/*
 * Turns the loaded report items into sorted ItemModel lists on the presenter, then chains two
 * further loads: first the templates, then the saved execution properties. Any failure along the
 * way only hides the progress indicator, and only when not silent. A success passes the from, to
 * and silent values captured at construction, unchanged, into restoreExecutionProperties before
 * hiding progress.
 */
package app.bindings

import app.core.sortedByName
import app.mapper2.toTemplateModels
import com.jalberix.bravaro.domain.entities.reports.ItemsForReports
import kotlinx.coroutines.launch

internal class ItemsLoadedHandler(
    private val presenter: ReportPresenter,
    private val from: Long?,
    private val to: Long?,
    private val silent: Boolean
) : (ItemsForReports) -> Unit {
    override fun invoke(result: ItemsForReports) {
        presenter.units = (result.units.map {
            ItemModel(it.id, it.name, it.iconUrl, ItemType2.UNITS)
        }.sortedByName())

        // Groups also pass their unitIds as a fifth argument, which the other item kinds do not.
        presenter.groups = (result.groups.map {
            ItemModel(it.id, it.name, it.iconUrl, ItemType2.GROUPS, it.unitIds)
        }.sortedByName())

        // Geofences copy type and resourceId onto the model after it is built.
        presenter.geofences = (result.geoFenceDomainEntities.map {
            ItemModel(it.id, it.name, it.icon, ItemType2.GEOFENCES).also { unit ->
                unit.type = it.type
                unit.resourceId = it.resourceId
            }
        }.sortedByName())

        presenter.geofenceGroups = (result.geoFencesGroup.map {
            // Geofence groups have no icon, so null is passed and only resourceId is copied.
            ItemModel(it.geoFencesGroupId, it.name, null, ItemType2.GEOFENCES_GROUPS).also { unit ->
                unit.resourceId = it.resourceId
            }
        }.sortedByName())

        // The template load starts only after all four item lists have been assigned on the
        // presenter.
        presenter.getTemplates.execute { either ->
            either.fold(
                {
                    // on failure only the progress indicator is hidden
                    if (!silent) {
                        presenter.withView { view ->
                            view.hideProgress()
                        }
                    }
                }, { templates ->
                    presenter.templates = templates.toTemplateModels()

                    presenter.coroutineScope.launch {
                        // collect runs once for every value the flow emits, so each successful
                        // emission calls restoreExecutionProperties and hides progress again.
                        presenter.getReportExecutionProperties.loadExecutionProperties().collect { loadEither ->
                            loadEither.fold({
                                // on failure only the progress indicator is hidden
                                if (!silent) {
                                    presenter.withView { view ->
                                        view.hideProgress()
                                    }
                                }
                            }, {
                                presenter.restoreExecutionProperties(from, to, silent, it)
                                if (!silent) {
                                    presenter.withView { view ->
                                        view.hideProgress()
                                    }
                                }
                            })
                        }
                    }
                }
            )
        }
    }
}
