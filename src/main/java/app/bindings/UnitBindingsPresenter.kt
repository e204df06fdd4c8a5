/*
 * Loads the items that can be bound to a report template and hands them to an attached
 * ObjectListView. showBindings first loads all templates and finds the one whose id matches the
 * request. It then starts one loader, chosen by the requested item type and, for groups or units,
 * by the template's own item type. Each loader's callback goes to one handle method. That method
 * folds the Either: a failure shows the empty state, and a success is mapped to ItemModel entries,
 * narrowed by the bindings in `filter`, de-duplicated, sorted by name and shown.
 */
package app.bindings

import app.core.Either
import app.core.NaturalOrderComparator
import password.PasswordChangeResult as Failure
import app.geofence.usecase.GeoFencesGroupsLoader
import app.geofence.usecase.GeoFencesLoader
import app.interactor.GetReportsUseCase
import app.mapper2.toGroupModel
import app.model.toGeoFence
import app.appupdate.BasePresenter
import app.reports.usecase.ReportTemplatesUseCase
import app.reports.usecase.ReportUnitsSelector
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.SimpleUnit
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import com.jalberix.bravaro.domain.entities.reports.ItemType

class UnitBindingsPresenter(
    private val getUnitsForBindings: ReportUnitsSelector,
    private val getGroupsAndUnits: GetReportsUseCase,
    private val getTemplates: ReportTemplatesUseCase,
    private val getGeoFencesGroups: GeoFencesGroupsLoader,
    private val getGeoFences: GeoFencesLoader
) : BasePresenter<ObjectListView>(), BindingsView {

    /**
     * Only the group and geofence handlers read this, and they read it when their results arrive.
     * showBindings never assigns it, so it must be set beforehand. A null value, or null bindings
     * inside it, means no narrowing.
     */
    var filter: TemplateModel? = null

    override fun showBindings(
        filterModel: TemplateModel,
        item: ItemModel?
    ) {
        // The failure branch is empty, so when templates fail to load, no loader runs and the view
        // gets no call at all.
        getTemplates.execute { templs -> templs.fold({ }) { templates ->
            val template = templates.firstOrNull { template ->
                template.id == filterModel.id
            }
            // The geofence branches do not depend on `template`. A missing template only matters
            // for GROUPS and UNITS.
            when (filterModel.itemType) {
                ItemType2.GROUPS, ItemType2.UNITS -> {
                    // GROUPS and UNITS requests are treated alike here; the template's type
                    // decides. If no template id matched, `template` is null and the else branch
                    // loads nothing.
                    when (template?.itemType) {
                        ItemType.UNITS -> {
                            // Unit narrowing happens inside the selector through configure, which
                            // receives both the unit and group bindings. For that reason
                            // handleUnitsResult applies no filter of its own.
                            getUnitsForBindings.configure(filterModel.unitBindings, filterModel.groupsBindings).execute { either ->
                                handleUnitsResult(either)
                            } // get units bindings
                        }
                        ItemType.GROUPS -> {
                            getGroupsAndUnits.execute { execResult ->
                                handleGroupsAndUnitsResult(execResult)
                            }
                        }
                        else -> {
                        }
                    }
                }
                ItemType2.GEOFENCES -> getGeoFences.execute { resource -> handleGeoFencesResult(resource) }
                ItemType2.GEOFENCES_GROUPS -> getGeoFencesGroups.execute { resource -> handleGeoFencesGroupsResult(resource) }
                else -> {
                }
            }
        }}

    }

    internal fun handleUnitsResult(result: Either<Failure, List<SimpleUnit>>) {
        // Units keep the order the selector returned and are neither sorted nor de-duplicated.
        result.fold({ this.dispatch { it.showEmpty() } }, {
            this.dispatch { dispatch ->
                val units = it.map { unit ->
                    ItemModel(
                        unit.id,
                        unit.name,
                        unit.iconUrl,
                        ItemType2.UNITS
                    )
                }
                dispatch.showObjects(units)
            }
        })
    }

    internal fun handleGroupsAndUnitsResult(
        result: Either<Failure, Pair<List<Group>, List<SimpleUnit>>>
    ) {
        result.fold({ this.dispatch { it.showEmpty() } }, { groupsAndUnits ->
            this.dispatch {
                // For example, bindings [5, 9] with groups 1, 5 and 7 keep only group 5. Bindings
                // [42] match nothing, so all three groups are kept.
                val filteredGroups = filter?.groupsBindings
                    ?.let { bindings -> groupsAndUnits.first.filter { group -> bindings.contains(group.id) } }
                // without matching bindings all groups are shown
                val grps = if (filteredGroups.isNullOrEmpty()) groupsAndUnits.first else filteredGroups
                // distinct relies on ItemModel equality after conversion, and the sort happens
                // only after duplicates are removed.
                val groups = grps.map { group -> ItemModel.fromGroup(group.toGroupModel()) }
                    .distinct()
                    .sortedWith { o1, o2 -> NaturalOrderComparator().compare(o1.name, o2.name) }.toMutableList()
                // Units are appended after the sorted groups, in loader order. They are not
                // filtered by the group bindings.
                val units = groupsAndUnits.second.map { unit ->
                    ItemModel(
                        unit.id,
                        unit.name,
                        unit.iconUrl,
                        ItemType2.UNITS
                    )
                }
                groups.addAll(units)
                it.showObjects(groups)
            }
        })
    }

    internal fun handleGeoFencesResult(
        result: Either<Failure, List<GeoFenceDomainEntity>>
    ) {
        // groupsBindings are matched against the plain geofence id first.
        result.fold({ this.dispatch { it.showEmpty() } }, { geoFences ->
            this.dispatch { view ->
                val filteredFences = filter?.groupsBindings
                    ?.let { bindings -> geoFences.filter { fence -> bindings.contains(fence.id) } }
                // falls back to the "resourceId_id" bindings, then to all geofences
                val fences = if (filteredFences.isNullOrEmpty()) {
                    // Keys take the form resourceId_id, so resource 3 with fence 17 gives "3_17".
                    // The ?: only covers a null geoFencesBinding. A non-null binding that matches
                    // nothing yields an empty list.
                    filter?.geoFencesBinding?.let { bindings ->
                        geoFences.filter { fence -> bindings.contains("${fence.resourceId}_${fence.id}") }
                    } ?: geoFences
                } else {
                    filteredFences
                }
                // Geofences are converted through toGeoFence before becoming ItemModel entries,
                // then de-duplicated and sorted by name.
                val fenceItems = fences.map { geoFence ->
                    ItemModel.fromGeofence(geoFence.toGeoFence())
                }.distinct().sortedWith(GeoFenceNameComparator)
                view.showObjects(fenceItems)
            }
        })
    }

    internal fun handleGeoFencesGroupsResult(
        result: Either<Failure, List<GeoFencesGroup>>
    ) {
        result.fold({ this.dispatch { it.showEmpty() } }, { geoFencesGroups ->
            this.dispatch { view ->
                val filteredGroups = filter?.groupsBindings
                    ?.let { bindings -> geoFencesGroups.filter { fence -> bindings.contains(fence.geoFencesGroupId) } }
                // falls back to the "resourceId_groupId" bindings, then to all groups
                val groups = if (filteredGroups.isNullOrEmpty()) {
                    // Keys take the form resourceId_groupId, so resource 3 with group 8 gives
                    // "3_8". As with geofences, all groups are used only when
                    // geoFencesGroupBinding is null.
                    filter?.geoFencesGroupBinding?.let { bindings ->
                        geoFencesGroups.filter { geoFence -> bindings.contains("${geoFence.resourceId}_${geoFence.geoFencesGroupId}") }
                    } ?: geoFencesGroups
                } else {
                    filteredGroups
                }
                // Groups are wrapped directly as ItemModel entries, then de-duplicated and sorted
                // by name.
                val groupsItems = groups.map {
                    ItemModel.fromGeofencesGroup(it)
                }.distinct().sortedWith(GeoFencesGroupNameComparator)
                view.showObjects(groupsItems)
            }
        })
    }

    // The use cases by the names the template-selection handler (TemplateSelectionCallback) reaches them
    internal val unitsForBindingsUseCase get() = getUnitsForBindings
    internal val groupsAndUnitsUseCase get() = getGroupsAndUnits
    internal val geoFencesUseCase get() = getGeoFences
    internal val geoFencesGroupsUseCase get() = getGeoFencesGroups

    /** Runs [action] on the list view if one is attached. */
    private fun dispatch(action: (ObjectListView) -> Unit) {
        withView { view -> action(view) }
    }

    /**
     * Compares by name with a new NaturalOrderComparator for each comparison. It is used for
     * geofence-group lists.
     */
    private object GeoFencesGroupNameComparator : Comparator<ItemModel> {
        override fun compare(lItem: ItemModel, rItem: ItemModel): Int {
            return NaturalOrderComparator().compare(lItem.name, rItem.name)
        }
    }

    /**
     * The same name ordering as the groups comparator, used for the geofence list.
     */
    private object GeoFenceNameComparator : Comparator<ItemModel> {
        override fun compare(lItem: ItemModel, rItem: ItemModel): Int {
            return NaturalOrderComparator().compare(lItem.name, rItem.name)
        }
    }
}
