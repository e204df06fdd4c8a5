/*
 * Shows the units that belong to one status group as a searchable list, with a count, a title and
 * a per-unit action menu. The presenter loads units, and the fragment passes it the current status
 * group and its last list. The results come back through showUnits, showCount and
 * setNoUnitsVisible. Taps on a row and choices from its menu all pass through one listener, which
 * sends each action to the presenter by id. The status group and the unit list live in the
 * fragment, are saved to the bundle and restored from it, and are read again whenever a load is
 * retried.
 */
package ui.unitmenu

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
import app.model.UnitModel
import app.ui.notice.showUnitInfoMenu
import app.unitstatus.UnitStatusGroup
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.support.views.SearchView
import java.util.Locale

class UnitsDashboardFragment : BaseFragment<UnitsDashboardView, UnitsDashboardPresenter, UnitMenuState>, UnitsDashboardView {

    /**
     * Leaves status and units null, so onRestoreViewState must fill them before setLoading,
     * onRetry or onVisibilityChanged run, since those dereference status with !!.
     */
    constructor(args: Bundle) : super()

    /**
     * The setter is private because only onCreateView builds the adapter, and it stays null until
     * that happens.
     */
    var adapter: UnitsAdapter? = null
        private set
    private lateinit var binding: UnitsDashboardBinding
    private var status: UnitStatusGroup? = null
    private var units: List<UnitModel>? = null

    // Blocks repeated unit clicks until the next status filter update
    var itemClickPending = false

    /**
     * The status group picks the toolbar title and filters the units, while units is the starting
     * list handed to presenter.loadUnits.
     */
    constructor(status: UnitStatusGroup?, units: List<UnitModel>?) {
        this.status = status
        this.units = units
    }

    override fun createViewState(): UnitMenuState {
        return UnitMenuState()
    }

    override fun createPresenter(): UnitsDashboardPresenter {
        return appComponent.unitsDashboardPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val binding = UnitsDashboardBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        // Row taps arrive with id 0 and fall through to the else branch; popup choices arrive with
        // their menu item id.
        this.adapter = UnitsAdapter(object : ItemClickListener<UnitModel> {
            override fun onItemClick(item: UnitModel, view: View, id: Int) {
                when (id) {
                    R.id.copyCoordinates -> {
                        // Locale.US keeps a dot as the decimal separator, so latitude 55.75 and
                        // longitude 37.62 become "55.7500000, 37.6200000".
                        val format = String.format(Locale.US, "%.7f, %.7f", item.position?.latitude, item.position?.longitude)
                        presenter.copyCoordinates(format)
                    }
                    R.id.itemEditUnit -> presenter.onEditUnit(item)
                    // listOfNotNull drops the null, so the presenter receives a one-element list
                    // holding this unit's id.
                    R.id.itemMakeReport -> presenter.makeReport(listOfNotNull(item.id, null))
                    R.id.itemNavigationApps -> presenter.openNavigationApps(item.position?.latitude, item.position?.longitude)
                    // Opens the send-command screen on MainActivity's stack for this single unit.
                    R.id.itemSendCommand -> (activity!! as MainActivity).pushController(SendCommandFragment(longArrayOf(item.id)))
                    R.id.itemShareLocation -> presenter.shareLocation(longArrayOf(item.id))
                    else -> {
                        if (itemClickPending) return
                        itemClickPending = true
                        presenter.onUnitClick(item.id, item.name, item)
                    }
                }
            }
        })
        // 1 is LinearLayoutManager.VERTICAL, so rows stack top to bottom without reversing.
        binding.recyclerView.layoutManager = LinearLayoutManager(activity, 1, false)
        binding.recyclerView.adapter = this.adapter
        binding.unitsSearchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryChanged(query: String) {
                // Each keystroke refilters the adapter, and the new filtered count reaches
                // onFilteredCountChanged to toggle the empty message.
                adapter?.filter?.filter(query)
            }
        })
        return binding.root
    }

    override fun onRestoreViewState(view: View, savedInstanceState: Bundle) {
        super.onRestoreViewState(view, savedInstanceState)
        // The keys must match those written in onSaveViewState, and a missing units array restores
        // to null.
        val parcelables = savedInstanceState.getParcelableArray("units")
        units = parcelables?.mapTo(ArrayList(parcelables.size)) { it as UnitModel }
        status = savedInstanceState.getSerializable("motion_type") as UnitStatusGroup
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        // A null unit list is stored as a null array, so restoring it brings back null rather than
        // an empty list.
        outState.putParcelableArray("units", units?.toTypedArray())
        outState.putSerializable("motion_type", status)
    }

    override fun showUnits(units: List<UnitModel>) {
        // The list is kept so it can be saved and handed back to loadUnits on retry or visibility
        // change.
        this.units = units
        adapter?.setItems(units)
    }

    override fun showCount(count: Int) {
        // The presenter may call this when no view exists, and the binding then belongs to no live
        // layout, so the update is skipped.
        if (view == null) return
        binding.counterTextView.show()
        binding.counterTextView.text = formatNumber(count)
    }

    override fun updateTitle() {
        if (view == null) return
        // A status with no entry here, or a null status, falls back to the generic units tab
        // title.
        val title = when (status) {
            UnitStatusGroup.ONLINE -> activity?.getString(R.string.online)
            UnitStatusGroup.OFFLINE -> activity?.getString(R.string.offline)
            UnitStatusGroup.NO_MESSAGES -> activity?.getString(R.string.dashboard_no_messages)
            UnitStatusGroup.NO_CURRENT_DATA -> activity?.getString(R.string.dashboard_no_actual_state)
            UnitStatusGroup.DATA_DETERMINED_BY_LBS -> activity?.getString(R.string.dashboard_lbs_detected_data)
            UnitStatusGroup.STATIONARY_IGNITION_ON -> activity?.getString(R.string.dashboard_stationary_ignition_on)
            UnitStatusGroup.MOVING -> activity?.getString(R.string.dashboard_moving)
            UnitStatusGroup.STATIONARY -> activity?.getString(R.string.dashboard_stationary)
            else -> activity?.getString(R.string.tab_units)
        }
        binding.toolbar.title = title
    }

    override fun showLocationOnMap(latitude: Double, longitude: Double) {
        showNavigationAppsChooser(activity as MainActivity, latitude, longitude, 0)
    }

    override fun setNoUnitsVisible(visible: Boolean) {
        setViewsVisible(visible, binding.noUnitsTextView)
    }

    override fun setLoading(visible: Boolean) {
        super<UnitsDashboardView>.setLoading(visible)
        // Each loading change is reported to the presenter together with the current status group.
        presenter.setStatusFilter(visible, status!!)
        // The click guard is cleared here, which lets the next row tap reach onUnitClick again.
        if (activity != null) {
            itemClickPending = false
        }
    }

    override fun onRetry() {
        // Reloads using the last list shown or restored, which may be null.
        presenter.loadUnits(status!!, units)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        presenter.loadUnits(status!!, units)
    }

    /**
     * This is an inner class because it reaches the fragment's presenter and setNoUnitsVisible.
     */
    inner class UnitsAdapter(private val itemClickListener: ItemClickListener<in UnitModel>) :
        FilterableRecyclerAdapter<UnitsAdapter.UnitViewHolder, UnitModel>() {

        override fun onFilteredCountChanged(count: Int) {
            updateEmptyState(count)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
            val binding = DashboardUnitItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return UnitViewHolder(binding)
        }

        fun updateEmptyState(count: Int) {
            setNoUnitsVisible(count == 0)
        }

        inner class UnitViewHolder(private val binding: DashboardUnitItemBinding) :
            RecyclerView.ViewHolder(binding.root), ItemBinder<UnitModel> {

            /**
             * The click handlers read this field when a click happens, so they act on the unit
             * bound most recently, even after the holder is recycled.
             */
            lateinit var item: UnitModel

            init {
                binding.root.setOnClickListener { itemClickListener.onItemClick(item, it, 0) }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                binding.root.setOnLongClickListener {
                    presenter.trackAction("longtap_status")
                    showPopupMenu()
                    true
                }
                binding.moreButton.setOnClickListener {
                    presenter.trackAction("button_status")
                    showPopupMenu()
                }
            }

            override fun bindItem(item: UnitModel, position: Int) {
                this.item = item
                binding.titleTextView.text = item.name
                // A default car icon is shown when no icon is available, and the size is 24 dp
                // converted to pixels.
                binding.unitIconImageView.loadIcon(item.iconUrl, R.drawable.ic_car_default, dpToPx(24f))
            }

            private fun showPopupMenu() {
                val root = binding.root
                val hasCommands = item.hasCommands
                val hasReportTemplates = item.hasReportTemplates && !presenter.isReportAllowed()
                val position = item.position
                // The menu hides or shows entries based on these flags, and the id of the chosen
                // entry goes to the shared listener.
                showUnitInfoMenu(root, hasCommands, hasReportTemplates, position != null) { menuItem ->
                    itemClickListener.onItemClick(item, binding.root, menuItem.itemId)
                    true
                }
            }
        }
    }

    companion object
}
