/*
 * Binds one geofence group row in an expandable list and routes that row's clicks to the shared
 * GeofenceGroupsAdapter. bindItem stores the group and its geofence ids and fills in the name and
 * count text. It shows the arrow and the hidden-on-map icon only for groups that have geofences. A
 * row click moves the adapter's selectedPosition to this row and repaints both rows before it
 * tells the listener. The more button opens a menu whose items pass the group to the adapter's
 * listener, and selectAll, accessMap and listener are read from the adapter at click time.
 */
package app.geofences

import android.view.View

import app.binding.ItemGeofencesGroupBinding
import app.format.formatNumber
import app.format.getColorCompat
import app.format.hide
import app.format.show
import app.model.GeoFenceWithVisibleState
import app.ui.notice.showGeofenceGroupMenu

import com.gpstrackingstore.trackhawkgps.R

import ui.expandable.ExpandableGroupViewHolder

class GeofenceGroupViewHolder(
    private val groupsAdapter: GeofenceGroupsAdapter,
    private val itemBinding: ItemGeofencesGroupBinding
) : ExpandableGroupViewHolder<GeoFencesGroupModel, GeoFenceWithVisibleState>(itemBinding.root) {

    /**
     * Set by bindItem; the click handlers read it, so a click before the first bind would throw.
     */
    lateinit var item: GeoFencesGroupModel
    private var childIds : List<Long> = mutableListOf()

    init {
        itemBinding.moreButton.setOnClickListener{
            val hasDescription = !item.description.isNullOrEmpty()
            val hasChildren = item.children.isNotEmpty()
            val visibilityFlag = item.isVisible
            // A group whose resourceId is missing from accessMap counts as having no access.
            val accessFlag = groupsAdapter.accessMap[item.resourceId] ?: false
            showGeofenceGroupMenu(containerView, hasDescription, hasChildren, visibilityFlag, accessFlag, groupsAdapter.selectAll) { menuItem ->
                when (menuItem.itemId) {
                    R.id.itemShowDescription -> groupsAdapter.listener?.onGroupShowDescription(item)
                    R.id.itemMakeVisibility -> groupsAdapter.listener?.onGroupShowOnMap(item)
                    R.id.itemEditGeofence -> groupsAdapter.listener?.onGroupEdit(item)
                    R.id.itemCreateNotification -> groupsAdapter.listener?.onGroupCreateNotification(item)
                    R.id.itemDelete -> groupsAdapter.listener?.onGroupDelete(item)
                }
                true
            }
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        // Repaints the old and new selected rows so only the new one looks selected; the listener
        // below is told the position even when it did not change.
        if (groupsAdapter.selectedPosition != adapterPosition) {
            groupsAdapter.notifyItemChanged(groupsAdapter.selectedPosition)
            groupsAdapter.selectedPosition = adapterPosition
            groupsAdapter.notifyItemChanged(groupsAdapter.selectedPosition)
        }
        groupsAdapter.listener?.onGroupClicked(item, groupsAdapter.selectedPosition)
    }


    override fun bindItem(parent: GeoFencesGroupModel, position: Int) {
        item = parent
        childIds = item.geoFencesIds
        with(itemBinding) {
            val context = containerView.context
            dateTextView.text = parent.name
            // For example, a group with 3 ids shows the geofences label, a colon, then 3 as
            // formatted by formatNumber.
            unitsAmountTextView.text = context.getString(R.string.geofences) +
                    ": " + formatNumber(parent.geoFencesIds.size)
            unitIconImageView.hide()
            // Only groups with geofences get an arrow and the hidden-on-map icon; empty groups are
            // always drawn collapsed.
            if (childIds.isNotEmpty())  {
                arrowImageView.show()
                if (item.isVisible){
                    invisibleImageView.hide()
                } else {
                    invisibleImageView.show()
                }
                // Reapplies the holder's current expansion look, because a recycled row may still
                // carry another group's colors.
                onExpansionToggled(isExpanded)

            } else {
                arrowImageView.hide()
                invisibleImageView.hide()
                onExpansionToggled(false)
            }
        }
    }

    /**
     * Expanded rows get the expanded arrow and a primary-colored name, and collapsed rows get the
     * default look; animate is not used here.
     */
    override fun onExpansionToggled(expanded: Boolean, animate: Boolean) {
        with(itemBinding) {
            val context = itemView.context

            if (expanded) {
                arrowImageView.setImageResource(R.drawable.arrow_expanded_color_primary)
                dateTextView.setTextColor(getColorCompat(context, R.color.colorPrimary))
            } else {
                arrowImageView.setImageResource(R.drawable.arrow_collapsed)
                dateTextView.setTextColor(getColorCompat(context, R.color.text_default))
            }
        }
    }
}
