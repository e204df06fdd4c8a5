/*
 * Shows a unit's event history as a horizontal calendar strip above a vertical event list, keeping
 * the date centred in the strip in step with the list's scroll position. Picking a date clears the
 * list and requests that day. Pushing past the list's top or bottom requests the previous or next
 * day, and showEvents merges each result into the shared events list that backs the adapter. Taps
 * lock input, hand the event to the parent's TripDrawListener and re-centre the row. The pending*
 * fields replay that scroll after later layouts. topDay, bottomDay, calendarIndex and the two
 * loading flags are set before each request and read when its answer arrives.
 */
package calendar

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import app.appupdate.BaseFragment
import app.binding.ControllerUnitHistoryBinding
import app.format.ItemClickListener
import app.format.ItemMoveListener
import app.format.dpToPx
import app.format.hide
import app.format.setViewsVisible
import app.format.show
import app.map.model.EventType
import app.units.UnitHistoryView

import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.Point
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.presentation.support.views.ItemLayoutManager
import com.jalberix.bravaro.presentation.support.views.PushToUpdateRecyclerView

import app.controller.BaseController

/**
 * The TripDrawListener bound on T only applies to the first constructor's listener, which is
 * stored as targetController. Drawing calls are made through parentController instead.
 */
class UnitHistoryFragment<T> : BaseFragment<UnitEventsView, UnitEventsPresenter, CalendarStateSaver>, UnitHistoryView, ViewTreeObserver.OnGlobalLayoutListener,
    UnitEventsView
    where T : BaseController, T : UnitHistoryFragment.TripDrawListener {
    // Created in setupEventsList, which onCreateView calls. Every listener in this class reads it,
    // so none may run before the view is created.
    private lateinit var eventsListAdapter: EventsAdapter
    private var calendarAdapter: CalendarAdapter? = null
    private var calendarRecycler: RecyclerView? = null
    // Offset of the date centred in the calendar strip. Scrolling moves it one step per divider
    // crossed, and an idle list or a finished load snaps it to an exact value.
    private var calendarIndex: Int = 0
    private var calendarDates: List<CalendarDate> = emptyList()
    // bottomDay and topDay bound the day offsets already loaded. A date pick sets both to that
    // day, a past load lowers topDay by one, and a future load raises bottomDay toward 0.
    private var bottomDay: Int = 0
    private var topDay: Int = 0
    // At most one of these is true at a time. Pushes are ignored while either is set, and
    // showEvents reads them to decide where new rows go.
    private var loadingFuture: Boolean = false
    private var loadingPast: Boolean = false
    private var unitId: Long = 0
    private var unitName: String? = String()
    // Row to scroll back to after the next global layout. A null pendingOffset means centre the
    // row; otherwise it is the row offset passed to scrollEventsWithOffset.
    var pendingPosition: Int? = null
    var pendingOffset: Int? = null
    var pendingScroll: Boolean = false
    // The adapter receives this same list, so an adapter position is an index into it.
    private val events: MutableList<UnitEvent> = ArrayList()
    // Mirrored into calendarAdapter.clickLocked, so the list and the calendar lock and unlock
    // together.
    private var inputLocked: Boolean = false

    // One-shot listener, attached after each programmatic scroll. Once the list has laid out at
    // its new position, it centres the calendar on the first visible event's offsetFromNow.
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            val layoutManager = binding.eventsRecyclerView.layoutManager as LinearLayoutManager
            val currentPos = layoutManager.findFirstVisibleItemPosition()
            // Position 0 is left out on purpose, as are NO_POSITION (-1) and indices past the
            // list's end.
            if (currentPos in 1 until events.size) {
                events[currentPos].offsetFromNow?.let {
                    calendarAdapter?.setOffsetAndCenter(it.toInt())
                    calendarIndex = it.toInt()
                }
            }
            // Removing itself makes the sync run once per scroll call; otherwise it would
            // re-centre the calendar on every later layout.
            binding.eventsRecyclerView.removeOnLayoutChangeListener(this)
        }
    }

    private lateinit var binding: ControllerUnitHistoryBinding

    // Unit id and name are also written into args so the Bundle constructor can rebuild the
    // fragment with the same unit.
    constructor(unitId: Long, unitName: String?, listener: T) : super() {
        this.unitId = unitId
        this.unitName = unitName
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        // A missing "UnitId" key reads back as 0 and a missing "UnitName" as null.
        this.unitId = args.getLong("UnitId")
        this.unitName = args.getString("UnitName")
    }

    // Puts a divider row in front of the list, made by copying the first element with only its
    // type changed. For example, [A(currentDay=5)] becomes [A as divider, A]. An empty list, or a
    // first element whose currentDay and from.timeMs are both null or 0, is left unchanged.
    private fun prependDivider(elements: MutableList<UnitEvent>) {
        if (elements.isNotEmpty()) {
            val firstElement = elements.first()
            val currentDay = firstElement.currentDay
            val timeMs = firstElement.from?.timeMs
            if ((currentDay != null && currentDay != 0L) || (timeMs != null && timeMs != 0L)) {
                elements.add(0, firstElement.copy(type = EventType.EVENT_DIVIDER.code))
            }
        }
    }

    private fun setupCalendar(calendarView: RecyclerView) {
        calendarAdapter = CalendarAdapter(calendarView, object : OnDateSelectedListener {
            override fun onDateSelected(calendarDate: CalendarDate) {
                // A pick made during a load is dropped. The lock set here stays on until
                // showEvents or showEmptyState clears it.
                if (inputLocked) return
                setInputLocked(true)
                presenter.setSpeedLimit(unitId, calendarDate.offset)
                calendarIndex = calendarDate.offset
                // Both bounds collapse onto the picked day, so later pushes extend outward from
                // it.
                bottomDay = calendarDate.offset
                topDay = calendarDate.offset
                // Emptying the list makes the next showEvents take its first branch and show the
                // new day from the top.
                events.clear()
                eventsListAdapter.setEvents(events)
                setViewsVisible(true, binding.progressbarTop)
                presenter.trackScreen("path_unit_select_date")
            }
        })

        val layoutManager = ItemLayoutManager(calendarView.context)
        calendarView.layoutManager = layoutManager
        calendarView.adapter = calendarAdapter

        // The snap helper also handles flings, so a flung strip always stops with one date snapped
        // into place.
        val snapHelper: SnapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(calendarView)
        calendarView.onFlingListener = snapHelper

        calendarView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val adapterPosition = parent.getChildViewHolder(view).layoutPosition
                val count = state.itemCount

                // Only the first and last items get extra space. For example, a 1080px strip with
                // 100px items and a 20px margin gives 540 - 50 - 10 = 480px.
                if (adapterPosition == 0 || adapterPosition == count - 1) {
                    val itemWidth =
                        resources!!.getDimension(R.dimen.calendar_element_width).toInt()
                    val itemMargin =
                        resources!!.getDimension(R.dimen.calendar_element_margin).toInt()

                    // Margin at both ends of the list, to have the first and last elements in the center
                    val horizontalOffset = calendarView.width / 2 - itemWidth / 2 - itemMargin / 2
                    // The first item gets the space on its right side and the last item on its
                    // left.
                    if (adapterPosition == 0) {
                        outRect.right = horizontalOffset
                    } else {
                        outRect.left = horizontalOffset
                    }
                }
            }
        })
    }

    private fun setupEventsList(recyclerView: PushToUpdateRecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        eventsListAdapter = EventsAdapter(recyclerView)
        recyclerView.adapter = eventsListAdapter
        // A pool size of 0 for these three view types means their holders are never reused from
        // the pool; each is bound fresh.
        recyclerView.recycledViewPool.setMaxRecycledViews(EventType.PARKING.code, 0)
        recyclerView.recycledViewPool.setMaxRecycledViews(EventType.FUELING.code, 0)
        recyclerView.recycledViewPool.setMaxRecycledViews(EventType.THEFT.code, 0)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Day of the last divider that moved the calendar, so the same divider staying first
            // does not move it again.
            private var lastDay: Long? = null
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val currentPos = layoutManager.findFirstVisibleItemPosition()
                // findFirstVisibleItemPosition returns -1 when nothing is laid out.
                if (currentPos < 0) return
                val event = events[currentPos]
                if (event.type == EventType.EVENT_DIVIDER.code && lastDay != event.currentDay) {
                    // Each new divider moves the calendar one step: scrolling up (dy < 0) goes
                    // back, and any other dy goes forward. For example, scrolling up onto a new
                    // day's divider with calendarIndex -2 gives -3.
                    calendarIndex += when {
                        dy < 0 -> -1
                        dy > 0 -> 1
                        else -> 1
                    }
                    calendarAdapter?.setOffsetAndCenter(calendarIndex)
                    lastDay = event.currentDay
                }

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, the calendar is set to the first visible event's real
                // offset, correcting any drift from the one-step moves.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val currentPos = layoutManager.findFirstVisibleItemPosition()
                    if (currentPos < 0) return
                    events[currentPos].offsetFromNow?.let {
                        calendarAdapter?.setOffsetAndCenter(it.toInt())
                        calendarIndex = it.toInt()
                    }
                }
            }
        })


        recyclerView.setOnRvScrollListener(object : PushToUpdateRecyclerView.OnEndScrollListener() {
            // Direction of the last push reported by the view. It decides whether a push at an
            // edge loads the past or the future.
            private var pushedDown: Boolean = false
            override fun onPushedUp() { pushedDown = false }
            override fun onPushedDown() { pushedDown = true }
            override fun onPushToUpdate(recyclerView: PushToUpdateRecyclerView) {
                if (loadingPast || loadingFuture) return
                // At the top while pushing down, topDay drops one day before the request, e.g. -2
                // becomes -3. showEmptyState restores it if that day has nothing.
                if (!recyclerView.canScrollVertically(-1) && pushedDown) {
                    updateProgress(top = true)
                    topDay -= 1
                    presenter.setSpeedLimit(unitId, this@UnitHistoryFragment.topDay)
                    loadingPast = true
                }
                // At the bottom while pushing up, bottomDay 0 asks for day 0 again; any other
                // value asks for the next day, e.g. -3 asks for -2.
                if (!recyclerView.canScrollVertically(1) && !pushedDown) {
                    updateProgress(bottom = true)
                    if (bottomDay == 0) presenter.setSpeedLimit(unitId, bottomDay)
                    else presenter.setSpeedLimit(unitId, bottomDay + 1)
                    loadingFuture = true
                }
            }
        })

        // Makes onGlobalLayout run after each layout so a pending scroll survives list updates.
        // onDestroyView removes it again.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(this)

        eventsListAdapter.clickListener = (object : ItemClickListener<UnitEvent> {
            override fun onItemClick(item: UnitEvent, v: View, position: Int) {
                if (position < 0 || position >= events.size) return
                events[position].let {
                    // Events with a null latitude, or with the exact point 0,0, are ignored, as
                    // are taps while input is locked.
                    if (it.from?.latitude == null) return
                    if (inputLocked) return
                    // Events without a real location are not selectable
                    if (it.from?.latitude == 0.0 && it.from?.longitude == 0.0) return
                    setInputLocked(true)
                    // A tap always asks for centring, so any earlier row offset is cleared.
                    pendingPosition = position
                    pendingOffset = null
                    pendingScroll = true
                    if (events[position].currentDay != null
                        && events[position].distanceWithMetrics != null
                        && events[position].from != null
                        && events[position].from?.timeMs != null
                    ) {
                        showEventTrack(events[position])
                    } else {
                        showEventTrack(events[position])
                    }
                    eventsListAdapter.onItemClicked(position)
                    scrollEventsToCenter(position, recyclerView)
                    presenter.trackScreen("path_unit_select_event")
                }
            }
        })

        // Unlike a tap, the row offset (absoluteY) is kept, so onGlobalLayout repeats the same
        // offset scroll rather than centring.
        eventsListAdapter.longClickListener = (object : ItemMoveListener<UnitEvent> {
            override fun onItemMoved(event: UnitEvent?, item: UnitEvent, v: View, pos: Int, absoluteY: Int) {
                if (inputLocked) return
                setInputLocked(true)
                pendingOffset = absoluteY
                pendingPosition = pos
                pendingScroll = true
                showSpeedingEvent(event, item)
                eventsListAdapter.onItemClicked(pos, absoluteY)
                scrollEventsWithOffset(pos, absoluteY, recyclerView)
            }
        })
    }

    // Treats offset as a count of 48dp rows above the row. For example, if dpToPx(48f) is 144 and
    // the view is 1200px tall: offset 2 gives topOffset 3 and totalHeight 432, anchor is 600 - 72
    // = 528, finalScroll is -96, and the row is placed 96px below the top. Both callers pass a
    // non-null offset.
    private fun scrollEventsWithOffset(position: Int, offset: Int?, recyclerView: PushToUpdateRecyclerView) {
        val topOffset = offset!! + 1
        val totalHeight = topOffset * dpToPx(48f)
        val anchor = (recyclerView.height / 2) - (dpToPx(48f) / 2)
        val finalScroll = totalHeight - anchor
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(position, -finalScroll)
        recyclerView.addOnLayoutChangeListener(layoutChangeListener)
    }

    private fun scrollEventsToCenter(position: Int, recyclerView: PushToUpdateRecyclerView) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // An offset of half the view height minus half a 48dp row puts a 48dp row in the vertical
        // middle.
        layoutManager.scrollToPositionWithOffset(position, recyclerView.height / 2 - dpToPx(48f) / 2) // Centered
        recyclerView.addOnLayoutChangeListener(layoutChangeListener)
    }

    private fun setInputLocked(newState: Boolean) {
        inputLocked = newState
        calendarAdapter?.clickLocked = newState
    }


    // Does nothing once the view is gone. Each call sets both spinners, so showing one hides the
    // other. Showing the bottom one also scrolls to the last item so it comes into view.
    private fun updateProgress(top: Boolean = false, bottom: Boolean = false) {
        if (view == null) return
        setViewsVisible(bottom, binding.progressbarBottom)
        setViewsVisible(top, binding.progressbarTop)
        if (bottom) binding.eventsRecyclerView.scrollToPosition(eventsListAdapter.itemCount - 1)
    }

    override fun showEvents(events: List<UnitEvent>) {
        // First result, or the first after a date pick: the rows are taken as they are and the
        // list scrolls near the top.
        if (this.events.isEmpty()) {
            this.events.addAll(0, events)
            (binding.eventsRecyclerView.layoutManager as LinearLayoutManager).
                scrollToPositionWithOffset(0, 30)
        } else {
            // Today reloaded from the bottom: everything from the last TOTAL-type row to the end
            // is replaced by the new rows. For example, with 10 rows and the last total at index
            // 6, rows 6 to 9 are removed before appending. With no total row the index is 0, so
            // all rows go.
            if (loadingFuture && bottomDay == 0) {
                val lastTotal = (this.events.size - 1 downTo 0).firstOrNull {
                    EventType.fromCode(this.events[it].type) == EventType.TOTAL
                            || EventType.fromCode(this.events[it].type) ==
                            EventType.TOTAL_IGNITION || EventType.fromCode(this.events[it].type) ==
                            EventType.TOTAL_REGISTERED_EVENT
                } ?: 0
                val deleteList = this.events.takeLast(this.events.size - lastTotal)
                this.events.removeAll(deleteList)
                this.events.addAll(events)
            } else {
                if (loadingPast) {
                    // Past load: the calendar steps back one day. The old first row gets a divider
                    // before the new rows go in front of it, and the last new row is placed 70dp
                    // from the top.
                    calendarIndex--
                    calendarAdapter?.setOffsetAndCenter(calendarIndex)
                    prependDivider(this.events)
                    this.events.addAll(0, events)
                    (binding.eventsRecyclerView.layoutManager as LinearLayoutManager).
                    scrollToPositionWithOffset(events.size - 1, dpToPx(70f))
                } else {
                    // Future load: the divider goes in front of the new rows. The old last row
                    // stays at the same 70dp position, so the view does not jump.
                    val lastSize = this.events.size
                    val newEvents = events.toMutableList()
                    prependDivider(newEvents)
                    this.events.addAll(newEvents)
                    (binding.eventsRecyclerView.layoutManager as LinearLayoutManager).
                    scrollToPositionWithOffset(lastSize - 1, dpToPx(70f))
                }
            }
        }
        // After a future load, bottomDay moves one day toward 0 and stops there.
        if (loadingFuture && bottomDay < 0) bottomDay ++
        if (this.events[0].from != null && this.events[0].from!!.timeMs != null &&
            this.events[0].distanceWithMetrics != null) {
            // When row 0 carries from.timeMs and distanceWithMetrics, it gets the first TRIP's
            // start and the last TRIP's end. Only rows before the first divider, i.e. that day's
            // rows, are used. A null result leaves that end unchanged.
            var startPoint: Point? = null
            var endPoint: Point? = null
            this.events.takeWhile { it.type != EventType.EVENT_DIVIDER.code }.forEach {
                if (EventType.fromCode(it.type) == EventType.TRIP) {
                    if (startPoint == null) startPoint = it.from
                    endPoint = it.to
                }
            }
            if (startPoint != null) this.events[0].from = startPoint
            if (endPoint != null) this.events[0].to = endPoint
        }
        eventsListAdapter.setEvents(this.events)
        // Every successful load ends by clearing both loading flags, hiding both spinners and
        // unlocking input.
        loadingPast = false
        loadingFuture = false
        updateProgress(false, false)
        setInputLocked(false)
    }

    override fun showEmptyState2() {
        eventsListAdapter.clearSelection()
    }

    // A day with no events: a past load gives back the topDay step made before it, e.g. -3 back to
    // -2. bottomDay is not touched.
    override fun showEmptyState() {
        if (view == null) return
        updateProgress(false, false)
        if (loadingPast) topDay++
        loadingFuture = false
        loadingPast = false
        setInputLocked(false)
        binding.progressBar.hide()
    }

    // The unit screen's tabs tell the selected tab it is active: the history loads on entering, unlocks on leaving
    override fun setActive(active: Boolean) {
        if (active) onEnterScreen() else onHiddenChanged(true)
    }

    fun onEnterScreen() {
        updateProgress(top = true)
        presenter.loadUnitEvents(unitId)
    }

    // Only unlocks input, and only while attached and being hidden.
    fun onHiddenChanged(hidden: Boolean) {
        if (activity != null && hidden) setInputLocked(false)
    }

    // New dates always re-centre the strip on offset 0.
    override fun showUnitGroups(dates: List<CalendarDate>) {
        calendarDates = dates
        calendarAdapter?.dates = calendarDates
        calendarAdapter?.setOffsetAndCenter(0)
    }

    // A restored view shows the top spinner and loads the events again.
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        updateProgress(top = true)
        presenter.loadUnitEvents(unitId)
    }

    override fun showLoading() {
        eventsListAdapter.resetSelection()
    }

    // args is updated as well, so a fragment rebuilt from its Bundle keeps the newly picked unit.
    override fun onUnitSelected(unitId: Long, unitName: String) {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        this@UnitHistoryFragment.unitId = unitId
        this@UnitHistoryFragment.unitName = unitName
        updateProgress(top = true)
        presenter.updateUnit(unitId)
        presenter.loadUnitEvents(unitId)
    }

    override fun createPresenter(): UnitEventsPresenter = appComponent.unitEventsPresenter()

    override fun createViewState(): CalendarStateSaver = CalendarStateSaver()

    // setInputLocked runs after setupCalendar so the new calendarAdapter's clickLocked is also
    // reset.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerUnitHistoryBinding.inflate(inflater, container, false)

        calendarRecycler = binding.calendar
        setupCalendar(calendarRecycler!!)
        setupEventsList(binding.eventsRecyclerView)

        setInputLocked(false)
        return binding.root
    }

    // Removes the global layout listener added in setupEventsList, before the base class tears the
    // view down.
    override fun onDestroyView(view: View) {
        binding.eventsRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDestroyView(view)
    }

    // Replaces the whole list, resets the calendar and selects event 0. An empty result becomes a
    // single placeholder row of type -1, so events[0] exists.
    override fun showFilteredEvents(events: List<UnitEvent>) {
        var startPoint: Point? = null
        var endPoint: Point? = null

        calendarAdapter?.setOffsetAndCenter(0)
        presenter.selectEvent(0)

        this.events.clear()
        if (events.isEmpty()) this.events.add(UnitEvent(type = -1))
        else this.events.addAll(events)
        // Unlike showEvents, the summary here spans all rows, and from and to are set even when
        // null: with no TRIP rows both become null.
        if (this.events[0].from != null && this.events[0].from!!.timeMs != null &&
            this.events[0].distanceWithMetrics != null) {
            this.events.forEach {
                if (EventType.fromCode(it.type) == EventType.TRIP) {
                    if (startPoint == null) startPoint = it.from
                    endPoint = it.to
                }
            }
            this.events[0].from = startPoint
            this.events[0].to = endPoint
        }
        eventsListAdapter.setEvents(this.events)
        updateProgress(false, false)
        loadingFuture = false
        calendarIndex = 0
        calendarRecycler!!.show()
        binding.topDivider.show()
        setInputLocked(false)
    }

    // Runs after every layout but acts at most once per request, because pendingScroll is cleared.
    // pendingPosition is kept for later requests.
    override fun onGlobalLayout() {
        if (view == null) return
        with(binding.eventsRecyclerView) {
            val position = pendingPosition ?: return
            if (pendingScroll) {
                pendingOffset?.let {
                    scrollEventsWithOffset(position, it, this)
                } ?: scrollEventsToCenter(position, this)
                pendingScroll = false
            }
        }
    }

    fun showEventTrack(event: UnitEvent) {
        // Non-trip, non-total events are always passed on. Trips and totals are passed on only
        // when they have a track; otherwise the error message is shown.
        if ((event.type != EventType.TRIP.code && event.type != EventType.TOTAL.code) || event.track.isNotEmpty()) {
            (parentController as? TripDrawListener)?.drawEventTrack(event)
        } else showError(resources!!.getString(R.string.error_drawing_event))
        if (event.type == EventType.TRIP.code) presenter?.trackScreen("history_tracks_trip")
        if (event.type == EventType.TOTAL.code) presenter?.trackScreen("history_tracks")
        // Unlocking happens before the view check, so input is freed even when there is no view.
        setInputLocked(false)
        if (view == null) return
        binding.progressBar.hide()
    }

    fun showSpeedingEvent(event: UnitEvent?, speeding: UnitEvent) {
        // A speeding event with an empty track shows the error but is still passed to the parent.
        if (speeding.type == EventType.SPEEDING.code &&
            (speeding.track.isEmpty())) {
            showError(resources!!.getString(R.string.error_drawing_event))
        }
        if (speeding.type == EventType.SPEEDING.code) (parentController as? TripDrawListener)?.showSpeeding(speeding, event)
        setInputLocked(false)
    }

    // Implemented by the parent controller. Calls are made through a safe cast, so a parent
    // without it gets nothing.
    interface TripDrawListener {
        fun drawEventTrack(event: UnitEvent)
        fun showSpeeding(speeding: UnitEvent?, event: UnitEvent?)
    }

}
