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
        presenter.setUnits(result.units.map {
            ItemModel(it.id, it.name, it.iconUrl, ItemType.UNITS)
        }.sortedByName())

        presenter.setGroups(result.groups.map {
            ItemModel(it.id, it.name, it.iconUrl, ItemType.GROUPS, it.unitIds)
        }.sortedByName())

        presenter.setGeofences(result.geoFenceDomainEntities.map {
            ItemModel(it.id, it.name, it.icon, ItemType.GEOFENCES).also { unit ->
                unit.type = it.type
                unit.resourceId = it.resourceId
            }
        }.sortedByName())

        presenter.setGeofenceGroups(result.geoFencesGroup.map {
            ItemModel(it.geoFencesGroupId, it.name, null, ItemType.GEOFENCES_GROUPS).also { unit ->
                unit.resourceId = it.resourceId
            }
        }.sortedByName())

        presenter.templatesLoader.loadTemplates { either ->
            either.fold(
                {
                    // failure is ignored
                }, { templates ->
                    presenter.setTemplates(templates.toTemplateModels())

                    presenter.coroutineScope.launch {
                        presenter.executionPropertiesLoader.loadFlow().collect { loadEither ->
                            loadEither.fold({
                                // failure is ignored
                            }, {
                                presenter.onExecutionPropertiesLoaded(from, to, silent, it)
                                if (!silent) {
                                    presenter.onResultReceived { view ->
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
