/*
 * Shows a list of groups through GroupsAdapter, acting as the view for GroupsPresenter and as a
 * controller host whose configuration events rebind the whole list. Presenter callbacks such as
 * showGroups, setProgressVisible and onRefresh set a few boolean flags that decide when a promo
 * balloon appears and when the scroll-blocking overlay covers the list. Taps and menu actions from
 * list rows arrive through the listeners built in init and go either to presenter calls or to
 * screens pushed onto MainActivity. The binding exists only after onCreateView, and several
 * methods return early while view is null.
 */
package groups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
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
import com.skydoves.balloon.showAtCenter as showBalloon
import app.command.SendCommandFragment
import app.format.SwipeCallback
import app.format.hide
import app.format.setViewsVisible
import app.format.show
import app.format.showNavigationAppsChooser
import app.model.GroupModel
import app.model.UnitModel
import app.monitoring.UnitActionListener
import app.ui.unitcard.UnitCardConfigurationController
import app.units.UnitDetailsFragment
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.MainActivity
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.overlay.BalloonOverlayEmpty
import app.binding.GroupsBinding
import java.util.Locale
import ui.ListSkeleton

class GroupsFragment : BaseFragment<GroupsView, GroupsPresenter, GroupsSavedState>(),
    GroupsView, ControllerHost {
    private lateinit var binding: GroupsBinding
    private val adapter: GroupsAdapter
    /**
     * Only a ConfigurationEvent from UnitCardConfigurationController is handled; it triggers a
     * full rebind. Other event types are ignored.
     */
    private val eventListener = object : ControllerEventListener {
        override fun onControllerEvent(controllerEvent: ControllerEvent) {
            when (controllerEvent) {
                is UnitCardConfigurationController.ConfigurationEvent -> adapter.notifyDataSetChanged()
            }
        }

    }
    /**
     * Set true by showError and cleared by each UnitActionListener action; showGroups enables the
     * adapter's promo row only while it is true.
     */
    private var loaded = false
    /**
     * Mirrors the last setProgressVisible value; updateScrollLock will not raise the overlay while
     * it is true.
     */
    private var loading = false
    /**
     * Both flags are set by showEmptyState. promoPending lets showPromo build the balloon once,
     * and promoActive stays true until the balloon is closed, keeping showGroups away from the
     * scroll lock meanwhile.
     */
    private var promoActive = false
    private var promoPending = false
    /**
     * Set by onRefresh and consumed by updateScrollLock once the list has more than three items
     * and loading is false.
     */
    private var scrollDisableRequested = false
    /**
     * setEditable does nothing while this is false.
     */
    private var progressEnabled = true
    private var searchHintListener: StringCallback? = null
    /**
     * Blocks a second UnitDetailsFragment push from repeated taps; it is cleared by
     * onVisibleChanged and by setLoading(true).
     */
    var navigating = false

    override fun onQueryChanged(query: String) {
        adapter.filter.filter(query)
        // A one-character query also hides the presenter's loading state.
        if (query.length == 1) presenter.hideLoading()
    }

    override fun createViewState() = GroupsSavedState()

    override fun showEmptyState() {
        promoPending = true
        promoActive = true
    }

    override fun createPresenter() = appComponent.provideLoginPresenter()

    /**
     * The argument is true when the adapter currently holds zero items.
     */
    override fun onSearchFinished(visible: Boolean) {
        presenter.loadGroupsItems(adapter.itemCount == 0)
    }

    override fun setCallback(listener: StringCallback) {
        searchHintListener = listener
    }

    override fun moveToPoint(lat: Double, lng: Double) {
        showNavigationAppsChooser(activity as? MainActivity, lat, lng, 0)
    }

    override fun showGroups(groupsItems: List<GroupModel>) {
        // The empty hint is updated only when no filter query is set, so while a search is active
        // the hint keeps its state.
        if (adapter.filterQuery.isNullOrEmpty())
            setViewsVisible(groupsItems.isEmpty(), binding.noGroupsHint)
        adapter.groupsPresenter = presenter
        // The promo row is shown only for a non-empty list that arrived after loaded was set.
        adapter.showPromo = groupsItems.isNotEmpty() && loaded
        adapter.setItems(groupsItems)
        binding.recyclerView.invalidate()
        searchHintListener?.onText(getSearchTitle(0))
        showPromo()
        // While the promo balloon is open the lock is left untouched; onPromoClosed applies it
        // once the balloon is closed.
        if (!promoActive) updateScrollLock(groupsItems.size)
    }

    override fun setEditable(editable: Boolean) {
        if (!progressEnabled) return
        setViewsVisible(editable, binding.progressBar)
        if (editable) hide(binding.noGroupsHint)
    }

    override fun getControllerEventListener(): ControllerEventListener = eventListener

    override fun showError() {
        loaded = true
    }

    /**
     * The position is ignored, so every position gets the same text; the result is null when the
     * fragment has no activity.
     */
    override fun getSearchTitle(position: Int): String? {
        return activity?.getString(R.string.search_among_groups)
    }

    /**
     * Built on first access. If activity is null at that moment, lazy keeps the null result, so
     * later accesses also get null.
     */
    private val swipeHelper by lazy {
        activity?.let {
            ItemTouchHelper(
                SwipeCallback(
                    it,
                    adapter,
                    R.color.background_neutral,
                    R.drawable.ic_delete_from_list
                )
            )
        }
    }

    /**
     * Needs the hosting activity to be an AppCompatActivity, because the skeleton runs in its
     * lifecycleScope.
     */
    private val skeleton: ListSkeleton? by lazy {
        view?.let {
            val recyclerView = binding.recyclerView
            ListSkeleton(
                (activity as AppCompatActivity).lifecycleScope, recyclerView, R.id.layout
            )
        }
    }

    /**
     * Example: after onRefresh, with 5 items and loading false, the overlay is shown, selection
     * cleared, the request reset, and the skeleton's hide callback removes the overlay. With 3 or
     * fewer items the overlay is hidden and the request stays pending for a later call.
     */
    private fun updateScrollLock(itemsSize: Int) {
        if (view == null) return
        if (scrollDisableRequested && itemsSize > 3 && !loading) {
            show(binding.scrollDisabler)
            presenter.clearSelection()
            scrollDisableRequested = false
            skeleton?.hide { hide(binding.scrollDisabler) }
        } else {
            hide(binding.scrollDisabler)
        }
    }

    private fun showPromo() {
        val context = activity ?: return
        if (view == null) return
        if (!promoPending) return
        // Cleared before building, so one showEmptyState call yields at most one balloon.
        promoPending = false
        val inflater = LayoutInflater.from(context)
        val promoView = inflater.inflate(R.layout.layout_promo, null)
        // Outside touches and overlay clicks do not dismiss the balloon; only the close button
        // does.
        val promo = Balloon.Builder(context)
            .setLayout(promoView)
            .setWidthRatio(1.0f)
            .setMarginLeft(context.resources.getDimension(R.dimen.margin_small).toInt())
            .setMarginRight(context.resources.getDimension(R.dimen.margin_small).toInt())
            .setHeight(Int.MIN_VALUE)
            .setIsVisibleArrow(false)
            .setIsVisibleOverlay(true)
            .setOverlayColor(ContextCompat.getColor(context, R.color.overlay_default_dark))
            .setOverlayShape(BalloonOverlayEmpty)
            .setDismissWhenTouchOutside(false)
            .setDismissWhenOverlayClicked(false)
            .build()
        promoView.findViewById<ImageView>(R.id.close).setOnClickListener { onPromoClosed(promo, it) }
        promoView.findViewById<TextView>(R.id.message).text =
            getString(R.string.promo_icons_on_main) + "\n"
        binding.root.showBalloon(promo)
    }

    /**
     * Order matters: the presenter's create dialog opens, the balloon goes away, the lock is
     * recomputed from the current item count, and only then is promoActive cleared so later
     * showGroups calls handle the lock again.
     */
    private fun onPromoClosed(promo: Balloon, view: View) {
        presenter.showCreateDialog()
        promo.dismiss()
        updateScrollLock(adapter.itemCount)
        promoActive = false
    }

    private fun onListScrolled() {
        hideKeyboard()
    }

    override fun onResumeView() {
        presenter.loadGroupsItems()
    }

    /**
     * Changes visibility only when the hint disagrees with the count.
     */
    fun updateEmptyHint(itemCount: Int) {
        if (binding.noGroupsHint.isVisible) {
            if (itemCount != 0) hide(binding.noGroupsHint)
        } else {
            if (itemCount == 0) show(binding.noGroupsHint)
        }
    }

    override fun setProgressVisible(progressVisible: Boolean) {
        if(view == null) return
        // While progress is shown, the swipe helper is detached so rows cannot be swiped during a
        // load; it is reattached when progress ends.
        loading = progressVisible
        if (progressVisible) {
            swipeHelper?.attachToRecyclerView(null)
        } else {
            swipeHelper?.attachToRecyclerView(binding.recyclerView)
        }
    }

    override fun onRefresh() {
        if (view == null) return
        // The overlay goes up at once; updateScrollLock later decides when it comes down.
        scrollDisableRequested = true
        show(binding.scrollDisabler)
    }

    override fun onVisibleChanged(isFilled: Boolean) {
        // navigating is reset only while attached; a filled state forces a reload and the empty
        // view.
        if(activity != null) navigating = false
        if (isFilled) {
            presenter.loadGroupsItems(true)
            presenter.showEmptyView()
        }
    }

    // The host shows the groups again (the screen on top of them closed; ScreenRouter hands the tab true then, false
    // as that screen opens): a unit may be tapped again
    override fun setLoading(loading: Boolean) {
        if (loading && activity != null) navigating = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and assigned here, so any earlier access to it throws.
        binding = GroupsBinding.inflate(inflater, container, false)
        val recyclerView = binding.recyclerView
        with(recyclerView) {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // The cast relies on the default animator being a SimpleItemAnimator, which
            // DefaultItemAnimator is; the animator is then removed altogether.
            itemAnimator = null
            layoutManager = LinearLayoutManager(context)
            adapter = this@GroupsFragment.adapter
            // No cap on recycled views of view type 0.
            recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Every scroll state change, including a return to idle, hides the keyboard.
                onListScrolled()
            }
        })
        return binding.root
    }

    init {
        // The adapter is created in init, before any view exists; its listeners read presenter and
        // activity only when they are called.
        adapter = GroupsAdapter(object : GroupsAdapter.GroupActionListener {
            override fun onGroupMenuAction(
                item: MenuItem,
                unitsIds: List<Long>,
                selectedId: Long?
            ) {
                if (item.itemId == R.id.itemSendCommand)
                    (activity!! as MainActivity).pushController(SendCommandFragment(unitsIds.toLongArray()))
                if (item.itemId == R.id.itemShareLocation)
                    presenter.deleteGroups(unitsIds.toLongArray())
                if (item.itemId == R.id.itemMakeReport)
                    // Selects by group id with the unit id null, the reverse of the single-unit
                    // case in onGroupClick.
                    presenter.updateSelection(null, selectedId)
            }

            override fun onGroupClick(
                item: UnitModel,
                actionId: Int
            ) {
                when (actionId) {
                    R.id.itemSendCommand -> (activity!! as MainActivity).pushController(
                        SendCommandFragment(longArrayOf(item.id))
                    )

                    R.id.copyCoordinates -> {
                        // Locale.US keeps '.' as the decimal separator, e.g. "52.5200066,
                        // 13.4049540". A null position formats as "null".
                        presenter.showMessage(
                            String.format(
                                Locale.US, "%.7f, %.7f", item.position?.latitude,
                                item.position?.longitude
                            )
                        )
                    }

                    R.id.itemNavigationApps -> presenter.setCenter(
                        item.position?.latitude, item.position?.longitude
                    )

                    R.id.itemShareLocation -> presenter.deleteGroups(longArrayOf(item.id))
                    R.id.itemEditUnit -> presenter.openGroup(item)

                    R.id.itemMakeReport -> {
                        presenter.updateSelection(item.id, null)
                    }

                    else -> {
                        // Any other action id opens the unit details; navigating ignores further
                        // taps until it is reset.
                        if(navigating) return
                        navigating = true
                        (activity!! as MainActivity).pushController(
                            UnitDetailsFragment(item.id, item.name, item)
                        )
                    }
                }
            }
        }, object : UnitActionListener {
            override fun onFirstAction() {
                // Each of the three actions clears loaded, suppressing the promo row until
                // showError sets it again; they differ only in which presenter calls follow.
                loaded = false
                presenter.onLoadStarted()
            }

            override fun onSecondAction() {
                loaded = false
                presenter.reloadGroups()
                presenter.showProgress()
            }

            override fun onThirdAction() {
                loaded = false
                presenter.reloadGroups()
            }
        }, this).apply {
            // Stable ids let RecyclerView match rows across setItems calls.
            setHasStableIds(true)
        }
    }
}
