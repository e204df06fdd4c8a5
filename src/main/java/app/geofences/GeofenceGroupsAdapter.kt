/*
 * Feeds an expandable list of geofence groups and their geofences, and filters the groups by name.
 * setItems keeps the full list in allGroups; with no filter text it shows that list directly, and
 * otherwise it reruns the filter. The filter matches group names without regard to case. It
 * publishes the matches through submitGroups, which hands them to the base adapter without
 * touching allGroups, and then reports the visible count through onPositionChanged. View holders
 * read the selected row, the access map, the selectAll flag and the listener from here at click
 * time.
 */
package app.geofences

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import app.binding.GeofenceItemBinding2
import app.binding.ItemGeofencesGroupBinding
import app.model.GeoFenceWithVisibleState

import ui.expandable.GroupAdapter

class GeofenceGroupsAdapter :
    GroupAdapter<GeoFencesGroupModel, GeoFenceWithVisibleState, GeofenceGroupViewHolder, GeofenceViewHolder>(), Filterable {

    /**
     * Passed to the group menu by each group row when that menu is opened.
     */
    var selectAll: Boolean = false
    /**
     * Keyed by a group's resourceId; a missing key is read as false.
     */
    var accessMap: Map<Long, Boolean> = mutableMapOf()
    /**
     * Called with the number of visible groups each time a filter result is published.
     */
    var onPositionChanged: (Int) -> Unit = {}
    /**
     * The last filter constraint; while it is non-empty, setItems refilters instead of showing
     * every group.
     */
    private var filterText: CharSequence? = null
    private var allGroups: List<GeoFencesGroupModel> = emptyList()
    private var visibleGroups: List<GeoFencesGroupModel> = emptyList()
    /**
     * Adapter position of the selected row, or -1 when no row is selected.
     */
    var selectedPosition: Int = -1

    var listener: GeofenceGroupListener? = null


    private val filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            filterText = constraint
            val results = FilterResults()
            // A null or empty constraint shows every group.
            if (constraint.isNullOrEmpty()) {
                results.values = allGroups
                results.count = allGroups.size
            } else {
                val filterResult = mutableListOf<GeoFencesGroupModel>()
                allGroups.forEach { group ->
                    val groupName = group.name.lowercase()
                    val filterText = constraint.toString().lowercase()
                    if (groupName.contains(filterText)) {
                        filterResult.add(group)
                    }
                }
                results.values = filterResult
                results.count = filterResult.size
            }
            return results
        }


        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // Any result that is not a non-empty list whose first element is a group becomes an
            // empty list.
            visibleGroups = if (filterResults.values is List<*>) {
                val items = filterResults.values as List<*>
                if (items.isNotEmpty() && items[0] is GeoFencesGroupModel) items as List<GeoFencesGroupModel> else emptyList()
            } else {
                emptyList()
            }

            // Goes straight to the base adapter, so allGroups keeps the unfiltered list.
            submitGroups(visibleGroups)
            onPositionChanged(visibleGroups.size)
        }

    }

    private fun submitGroups(groups: List<GeoFencesGroupModel>) {
        super.setItems(groups, true)
    }

    /**
     * Filter.filter runs asynchronously, so while a filter is active the shown list changes only
     * once publishResults runs.
     */
    override fun setItems(items: List<GeoFencesGroupModel>, animate: Boolean) {
        allGroups = items
        if (filterText.isNullOrEmpty()) {
            visibleGroups = items
            super.setItems(items, animate)
        } else {
            filter.filter(filterText)
        }
    }

    override fun getFilter(): Filter {
        return filter
    }

    override fun createChildViewHolder(childViewGroup: ViewGroup, viewType: Int): GeofenceViewHolder {
        val binding = GeofenceItemBinding2.inflate(LayoutInflater.from(childViewGroup.context), childViewGroup, false)
        return GeofenceViewHolder(this, binding)
    }

    override fun createGroupViewHolder(parentViewGroup: ViewGroup, viewType: Int): GeofenceGroupViewHolder {
        val binding = ItemGeofencesGroupBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        return GeofenceGroupViewHolder(this, binding)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 2 builds a group row directly; every other type goes to the base adapter.
        return if (viewType == 2) {
            GeofenceGroupViewHolder(this, ItemGeofencesGroupBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
        } else {
            super.onCreateViewHolder(viewGroup, viewType)
        }
    }

    interface GeofenceGroupListener {
        fun onChildShow(child: GeoFenceWithVisibleState)
        fun onChildEdit(child: GeoFenceWithVisibleState)
        fun onChildDelete(child: GeoFenceWithVisibleState)
        fun onChildMove(child: GeoFenceWithVisibleState)
        fun onChildSelect(child: GeoFenceWithVisibleState)
        fun onChildToggle(child: GeoFenceWithVisibleState)
        fun onGroupShowOnMap(group: GeoFencesGroupModel)
        fun onGroupEdit(group: GeoFencesGroupModel)
        fun onGroupCreateNotification(group: GeoFencesGroupModel)
        fun onGroupClicked(group: GeoFencesGroupModel, position: Int)
        fun onGroupShowDescription(group: GeoFencesGroupModel)
        fun onChildPositionChanged(child: GeoFenceWithVisibleState, groupId: Int)
        fun onGroupDelete(group: GeoFencesGroupModel)
    }

    /**
     * Group and leaf rows take the parent group's id and other rows take their geofence's id, so
     * the matching field must be non-null or the !! throws.
     */
    override fun getItemId(position: Int): Long {
        return if (items[position].isGroup or items[position].isLeaf) {
            items[position].parent!!.id
        } else {
            items[position].data!!.id
        }
    }

    /**
     * Unlike a row click, this repaints and reassigns even when the position is unchanged.
     */
    fun selectPosition(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(selectedPosition)
    }
}
