/*
 * A RecyclerView adapter for a filterable list of geofences that draws each row with its name,
 * icon, a hidden-state marker and a highlight for one selected row. The selection lives in
 * selectedPosition, which both selectPosition and the row click handler change, and each redraws
 * the old and the new row. Row clicks, the more button and long presses report to menuListener.
 * The popup menu also receives checkedStates and notificationsAllowed, which the owner sets on the
 * adapter.
 */
package geofence2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.GeofenceItemBinding2 as GeofenceItemBinding
import app.di.StreamingViewInjector
import app.format.FilterableRecyclerAdapter
import app.format.ItemBinder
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

class GeofenceListAdapter(context: Context) : FilterableRecyclerAdapter<GeofenceListAdapter.GeofenceViewHolder, GeoFenceWithVisibleState>() {

    /**
     * -1 means no row is highlighted, and bindItem compares each row's position against this
     * value.
     */
    var selectedPosition = -1
    var notificationsAllowed = false
    /**
     * Keyed by resourceId; when the menu opens, an item with no entry counts as false.
     */
    var checkedStates: Map<Long, Boolean> = mutableMapOf()

    @Inject
    lateinit var analyticsPostEvent: AnalyticsPostEvent
    var menuListener: GeofenceMenuListener? = null
    /**
     * Although this is lazy, init reads it right away, so the component is built during
     * construction from the given context.
     */
    val manager: StreamingViewInjector by lazy {
        App.from(context).getComponent().injectorBuilder().build()
    }

    var positionCallback: (Int) -> Unit = { }

    init {
        // analyticsPostEvent is lateinit and is read when a menu opens; reading it before it is
        // set throws.
        manager.injectPlayer(this)
    }

    /**
     * Sends the filtered item count through positionCallback, the same callback that
     * invokePositionCallback uses.
     */
    override fun onFilteredCountChanged(count: Int) = invokePositionCallback(count)

    fun invokePositionCallback(position: Int) = positionCallback.invoke(position)

    /**
     * Redraws the old row first so it loses the highlight, then the new row; moving from 2 to 5
     * rebinds only rows 2 and 5.
     */
    fun selectPosition(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            GeofenceViewHolder(GeofenceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    interface GeofenceMenuListener {
        fun showDescription(item: GeoFenceWithVisibleState)
        fun edit(item: GeoFenceWithVisibleState)
        fun delete(item: GeoFenceWithVisibleState)
        fun makeVisible(item: GeoFenceWithVisibleState)
        fun copyGeofence(item: GeoFenceWithVisibleState)
        fun createNotification(item: GeoFenceWithVisibleState)
        fun onRowClicked(item: GeoFenceWithVisibleState, position: Int)
    }

    /**
     * An inner class, so its handlers can read and change the adapter's selectedPosition,
     * checkedStates and menuListener.
     */
    inner class GeofenceViewHolder(private val itemBinding: GeofenceItemBinding)
        : RecyclerView.ViewHolder(itemBinding.root), ItemBinder<GeoFenceWithVisibleState> {

        /**
         * Set in bindItem; the click and menu handlers read it, so they rely on the holder having
         * been bound.
         */
        lateinit var item: GeoFenceWithVisibleState

        init {
            itemBinding.rootLayout.setOnClickListener {
                // Clicking the row that is already selected skips the redraw but still reports the
                // click.
                if (selectedPosition != adapterPosition) {
                    notifyItemChanged(selectedPosition)
                    selectedPosition = adapterPosition
                    notifyItemChanged(selectedPosition)
                }
                menuListener?.onRowClicked(item, selectedPosition)
            }

            itemBinding.moreButton.setOnClickListener {
                analyticsPostEvent.setEvent(AnalyticsEvent("geofence_menu_open", "type", "button")).execute {}
                showPopupMenu()
            }

            itemBinding.root.setOnLongClickListener {
                analyticsPostEvent.setEvent(AnalyticsEvent("geofence_menu_open", "type", "longtap")).execute {}
                showPopupMenu()
                // Returning true consumes the long press.
                true
            }
        }

        private fun showPopupMenu() {
            // The flags passed are: the item has a description, it is visible, its checked state,
            // notificationsAllowed, and whether its type equals 3.
            showGeofenceMenu(itemBinding.root,
                    !item.description.isNullOrEmpty(),
                    item.isVisible,
                    checkedStates[item.resourceId] ?: false,
                    notificationsAllowed,
                    item.type == 3
            ) {
                when (it.itemId) {
                    R.id.itemShowDescription -> menuListener?.showDescription(item)
                    R.id.itemEditGeofence -> menuListener?.edit(item)
                    R.id.itemDelete -> menuListener?.delete(item)
                    R.id.itemMakeVisibility -> menuListener?.makeVisible(item)
                    R.id.itemCopyGeofence -> menuListener?.copyGeofence(item)
                    R.id.itemCreateNotification -> menuListener?.createNotification(item)
                }
                // Reports the menu item as handled, even for ids that match no branch above.
                true
            }
        }

        override fun bindItem(item: GeoFenceWithVisibleState, position: Int) {
            this.item = item

            itemBinding.geofenceTextView.text = item.name

            val iconUrl = item.icon
            // With an icon URL, loadIcon receives the fallback resource and the list item image
            // size. Without a URL, the iconResource drawable is set directly.
            if (iconUrl != null) {
                itemBinding.unitIconImageView.loadIcon(iconUrl, item.iconResource,
                        itemBinding.root.context.getDimensionPixelSize(R.dimen.default_list_item_image_size))
            } else {
                itemBinding.unitIconImageView.setImageDrawable(
                        itemBinding.root.context.getDrawable(item.iconResource))
            }

            // Hidden first because recycled holders may keep the previous item's marker, then
            // shown only for items that are not visible.
            itemBinding.invisibleImageView.setInvisible()

            if (!item.isVisible)
                itemBinding.invisibleImageView.show()

            // Both branches set a color so a recycled row never keeps the active background.
            if (position == selectedPosition) {
                itemBinding.rootLayout.setBackgroundColor(
                        itemBinding.root.context.getColorCompat(R.color.background_row_active))
            } else {
                itemBinding.rootLayout.setBackgroundColor(
                        itemBinding.root.context.getColorCompat(R.color.background_row))
            }
        }
    }
}
