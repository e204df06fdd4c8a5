/*
 * Shows units in a RecyclerView, keeping the full list (allUnits) and the displayed list
 * (visibleUnits), which may start with a promo banner row. setUnits replaces the full list, then
 * either diffs it into the displayed list or reruns the name filter when a query is active.
 * Swiping a row removes the unit locally and asks the controller's presenter to delete it.
 * Dependencies are injected in the initializer. The banner row uses a binding-based holder, while
 * every other row renders a Compose unit card.
 */
package app.units

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.di.StreamingViewInjector
import app.format.ItemClickListener
import app.format.SwipeListener
import app.interactor.AnalyticsPostEvent
import app.interactor.UnitInitialization
import app.model.UnitModel
import app.monitoring.UnitActionListener
import app.monitoring.UnitViewHolder
import app.binding.PromoCardBinding
import app.theme.BravaroTheme
import app.ui.notice.showUnitInfoMenu
import app.unitcard.component.UnitCard
import app.unitcard2.UnitCardUiState
import app.unitcard2.UnitCardViewModel
import com.jalberix.bravaro.App
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import java.util.Locale
import javax.inject.Inject

class UnitsListAdapter(
    private val recyclerView: RecyclerView,
    private val onItemClickListener: ItemClickListener<UnitModel>,
    private val promoUnitCardListener: UnitActionListener,
    private val controller: UnitsFragment,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    Filterable,
    SwipeListener {

    val component: StreamingViewInjector by lazy {
        App
            .from(recyclerView.context)
            .getComponent()
            .viewInjectorBuilder()
            .build()
    }

    @Inject
    lateinit var sessionStore: AnalyticsPostEvent

    @Inject
    lateinit var unitInitialization: UnitInitialization

    /**
     * Every ComposeViewHolder binds against this single injected instance.
     */
    @Inject
    lateinit var unitCardViewModel: UnitCardViewModel

    @Inject
    lateinit var unitListPresenter: UnitsListPresenter

    /**
     * When true, visibleUnits holds a banner placeholder at index 0, so visible positions run one
     * ahead of allUnits; the change only shows on the next dispatchDiffUpdate or publishResults.
     */
    var hasHeader = false
    /**
     * The last query the filter ran with; setUnits checks it to decide between diffing and
     * refiltering.
     */
    var filterText: CharSequence? = null
        private set
    /**
     * Set when the filter receives a different query and cleared once publishResults has scrolled
     * back to the top.
     */
    private var scrollToTopPending = false

    private var allUnits: List<UnitModel> = emptyList()
    private var visibleUnits: List<UnitModel> = emptyList()

    init {
        component.inject(this)
    }

    /**
     * Resets both lists with a full refresh; filterText and hasHeader are left as they are.
     */
    fun clearUnits() {
        allUnits = emptyList()
        visibleUnits = emptyList()
        notifyDataSetChanged()
    }

    fun setUnits(units: List<UnitModel>) {
        allUnits = units
        val query = filterText
        if (query.isNullOrEmpty()) {
            dispatchDiffUpdate(units)
        } else {
            filter.filter(query)
        }
    }

    /**
     * Diffs only when rows are already shown; from an empty list it does a full refresh instead.
     * Example: with hasHeader and units [A, B], the displayed list becomes [banner, A, B]. Without
     * a header the displayed list becomes allUnits itself.
     */
    private fun dispatchDiffUpdate(units: List<UnitModel>) {
        if (hasHeader) {
            val newList = mutableListOf(UnitModel.bannerPlaceholder())
            newList.addAll(units)
            if (visibleUnits.isNotEmpty()) {
                val result = DiffUtil.calculateDiff(UnitDiffCallback(recyclerView.context, visibleUnits, newList))
                // The displayed list is swapped before dispatching so that any rebind triggered by
                // the updates reads the new rows.
                visibleUnits = newList
                result.dispatchUpdatesTo(this)
            } else {
                visibleUnits = newList
                notifyDataSetChanged()
            }
        } else {
            if (visibleUnits.isNotEmpty()) {
                val result = DiffUtil.calculateDiff(UnitDiffCallback(recyclerView.context, visibleUnits, allUnits))
                visibleUnits = allUnits
                result.dispatchUpdatesTo(this)
            } else {
                visibleUnits = allUnits
                notifyDataSetChanged()
            }
        }
    }

    /**
     * The position refers to visibleUnits, so it includes the banner offset. The removal goes by
     * id, which drops every entry sharing that id. Going through setUnits keeps an active filter
     * and the header applied.
     */
    override fun onItemSwiped(position: Int) {
        val unit = visibleUnits[position]
        val newList = allUnits.toMutableList()
        newList.removeAll { it.id == unit.id }
        setUnits(newList)
        controller.presenter.deleteUnit(unit.id)
    }

    override fun getItemCount(): Int = visibleUnits.size

    /**
     * Returns the unit id as the stable row id.
     */
    override fun getItemId(position: Int): Long = visibleUnits[position].id

    override fun getFilter(): Filter = filter

    override fun getItemViewType(position: Int): Int {
        // the promo banner occupies the first row while the header is shown
        if (hasHeader && position == 0) {
            return 42
        }
        return super.getItemViewType(position)
    }

    /**
     * Only unit cards are bound here; the banner holder gets its listener when it is created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ComposeViewHolder) {
            holder.bind(visibleUnits[position])
        }
    }

    /**
     * Each banner action forwards to the outer listener, then turns the header off and diffs the
     * banner row away. That diff uses the unfiltered allUnits.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 42) {
            val binding = PromoCardBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            UnitViewHolder(
                binding,
                object : UnitActionListener {
                    override fun onFirstAction() {
                        promoUnitCardListener.onFirstAction()
                        hasHeader = false
                        dispatchDiffUpdate(allUnits)
                    }

                    override fun onSecondAction() {
                        promoUnitCardListener.onSecondAction()
                        hasHeader = false
                        dispatchDiffUpdate(allUnits)
                    }

                    override fun onThirdAction() {
                        promoUnitCardListener.onThirdAction()
                        hasHeader = false
                        dispatchDiffUpdate(allUnits)
                    }
                },
            )
        } else {
            ComposeViewHolder(ComposeView(viewGroup.context))
        }

    private val filter = object : Filter() {
        // An empty or null query returns allUnits unchanged. Otherwise names are matched as
        // substrings after lowercasing both sides in the default locale, so "Tr" matches "Truck 1"
        // and "tractor".
        override fun performFiltering(sequence: CharSequence?): FilterResults {
            val isSameQuery = filterText == sequence
            if (!isSameQuery) {
                scrollToTopPending = true
            }
            filterText = sequence
            val results = FilterResults()
            if (sequence.isNullOrEmpty()) {
                results.values = allUnits
                results.count = allUnits.size
            } else {
                val filteredData = ArrayList<UnitModel>()
                for (unit in allUnits) {
                    val unitName = unit.name.lowercase(Locale.getDefault())
                    val query = sequence.toString().lowercase(Locale.getDefault())
                    if (unitName.contains(query)) {
                        filteredData.add(unit)
                    }
                }
                results.values = filteredData
                results.count = filteredData.size
            }
            return results
        }

        // Replaces the displayed list with a full refresh rather than a diff, prepending the
        // banner again when hasHeader is true. The count passed to updateEmptyHint includes that
        // banner row: with a header and 2 matches it is 3.
        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            visibleUnits = if (hasHeader) {
                mutableListOf(UnitModel.bannerPlaceholder()).also {
                    it.addAll(filterResults.values as List<UnitModel>)
                }
            } else {
                filterResults.values as List<UnitModel>
            }
            notifyDataSetChanged()
            controller.updateEmptyHint(visibleUnits.size)
            if (scrollToTopPending) {
                scrollToTopPending = false
                recyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * Each bind starts unit initialization and loads the card configuration, addresses and
     * geofences for that unit before setting the Compose content.
     */
    inner class ComposeViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

        fun bind(unit: UnitModel) {
            unitInitialization.initialize(unit.id)
            unitCardViewModel.loadUnitCardConfiguration()
            unitCardViewModel.loadAddresses(unit.id, unit.position)
            unitCardViewModel.loadGeoFences(unit.id, unit.position)

            composeView.setContent {
                BravaroTheme {
                    UnitCard(
                        unitCardModel = unitCardViewModel,
                        initialState = UnitCardUiState(unit = unit),
                        onMenuClick = {
                            unitCardViewModel.postAnalyticsEvent(AnalyticsEvent("unit_menu_open", "type", "button_list"))
                            showMenu(composeView, unit)
                        },
                    )
                }
            }

            // A plain tap reports item id 0, while menu choices report the chosen menu item's id,
            // so the listener can tell the two apart.
            composeView.setOnClickListener { view ->
                onItemClickListener.onItemClick(unit, view, 0)
            }

            composeView.setOnLongClickListener {
                unitCardViewModel.postAnalyticsEvent(AnalyticsEvent("unit_menu_open", "type", "longtap_list"))
                showMenu(composeView, unit)
                // Returning true consumes the long press.
                true
            }
        }

        /**
         * Reports are offered only when the unit has report templates and the presenter's
         * isReportsEnabled returns false. Sharing a location needs a known position.
         */
        private fun showMenu(view: View, unit: UnitModel) {
            showUnitInfoMenu(
                v = view,
                canSendCommand = unit.hasCommands,
                canMakeReport = unit.hasReportTemplates && !unitListPresenter.isReportsEnabled(),
                canShareLocation = unit.position != null,
            ) { item ->
                onItemClickListener.onItemClick(unit, view, item.itemId)
                true
            }
        }
    }
}
