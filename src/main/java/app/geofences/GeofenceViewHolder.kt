/*
 * Binds one geofence row in the expandable groups list and turns row taps, menu-button taps and
 * long presses into calls on the adapter's listener. Binding records the item and paints the name,
 * icon, hidden-state marker and selection background. Selection itself lives in the adapter's
 * selectedPosition, which row clicks update. Both menu paths log an analytics event first, then
 * open a popup whose menu ids map to listener callbacks. Dependencies are injected during
 * construction, before any click listener is attached.
 */
package app.geofences

import android.view.MenuItem
import android.view.View
import app.binding.GeofenceItemBinding2 as GeofenceItemBinding
import app.di.StreamingViewInjector
import app.format.getColorCompat
import app.format.getDimensionPixelSize
import app.format.setInvisible
import app.format.show
import app.interactor.AnalyticsPostEvent
import app.model.GeoFenceWithVisibleState
import app.ui.notice.showGeofenceMenu
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.App
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import javax.inject.Inject
import ui.expandable.ChildViewHolder

class GeofenceViewHolder(
    private val groupsAdapter: GeofenceGroupsAdapter,
    private val itemBinding: GeofenceItemBinding
) : ChildViewHolder<GeoFenceWithVisibleState>(itemBinding.root) {

    /**
     * Set by bindItem; the click handlers read it, so a click before the first bind would throw.
     */
    lateinit var item: GeoFenceWithVisibleState

    val componentLazy: StreamingViewInjector by lazy {
        App.from(containerView.context).getComponent().injectorBuilder().build()
    }

    @Inject
    lateinit var analyticsPostEvent: AnalyticsPostEvent

    /**
     * injectVideoPage fills analyticsPostEvent, which the menu handlers use, so it runs before the
     * listeners are attached.
     */
    init {
        componentLazy.injectVideoPage(this)
        itemBinding.rootLayout.setOnClickListener { v: View -> onRowClick(v) }
        itemBinding.moreButton.setOnClickListener { v: View -> onMenuButtonClick(v) }
        itemBinding.root.setOnLongClickListener { v: View -> onLongTap(v) }
    }

    override fun bindItem(item: GeoFenceWithVisibleState, position: Int) {
        this.item = item

        itemBinding.geofenceTextView.text = item.name
        if (null != item.icon) {
            itemBinding.unitIconImageView.loadIcon(
                item.icon,
                item.iconResource,
                containerView.context.getDimensionPixelSize(R.dimen.default_list_item_image_size)
            )
        } else {
            itemBinding.unitIconImageView.setImageDrawable(itemBinding.root.context.getDrawable(item.iconResource))
        }
        // Holders are recycled, so the marker is hidden first and shown again only for a hidden
        // geofence.
        setInvisible(itemBinding.invisibleImageView)
        if (!item.isVisible) {
            show(itemBinding.invisibleImageView)
        }
        if (position == groupsAdapter.selectedPosition) {
            itemBinding.rootLayout.setBackgroundColor(containerView.context.getColorCompat(R.color.background_row_active))
        } else {
            itemBinding.rootLayout.setBackgroundColor(containerView.context.getColorCompat(R.color.background_row))
        }
    }

    private fun onMenuButtonClick(v: View?) {
        analyticsPostEvent
            .setEvent(
                AnalyticsEvent("geofence_menu_open", "type", "button")
            ).execute(ButtonEventCallback)
        showMenu()
    }

    // This row's position in the groups adapter
    private fun currentPosition(): Int = adapterPosition

    private fun onRowClick(v: View?) {
        // When the selection moves, the old and new rows are both rebound so their backgrounds
        // swap. The listener is told even when the same row is tapped again.
        if (groupsAdapter.selectedPosition != currentPosition()) {
            groupsAdapter.notifyItemChanged(groupsAdapter.selectedPosition)
            groupsAdapter.selectedPosition = currentPosition()
            groupsAdapter.notifyItemChanged(groupsAdapter.selectedPosition)
        }
        groupsAdapter.listener?.onChildPositionChanged(item, groupsAdapter.selectedPosition)
    }

    private fun onLongTap(v: View?): Boolean {
        analyticsPostEvent
            .setEvent(
                AnalyticsEvent("geofence_menu_open", "type", "longtap")
            ).execute(LongTapEventCallback)
        showMenu()
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }

    private fun showMenu() {
        // The menu flags are: whether a description exists, current visibility, access for the
        // resource (false when the map has no entry), the adapter's selectAll, and whether the
        // type equals 3.
        showGeofenceMenu(
            containerView,
            !item.description.isNullOrEmpty(),
            item.isVisible,
            groupsAdapter.accessMap[item.resourceId] ?: false,
            groupsAdapter.selectAll,
            item.type == 3
        ) { menuItem -> this.onMenuItemClick(menuItem) }
    }

    private fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.itemCreateNotification -> groupsAdapter.listener?.onChildShow(item)
            R.id.itemDelete -> groupsAdapter.listener?.onChildDelete(item)
            R.id.itemMakeVisibility -> groupsAdapter.listener?.onChildToggle(item)
            R.id.itemEditGeofence -> groupsAdapter.listener?.onChildMove(item)
            R.id.itemCopyGeofence -> groupsAdapter.listener?.onChildSelect(item)
            R.id.itemShowDescription -> groupsAdapter.listener?.onChildEdit(item)
        }

        // Every menu item counts as handled; ids not listed here do nothing.
        return true
    }
}
