/*
 * Shows geofence zones, each paired with its units, as rows in a vertical list. The fragment keeps
 * the zone list it was built with, or one restored from the "geoFences" entry of the saved view
 * state, and passes it to the presenter whenever reloadZones or setRefreshing is called. The
 * presenter answers through showZones, which swaps the adapter contents, and through
 * setNoUnitsVisible. Visibility changes turn the presenter's unit updates on or off, and a tap on
 * a row hands that row's pair to the presenter.
 */
package app.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appupdate.BaseFragment
import app.binding.ControllerDashboardGeofencesBinding
import app.binding.GeofenceItemBinding
import app.format.formatNumber
import app.format.getDimensionPixelSize2
import app.format.setViewsVisible
import app.model.GeoFenceWithVisibleState
import app.model.UnitModel
import com.gpstrackingstore.trackhawkgps.R

internal class DashboardZonesFragment : BaseFragment<DashboardZonesView, DashboardZonesPresenter, KeyStateHolder>, DashboardZonesView {

    /**
     * Created in onCreateView; until then showZones does nothing because of the safe call.
     */
    private var adapter: ZonesAdapter? = null
    /**
     * Assigned in onCreateView, so calling setNoUnitsVisible before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ControllerDashboardGeofencesBinding
    /**
     * Stays null with the Bundle constructor unless restored, and the presenter then receives
     * null.
     */
    private var zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>? = null

    constructor(args: Bundle)

    constructor(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
        zones = items
    }

    override fun createPresenter(): DashboardZonesPresenter {
        return appComponent.dashboardZonesPresenter()
    }

    override fun createViewState(): KeyStateHolder {
        return KeyStateHolder()
    }

    /**
     * Only forwards the flag; what the presenter does with it is decided there.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        presenter.setUnitUpdatesEnabled(visible)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        // If the key is missing or the value is not a List, the safe cast gives null and the
        // method returns, leaving zones as they were; element types are not checked by the cast.
        val serializable = savedViewState.getSerializable("geoFences")
        // nothing saves the zones: without them the screen loads them again when it is attached (onVisibilityChanged)
        zones = serializable as? List<Pair<GeoFenceWithVisibleState, MutableList<UnitModel>>> ?: return
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        binding = ControllerDashboardGeofencesBinding.inflate(inflater, container, false)

        binding.toolbar.setNavigationOnClickListener { view -> onNavigateUpClicked(view) }

        adapter = ZonesAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter

        return binding.root
    }

    private fun onNavigateUpClicked(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Reloads from the list held by this fragment, not from the adapter's current rows.
     */
    override fun reloadZones() {
        presenter.loadZones(zones)
    }

    override fun showZones(zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
        adapter?.replaceItems(zones)
    }

    /**
     * The refreshing flag is not read; the call only asks the presenter to load the stored zones
     * again.
     */
    override fun setRefreshing(refreshing: Boolean) {
        presenter.loadZones(zones)
    }

    override fun setNoUnitsVisible(noUnitsVisible: Boolean) {
        noUnitsVisible.setViewsVisible(binding.noUnitsTextView)
    }

    inner class ZonesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * A separate list owned by the adapter; replaceItems copies into it, so later changes to
         * the caller's list do not show until the next replace.
         */
        private var items = mutableListOf<Pair<GeoFenceWithVisibleState, List<UnitModel>>>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZoneViewHolder {
            return ZoneViewHolder(GeofenceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // onCreateViewHolder always returns ZoneViewHolder, so this branch covers every row.
            when (holder) {
                is ZoneViewHolder -> {
                    holder.bind(items[position])
                }
            }
        }

        fun replaceItems(newItems: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
            items.clear()
            items.addAll(newItems)
            // Redraws every row, since no per-item change is computed.
            notifyDataSetChanged()
        }

        inner class ZoneViewHolder : RecyclerView.ViewHolder {
            private val itemBinding: GeofenceItemBinding
            /**
             * Read by the click listener at tap time, so after recycling a tap reports the pair
             * bound most recently.
             */
            lateinit var item: Pair<GeoFenceWithVisibleState, List<UnitModel>>

            constructor(itemBinding: GeofenceItemBinding) : super(itemBinding.root) {
                this.itemBinding = itemBinding
                itemBinding.root.setOnClickListener {
                    presenter.onZoneClicked(item)
                }
            }

            fun bind(item: Pair<GeoFenceWithVisibleState, List<UnitModel>>) {
                this.item = item

                // With an icon, loadIcon gets the icon, the resource and the list item image size
                // in pixels; without one the resource drawable is set directly.
                if (item.first.icon != null) {
                    itemBinding.unitIconImageView.loadIcon(
                        item.first.icon,
                        item.first.iconResource,
                        itemBinding.root.context.getDimensionPixelSize2(R.dimen.default_list_item_image_size)
                    )
                } else {
                    itemBinding.unitIconImageView.setImageDrawable(itemBinding.root.context.getDrawable(item.first.iconResource))
                }

                itemBinding.titleTextView.text = item.first.name
                // The count is the number of units in the pair, e.g. three units shows 3 formatted
                // by formatNumber.
                itemBinding.unitsCountTextView.text = item.second.size.formatNumber()
            }
        }
    }

    companion object

}
