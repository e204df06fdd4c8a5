/*
 * Shows a filterable list of units in a RecyclerView and passes row taps, search input and promo
 * actions to a presenter, which calls back into the view methods here with units, refresh state
 * and progress state. onCreateView builds the binding and adapter that most other methods use, so
 * those methods depend on it having run; several return early when there is no view instead. The
 * scrollDisabled and swipeEnabled flags, set from presenter callbacks, decide in updateScrollState
 * whether the scroll blocker stays up. Search titles go out through the stored StringCallback when
 * units load, on resume, on becoming visible and when a search ends.
 */
package app.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.appupdate.BaseFragment
import app.appupdate.ControllerEvent
import app.appupdate.ControllerEventListener
import app.appupdate.ControllerHost
import app.appupdate.StringCallback
import app.binding.UnitsBinding
import app.command.SendCommandFragment
import app.format.ItemClickListener
import app.format.SwipeCallback
import app.format.hide
import app.format.setViewsVisible
import app.format.show
import app.format.showNavigationAppsChooser
import app.model.UnitModel
import app.monitoring.UnitActionListener
import app.ui.notice.showYesNoDialog
import app.ui.unitcard.UnitCardConfigurationController
import app.visibility.ContentVisibilityController
import com.jalberix.bravaro.presentation.MainActivity
import com.gpstrackingstore.trackhawkgps.R
import ui.ListSkeleton
import java.util.Locale

class UnitsFragment @JvmOverloads constructor(private val autoLoad: Boolean = false) :
    BaseFragment<UnitsListView, UnitsListPresenter, UnitsViewState>(), UnitsListView,
    ControllerHost {

    lateinit var unitsAdapter: UnitsListAdapter

    /**
     * Lazy caches its first result, so if the view is null on first access this stays null for the
     * fragment's whole life; the cast throws if the activity is not an AppCompatActivity.
     */
    private val swipeHelper: ListSkeleton? by lazy {
        when (view) {
            null -> null
            else -> ListSkeleton(
                (activity as AppCompatActivity).lifecycleScope,
                binding.unitsRecyclerView,
                R.id.unitRootView
            )
        }
    }
    /**
     * Also lazy and cached: it captures unitsAdapter, so first access must come after onCreateView
     * has assigned it, and it is null for good if first read with no activity.
     */
    private val itemTouchHelper: ItemTouchHelper? by lazy {
        activity?.let {
            ItemTouchHelper(
                SwipeCallback(
                    it,
                    unitsAdapter,
                    R.color.background_neutral,
                    R.drawable.ic_delete_from_list
                )
            )
        }
    }

    private var callback: StringCallback? = null

    /**
     * Set true by showError and cleared by every promo action; showUnits shows the adapter header
     * only while this is true and the list is non-empty.
     */
    private var unitsChanged = false
    /**
     * Blocks a second default row tap from starting another command until onVisibleChanged or
     * setLoading(true) clears it while attached.
     */
    var actionInProgress = false
    private var progressEnabled = true

    private var swipeEnabled = false
    private var scrollDisabled = false

    private lateinit var binding: UnitsBinding

    override fun getControllerEventListener(): ControllerEventListener = controllerEventListener

    private val controllerEventListener: ControllerEventListener = object : ControllerEventListener {
        override fun onControllerEvent(controllerEvent: ControllerEvent) {
            // Any card configuration event or the content-visibility dismiss event empties the
            // adapter; all other events are ignored.
            if (controllerEvent is UnitCardConfigurationController.ConfigurationEvent || controllerEvent == ContentVisibilityController.DismissEvent) {
                unitsAdapter.clearUnits()
            }
        }
    }

    override fun setProgressVisible(progressVisible: Boolean) {
        if (view == null) {
            return
        }

        // While progress shows, the touch helper is detached so rows cannot be swiped; once it
        // hides, swiping is attached again. updateScrollState reads this flag.
        swipeEnabled = progressVisible

        when (progressVisible) {
            true -> itemTouchHelper?.attachToRecyclerView(null)
            false -> itemTouchHelper?.attachToRecyclerView(binding.unitsRecyclerView)
        }
    }

    override fun createPresenter(): UnitsListPresenter {
        val monitoringPresenter = appComponent.monitoringPresenter

        if (autoLoad) {
            monitoringPresenter.markFirstLaunchDone()
        }

        return monitoringPresenter
    }

    override fun createViewState(): UnitsViewState {
        return UnitsViewState()
    }

    override fun showEmptyState() {
        if (view == null) {
            return
        }

        // Arms the one-time swipe hint in updateScrollState, which needs more than three units and
        // no progress to run it.
        scrollDisabled = true

        show(binding.scrollDisabler)
    }

    fun updateEmptyHint(count: Int) {
        // Example: hint visible and count 5 hides it; visible with count 0 leaves it; hidden with
        // count 0 shows it; hidden with count 3 leaves it hidden.
        when {
            binding.noUnitsHint.visibility == View.VISIBLE -> if (count != 0) hide(binding.noUnitsHint)
            count == 0 -> show(binding.noUnitsHint)
        }
    }

    override fun setNavigationEnabled(enabled: Boolean) {
        super.setNavigationEnabled(enabled)
    }

    private fun updateScrollState(count: Int) {
        if (view == null) {
            return
        }

        when {
            // Blocks scrolling until the swipe hint has finished playing
            scrollDisabled && count > 3 && !swipeEnabled -> {
                // Runs at most once per showEmptyState because scrollDisabled is cleared here.
                // With 4 units and no progress the blocker stays until swipeHelper's hide callback
                // fires; with 3 or fewer units, or while progress shows, it is hidden at once. If
                // swipeHelper is null the callback never runs and the blocker stays shown.
                show(binding.scrollDisabler)
                presenter.onHideSwipePromo()
                scrollDisabled = false
                swipeHelper?.hide { hide(binding.scrollDisabler) }
            }
            else -> hide(binding.scrollDisabler)
        }
    }

    override fun onVisibleChanged(visible: Boolean) {
        // The tap guard is only cleared while attached; on becoming visible the title is reset to
        // its zero-count form before loading starts.
        if (activity != null) {
            actionInProgress = false
        }

        if (visible) {
            callback?.onText(getSearchTitle(0))

            presenter.loadUnits(true)
            presenter.observeMonitoringHosting()
        }
    }

    // The host shows the list again (the screen on top of it closed; ScreenRouter hands the tab true then, false as
    // that screen opens): a row may be tapped again
    override fun setLoading(loading: Boolean) {
        if (loading && activity != null) actionInProgress = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        bundle: Bundle?
    ): View {
        binding = UnitsBinding.inflate(inflater, container, false)

        val recycler = binding.unitsRecyclerView

        val itemClick = object : ItemClickListener<UnitModel> {
            override fun onItemClick(item: UnitModel, v: View, viewId: Int) {
                // Each listed view id maps to one presenter or navigation call; any other id, such
                // as a tap on the row itself, goes to executeCommand behind the actionInProgress
                // guard.
                return when (viewId) {
                    // Locale.US keeps a dot as decimal separator with seven decimals, e.g.
                    // "55.1234567, 37.7654321"; a null position formats as "null, null".
                    R.id.copyCoordinates -> presenter.onSearchQueryChanged(String.format(
                        Locale.US,
                        "%.7f, %.7f",
                        item.position?.latitude,
                        item.position?.longitude
                    ))
                    R.id.itemEditUnit -> presenter.onUnitSelected(item)
                    R.id.itemMakeReport -> presenter.removeUnits(
                        mutableListOf(
                            item.id
                        )
                    )
                    R.id.itemNavigationApps -> presenter.updateLocation(
                        item.position?.latitude,
                        item.position?.longitude
                    )
                    // Throws if the fragment is detached or the activity is not a MainActivity.
                    R.id.itemSendCommand -> (activity!! as MainActivity).pushController(
                        SendCommandFragment(longArrayOf(item.id))
                    )
                    R.id.itemShareLocation -> presenter.updateUnitOrder(longArrayOf(item.id))
                    else -> {
                        if (actionInProgress) {
                            return
                        }

                        actionInProgress = true

                        presenter.executeCommand(item.id, item.name, item)
                    }
                }
            }
        }

        val unitActionListener = object : UnitActionListener {
            override fun onFirstAction() {
                // Clearing the flag makes the next showUnits drop the adapter header.
                unitsChanged = false;
                presenter.onSkipPromo()
            }
            override fun onSecondAction() {
                unitsChanged = false;
                presenter.onHideCustomizablePromo()
                presenter.openPromo()
            }
            override fun onThirdAction() {
                unitsChanged = false;
                presenter.onHideCustomizablePromo()
            }
        }

        unitsAdapter = UnitsListAdapter(recycler, itemClick, unitActionListener, this)
        // Stable ids let RecyclerView match rows by id across setUnits calls.
        unitsAdapter.setHasStableIds(true)

        // The cast holds for RecyclerView's default animator, a DefaultItemAnimator, which extends
        // SimpleItemAnimator; setting the animator to null then turns off all item animations.
        val itemAnimator: SimpleItemAnimator = recycler.getItemAnimator() as SimpleItemAnimator
        itemAnimator.setSupportsChangeAnimations(false)
        recycler.setItemAnimator(null)

        recycler.setLayoutManager(LinearLayoutManager(binding.root.context))
        recycler.setAdapter(unitsAdapter)
        recycler.setHasFixedSize(true)
        // View type 0 gets an unbounded recycled pool, so scrapped rows of that type are kept
        // rather than dropped past the default limit of five.
        recycler.getRecycledViewPool().setMaxRecycledViews( 0, Int.MAX_VALUE)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires on each scroll-state change (dragging, settling, idle), not on every
                // scrolled pixel.
                notifyScrolled()
            }
        })

        return binding.root
    }

    override fun onResumeView() {
        presenter.loadUnits()

        callback?.onText(getSearchTitle(0))
    }

    override fun setCallback(callback: StringCallback) {
        this.callback = callback
    }

    override fun onQueryChanged(query: String) {
        unitsAdapter.filter.filter(query)

        // Tracks once each time a query grows from empty, e.g. typing "ab" tracks on "a" only, and
        // again if the text is cut back to one character.
        if (query.length == 1) {
            presenter.trackSearch()
        }
    }

    override fun onSearchFinished(isEmpty: Boolean) {
        // Passes true to loadUnits only when the filtered adapter holds no rows.
        presenter.loadUnits(unitsAdapter.itemCount == 0)
        callback?.onText(getSearchTitle(0))
    }

    override fun showLocation(lat: Double, lng: Double) {
        showNavigationAppsChooser(activity as? MainActivity, lat, lng, 0)
    }

    override fun showUnits(units: List<UnitModel>) {
        // Only updated with no filter text, so an empty search result is not shown as having no
        // units.
        if (unitsAdapter.filterText.isNullOrEmpty()) {
            setViewsVisible(units.isEmpty(), binding.noUnitsHint)
        }

        unitsAdapter.unitListPresenter = presenter
        unitsAdapter.hasHeader = !units.isEmpty() && unitsChanged

        unitsAdapter.setUnits(units)
        binding.unitsRecyclerView.invalidate()

        // The view state keeps at most the first 15 units, copied because subList is a view over
        // the list: 40 units store 0 to 14, 7 units store all 7.
        viewState?.setUnits(ArrayList(units.subList(0, if (units.size > 15) 15 else units.size)))

        callback?.onText(getSearchTitle(units.size))

        updateScrollState(units.size)
    }

    override fun hideKeyboard() {
        // Does nothing when detached; No clears the search, Yes calls onClearNewUnitsClicked.
        activity?.let {
            showYesNoDialog(
                context = it,
                message = "Add new units?",
                onNo = { presenter.clearSearch() },
                onYes = { presenter.onClearNewUnitsClicked() }
            )
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        if (progressEnabled) {
            setViewsVisible(refreshing, binding.progressBar)

            // Starting a refresh hides the no-units hint; ending one does not bring it back, as
            // showUnits decides that.
            if (refreshing) {
                hide(binding.noUnitsHint)
            }
        }
    }

    override fun showError() {
        unitsChanged = true;
    }

    override fun getSearchTitle(count: Int): String? {
        val error = if (activity != null) {
            String.format(activity!!.resources.getString(R.string.search_among_units), count)
        } else {
            null
        }

        // Returns null when detached. For count 0 every "0" character in the formatted text is
        // removed, not just the count; for count 10 the text is returned unchanged.
        return if (error != null && count == 0) error.replace("0", "") else error
    }
}
