/*
 * Shows a dashboard with two lists: a two-column grid of unit-status cards and a vertical list of
 * at most three geofences, each with the number of units it holds. The presenter pushes data
 * through showStates and showZones, which replace the adapters' contents. Taps on a card, a zone
 * row or the geofences button go back to the presenter together with their unit lists. Before any
 * data arrives, both adapters are seeded with placeholder rows that keep their stub look. Methods
 * that touch views return early while no view exists.
 */
package dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appupdate.BaseFragment
import com.gpstrackingstore.trackhawkgps.R
import app.binding.DashboardBinding
import app.binding.GeofenceItemBinding
import app.binding.ItemDashboardCardBinding
import app.format.dpToPx
import app.format.formatNumber
import app.format.getDimensionPixelSize
import app.format.hide
import app.format.show
import app.model.GeoFenceWithVisibleState
import app.model.UnitModel
import app.unitstatus.UnitStatusGroup

class DashboardFragment : BaseFragment<DashboardView, DashboardPresenter, DashboardViewState>(),
        DashboardView {

    /**
     * Kept in a field so this same instance can be removed and then added again each time the grid
     * is set up, leaving exactly one copy attached.
     */
    private val spacingDecoration = SpacingItemDecoration(2, 12f.dpToPx(), false)

    private lateinit var binding: DashboardBinding

    /**
     * Both adapters are created in onCreateView, so calls that arrive earlier reach null and do
     * nothing.
     */
    private var stateAdapter: StateAdapter? = null
    private var zoneAdapter: ZoneAdapter? = null

    override fun createPresenter(): DashboardPresenter {
        return appComponent.dashboardPresenter()
    }

    override fun createViewState(): DashboardViewState {
        return DashboardViewState()
    }

    /**
     * Called from onViewCreated with true, so the presenter is flushed once the view exists.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            presenter.flush()
        }
    }

    override fun setLoading(isLoading: Boolean) {
        presenter.setLoading(isLoading)
    }

    /**
     * Order matters here: binding must be assigned and both adapters created before the recyclers
     * are given them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup,
                                     savedInstanceState: Bundle?): View {
        binding = DashboardBinding.inflate(inflater, container, false)

        initZoneAdapter()
        initStateAdapter()

        with(binding.geofencesRecycler) {
            layoutManager = LinearLayoutManager(this@DashboardFragment.activity, LinearLayoutManager.VERTICAL, false)
            adapter = zoneAdapter
            // Disabling nested scrolling keeps this list from scrolling on its own inside the
            // parent scroll container.
            ViewCompat.setNestedScrollingEnabled(this, false)
        }
        with(binding.dashboardItemsRecycler) {
            layoutManager = GridLayoutManager(this@DashboardFragment.activity, 2)
            adapter = stateAdapter
            ViewCompat.setNestedScrollingEnabled(this, false)
            removeItemDecoration(spacingDecoration)
            addItemDecoration(spacingDecoration)
        }

        return binding.root
    }

    /**
     * Replaces all cards with the given groups, in list order.
     */
    override fun showStates(states: List<Pair<UnitStatusGroup?, List<UnitModel>>>) {
        stateAdapter?.setItems(states)
    }

    override fun onRetry() {
        presenter.reloadContent()
    }

    /**
     * Reattaches layout managers and adapters to the recyclers, then asks the presenter to reload,
     * whatever the flag's value.
     */
    override fun setRefreshing(isRefreshing: Boolean) {
        bindRecyclerViews()
        presenter.reloadContent()
    }

    override fun hideLoadingIndicator() {
        // Before the view exists, binding may not be set yet, so touching it would throw.
        if (view == null) return
        binding.shimmerViewContainerFences.hideShimmer()
    }

    /**
     * The button's listener captures the full zones list, while the adapter keeps only the first
     * three of them.
     */
    override fun showZones(zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
        if (view == null) return
        binding.geofencesButton.setOnClickListener {
            presenter.onZonesSelected(zones)
        }
        zoneAdapter?.setItems(zones)
    }

    override fun setInteractive(interactive: Boolean) {}

    override fun hideProgressIndicator() {
        if (view == null) return
        binding.shimmerViewContainer.hideShimmer()
    }

    /**
     * Triggers the same flush that a visibility change to visible would.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        onVisibilityChanged(true)
    }

    /**
     * Six placeholders share one empty geofence and have empty unit lists; setItems keeps only
     * three, and each of those stops binding after showing its stubs.
     */
    private fun initZoneAdapter() {
        zoneAdapter = ZoneAdapter()
        val empty = GeoFenceWithVisibleState.empty()
        zoneAdapter!!.setItems(mutableListOf(
                Pair(empty, mutableListOf()),
                Pair(empty, mutableListOf()),
                Pair(empty, mutableListOf()),
                Pair(empty, mutableListOf()),
                Pair(empty, mutableListOf()),
                Pair(empty, mutableListOf())
        ))
    }

    /**
     * Same recycler setup as onCreateView, skipped while no view exists.
     */
    private fun bindRecyclerViews() {
        if (view == null) return
        with(binding.geofencesRecycler) {
            layoutManager = LinearLayoutManager(this@DashboardFragment.activity, LinearLayoutManager.VERTICAL, false)
            adapter = zoneAdapter
            ViewCompat.setNestedScrollingEnabled(this, false)
        }
        with(binding.dashboardItemsRecycler) {
            layoutManager = GridLayoutManager(this@DashboardFragment.activity, 2)
            adapter = stateAdapter
            ViewCompat.setNestedScrollingEnabled(this, false)
            removeItemDecoration(spacingDecoration)
            addItemDecoration(spacingDecoration)
        }
    }

    /**
     * Eight placeholders with a null group; bind returns at once for them, so each card keeps its
     * inflated layout.
     */
    private fun initStateAdapter() {
        stateAdapter = StateAdapter()
        stateAdapter!!.setItems(mutableListOf(
                Pair(null, emptyList()),
                Pair(null, emptyList()),
                Pair(null, emptyList()),
                Pair(null, emptyList()),
                Pair(null, emptyList()),
                Pair(null, emptyList()),
                Pair(null, emptyList()),
                Pair(null, emptyList())
        ))
    }


    /**
     * Status cards; each item pairs a status group with the units in it.
     */
    inner class StateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items: MutableList<Pair<UnitStatusGroup?, List<UnitModel>>> = mutableListOf()

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): StateViewHolder {
            val binding = ItemDashboardCardBinding.inflate(LayoutInflater.from(viewGroup.context),
                    viewGroup, false)
            return StateViewHolder(binding)
        }

        /**
         * Clears and refills the list, then redraws every row.
         */
        fun setItems(items: List<Pair<UnitStatusGroup?, List<UnitModel>>>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is StateViewHolder) {
                viewHolder.bind(items[position])
            }
        }

        inner class StateViewHolder
        internal constructor(private val binding: ItemDashboardCardBinding)
            : RecyclerView.ViewHolder(binding.root) {

            // Set only when the group is non-null.
            lateinit var item: Pair<UnitStatusGroup?, List<UnitModel>>

            fun bind(item: Pair<UnitStatusGroup?, List<UnitModel>>) {
                if (item.first == null) {
                    return
                }
                this.item = item
                // Reset on each bind because holders are recycled; only the ignition-on case shows
                // the key icons again.
                binding.keyIcon.hide()
                binding.keyIconWhiteCircle.hide()
                // These defaults serve STATIONARY and STATIONARY_IGNITION_ON, which change only
                // the text.
                var state: String? = ""
                var iconId = R.drawable.ic_stationary
                var color = R.color.text_critical
                when (item.first) {
                    UnitStatusGroup.ONLINE -> {
                        state = binding.root.context?.getString(R.string.online)
                        iconId = R.drawable.ic_online
                        color = R.color.text_success
                    }
                    UnitStatusGroup.OFFLINE -> {
                        state = binding.root.context?.getString(R.string.offline)
                        iconId = R.drawable.ic_offline
                        color = R.color.text_secondary
                    }
                    UnitStatusGroup.NO_MESSAGES -> {
                        state = binding.root.context?.getString(R.string.dashboard_no_messages)
                        iconId = R.drawable.ic_no_message
                        color = R.color.text_secondary
                    }
                    UnitStatusGroup.NO_CURRENT_DATA -> {
                        state = binding.root.context?.getString(R.string.dashboard_no_actual_state)
                        iconId = R.drawable.ic_no_actual
                        color = R.color.text_secondary
                    }
                    UnitStatusGroup.DATA_DETERMINED_BY_LBS -> {
                        state = binding.root.context?.getString(R.string.dashboard_lbs_detected_data)
                        color = R.color.text_warning
                        iconId = R.drawable.ic_lbs
                    }
                    UnitStatusGroup.STATIONARY -> {
                        state = binding.root.context?.getString(R.string.dashboard_stationary)
                    }
                    UnitStatusGroup.STATIONARY_IGNITION_ON -> {
                        state = binding.root.context?.getString(R.string.dashboard_stationary_ignition_on)
                        binding.keyIcon.show()
                        binding.keyIconWhiteCircle.show()
                    }
                    UnitStatusGroup.MOVING -> {
                        state = binding.root.context?.getString(R.string.dashboard_moving)
                        iconId = R.drawable.ic_moving
                        color = R.color.text_success
                    }
                    else -> {
                        state = ""
                        iconId = 0
                        color = 0
                    }
                }
                // Puts a line break into the title: "Ab cd" becomes "Ab\ncd"; "Ab cde fg hi"
                // (three or more words, second word longer than two characters) becomes "Ab
                // cde\nfg hi"; "Ab cd ef" and single words stay unchanged.
                val split: List<String> = state?.split(" ")!!
                var first = ""
                for (s in split.take(2)) {
                    first += " $s"
                }
                state = if (split.size == 2) split[0] + "\n" + split[1] else
                    if (split.size > 2 && split[1].length > 2) {
                        split[0] + " " + split[1] + "\n" + split.drop(2).joinToString(" ")
                    } else state
                binding.cardTitle.text = state
                binding.cardTitle.setTextColor(ContextCompat.getColor(binding.root.context, color))
                binding.cardTitleStub.hide()
                // The count shown is the number of units in the group.
                binding.unitsCount.text = item.second.size.formatNumber()
                binding.unitsCountStub.hide()
                binding.cardIcon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, iconId))
                // The whole pair goes to the presenter, so it gets both the group and its units.
                binding.root.setOnClickListener {
                    presenter.onStateSelected(item)
                }
            }
        }
    }


    /**
     * Geofence rows; each item pairs a geofence with the units inside it.
     */
    inner class ZoneAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items: MutableList<Pair<GeoFenceWithVisibleState, List<UnitModel>>> = mutableListOf()

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ZoneViewHolder {
            val binding = GeofenceItemBinding.inflate(LayoutInflater.from(viewGroup.context),
                    viewGroup, false)
            return ZoneViewHolder(binding)
        }

        fun setItems(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
            this.items.clear()
            // No more than three rows are kept; for example, six placeholders become three.
            this.items.addAll(items.take(3))
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is ZoneViewHolder) {
                viewHolder.bind(items[position])
            }
        }

        inner class ZoneViewHolder internal constructor(private val binding: GeofenceItemBinding)
            : RecyclerView.ViewHolder(binding.root) {

            lateinit var item: Pair<GeoFenceWithVisibleState, List<UnitModel>>

            fun bind(item: Pair<GeoFenceWithVisibleState, List<UnitModel>>) {

                // Starts from the placeholder look (stubs visible, gray circle, no more-button)
                // because holders are recycled, and rows that end binding early keep it.
                binding.titleStub.show()
                binding.unitsInGeoFenceCountStub.show()
                binding.unitIconImageView.background = binding.root.context.getDrawable(R.drawable.gray_circle)
                binding.geoFenceMoreButton.hide()


                // Rows whose geofence id is 0 get no click listener.
                if (item.first.id != 0L) {
                    binding.root.setOnClickListener {
                        presenter.onZoneSelected(item)
                    }
                }
                // A zone with no units stops here and keeps its stubs, though a nonzero-id zone
                // already has its click listener.
                if (item.second.isEmpty()) return
                this.item = item

                // With an icon set, loads it at the default list-image size, passing iconResource
                // as well; without one, shows iconResource directly.
                if (item.first.icon != null) {
                    val localWidth = binding.root.context.getDimensionPixelSize(R.dimen.default_list_item_image_size)
                    binding.unitIconImageView.loadIcon(item.first.icon, item.first.iconResource, localWidth)
                } else {
                    binding.unitIconImageView.setImageDrawable(binding.root.context
                            .getDrawable(item.first.iconResource))
                }
                binding.titleTextView.text = item.first.name
                binding.unitsCountTextView.text = item.second.size.formatNumber()
                binding.titleStub.hide()
                binding.unitsInGeoFenceCountStub.hide()
                binding.unitIconImageView.background = binding.root.context
                        .getDrawable(R.drawable.unit_icon_circle_background)
                binding.geoFenceMoreButton.show()
                // Compares pairs by value, not by position, so any row equal to the final entry
                // loses its divider.
                if (item == items.last()) {
                    binding.geofenceDivider.hide()
                } else {
                    binding.geofenceDivider.show()
                }
            }
        }

    }

}
