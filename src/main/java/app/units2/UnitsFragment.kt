/*
 * Shows the units of one geofence as a searchable list and passes user actions to the units
 * presenter. The fragment keeps the geofence and the last shown units and saves both in view
 * state, so a fragment built from a Bundle can restore them before it reloads. The presenter sends
 * results back through the view methods. The inner adapter filters rows by the search query,
 * switches the empty-state text from the filtered count, and sends row taps and popup-menu choices
 * to one listener that acts on the menu item id.
 */
package app.units2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.appupdate.BaseFragment
import app.binding.DashboardUnitItemBinding
import app.binding.UnitsDashboardBinding
import app.command.SendCommandFragment
import app.format.FilterableRecyclerAdapter
import app.format.ItemBinder
import app.format.ItemClickListener
import app.format.dpToPx
import app.format.formatNumber
import app.format.setViewsVisible
import app.format.show
import app.format.showNavigationAppsChooser
import app.model.GeoFenceWithVisibleState
import app.model.UnitModel
import app.ui.notice.showUnitInfoMenu

import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.support.views.SearchView

import java.util.Locale

class UnitsFragment : BaseFragment<UnitsView, UnitsPresenter, UnitMenuViewState>, UnitsView {
    /**
     * Set by the geofence constructor or by view-state restore. Loading, retry, refresh and
     * setLoading all dereference it with !!, so it must be present by then.
     */
    private var geoFence: GeoFenceWithVisibleState? = null
    /**
     * The last list shown or restored. It is passed back to the presenter on every reload and
     * saved with the view state.
     */
    private var units: List<UnitModel>? = null
    /**
     * Created in onCreateView and null before then, hence the safe calls when filtering or showing
     * units.
     */
    var adapter: UnitsAdapter? = null
        private set
    /**
     * Guards the default click path so that a second tap cannot open another command dialog. The
     * flag is cleared in setLoading.
     */
    var isItemActionInProgress = false
    /**
     * Usable only after onCreateView. setUnitsCount and showTitle return early when there is no
     * activity.
     */
    private lateinit var binding : UnitsDashboardBinding

    constructor(geoFence: GeoFenceWithVisibleState, units: List<UnitModel>) : super() {
        this.geoFence = geoFence
        this.units = units
    }

    /**
     * Leaves geoFence and units null until onRestoreViewState fills them.
     */
    constructor(args: Bundle) : super()

    public override fun createViewState() = UnitMenuViewState()

    public override fun createPresenter() = appComponent.unitsPresenter()

    /**
     * Passes the loading flag and the geofence to applyGeoFence, then reopens the command path
     * once an activity is present.
     */
    override fun setLoading(show: Boolean) {
        super<UnitsView>.setLoading(show)
        presenter.applyGeoFence(show, geoFence!!)
        if (activity != null) {
            isItemActionInProgress = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, stateBundle: Bundle?): View {
        binding = UnitsDashboardBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener { onNavigateBack(it) }

        // Each query change refilters the adapter, and onFilteredCountChanged then updates the
        // empty-state text.
        binding.unitsSearchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryChanged(query: String) {
                adapter?.filter?.filter(query)
            }
        })

        adapter = UnitsAdapter(object : ItemClickListener<UnitModel> {
            override fun onItemClick(item: UnitModel, v: View, itemId: Int) {
                when (itemId) {
                    // listOfNotNull drops the null, so the report gets only this unit: id 42 gives
                    // [42].
                    R.id.itemMakeReport -> presenter.makeReport(listOfNotNull(item.id, null))
                    R.id.itemEditUnit -> presenter.editUnit(item)
                    // Needs a MainActivity host, because the cast throws otherwise.
                    R.id.itemSendCommand -> (activity!! as MainActivity).pushController(SendCommandFragment(longArrayOf(item.id)))
                    R.id.copyCoordinates -> {
                        val latitude = item.position?.latitude
                        val longitude = item.position?.longitude
                        // Locale.US keeps a dot as the decimal separator on every device: 52.5 and
                        // 13.4 become "52.5000000, 13.4000000".
                        val coordinates = String.format(Locale.US, "%.7f, %.7f", latitude, longitude)
                        presenter.copyToClipboard(coordinates)
                    }

                    R.id.itemShareLocation -> presenter.shareLocation(longArrayOf(item.id))
                    R.id.itemNavigationApps -> presenter.navigateTo(item.position?.latitude, item.position?.longitude)
                    else -> {
                        if (isItemActionInProgress) {
                            // Returns from onItemClick and ignores the tap until setLoading clears
                            // the flag.
                            return
                        } else {
                            isItemActionInProgress = true
                            presenter.openCommandDialog(item.id, item.name, item)
                        }
                    }
                }
            }
        })
        val recyclerView = binding.recyclerView
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return binding.root
    }

    override fun onRetry() {
        // Reloads with the cached units, which are null if none have been shown or restored.
        presenter.loadUnits(geoFence!!, units)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) presenter.loadUnits(geoFence!!, units)
    }

    override fun setUnitsCount(count: Int) {
        if (activity == null) {
            return
        }
        val counter = binding.counterTextView
        counter.show()
        // The counter view is made visible only once a count arrives.
        counter.text = formatNumber(count)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        // The keys match onSaveViewState. A missing array leaves units null, and each element is
        // cast to UnitModel.
        val savedUnits = savedViewState.getParcelableArray("units")
        units = savedUnits?.map { it as UnitModel }
        geoFence = savedViewState.getParcelable("geoFence")
    }

    override fun showUnits(units: List<UnitModel>) {
        // Cached so that saving, retry and refresh use the latest list.
        this.units = units
        adapter?.setItems(units)
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        outState.putParcelableArray("units", units?.toTypedArray())
        outState.putParcelable("geoFence", geoFence)
    }

    override fun showTitle() {
        if (activity == null) {
            return
        }
        val toolbar = binding.toolbar
        // Falls back to "Units" when there is no geofence or it has no name.
        toolbar.title = geoFence?.name ?: "Units"
    }

    override fun onRefresh(isRetry: Boolean) {
        presenter.loadUnits(geoFence!!, units)
    }

    override fun showOnMap(latitude: Double, longitude: Double) {
        // A host that is not a MainActivity is passed as null.
        showNavigationAppsChooser(activity as? MainActivity, latitude, longitude, 0)
    }

    override fun setNoUnitsVisible(visible: Boolean) {
        setViewsVisible(visible, binding.noUnitsTextView)
    }

    private fun onNavigateBack(view: View) {
        activity?.onBackPressed()
    }

    /**
     * An inner class, so it can reach the fragment's presenter and empty-state view. Filtering and
     * item storage come from FilterableRecyclerAdapter.
     */
    inner class UnitsAdapter(private val onItemClickListener: ItemClickListener<UnitModel>) : FilterableRecyclerAdapter<UnitsAdapter.UnitViewHolder, UnitModel>() {

        override fun onFilteredCountChanged(count: Int) {
            updateNoUnitsVisibility(count)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
            val itemBinding = DashboardUnitItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return UnitViewHolder(itemBinding)
        }

        fun updateNoUnitsVisibility(filteredCount: Int) {
            // A filtered count of 0 shows the no-units text, and any other count hides it.
            setNoUnitsVisible(filteredCount == 0)
        }

        inner class UnitViewHolder(private val binding: DashboardUnitItemBinding) : RecyclerView.ViewHolder(binding.root), ItemBinder<UnitModel> {
            /**
             * Set in bindItem before any click can fire. The listeners read it at click time, so a
             * recycled holder acts on the unit it currently shows.
             */
            lateinit var item: UnitModel

            init {
                // Plain taps use itemId 0 and reach the default branch, which opens the command
                // dialog.
                binding.root.setOnClickListener { v: View -> onItemClickListener.onItemClick(item, v, 0) }
                // Returning true consumes the long press, so no plain click follows it.
                binding.root.setOnLongClickListener {
                    // The logged action tells a long press apart from the more button; both open
                    // the same menu.
                    presenter.logAction("longtap_status")
                    showPopupMenu()
                    true
                }
                binding.moreButton.setOnClickListener {
                    presenter.logAction("button_status")
                    showPopupMenu()
                }

            }

            private fun showPopupMenu() {
                val anchor = binding.root
                val hasCommands = item.hasCommands
                // Report templates appear only when the unit has some and the presenter reports
                // commands as unlocked.
                val hasTemplates = item.hasReportTemplates && !presenter.isCommandsLocked()
                val hasPosition = item.position != null
                // The chosen menu item comes back through the same listener, with its id and this
                // row as the view. Returning true marks the choice as handled.
                showUnitInfoMenu(anchor, hasCommands, hasTemplates, hasPosition) {
                    onItemClickListener.onItemClick(item, anchor, it.itemId)
                    true
                }
            }

            override fun bindItem(item: UnitModel, position: Int) {
                this.item = item
                binding.titleTextView.text = item.name
                // Passes the default car drawable and a 24 dp size converted to pixels to
                // loadIcon.
                binding.unitIconImageView.loadIcon(item.iconUrl, R.drawable.ic_car_default, dpToPx(24f))
            }
        }
    }

    companion object
}
