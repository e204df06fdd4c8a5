/*
 * Shows a list of UnitEvent rows in a RecyclerView and picks a holder class for each row from the
 * event's type code: headers with distance, time and fuel totals, headers with ignition totals,
 * trip rows with a nested child list, single speeding rows, registered trigger rows, date
 * separator rows, and a default row for all other codes. The adapter owns the event list, the
 * selected row index, the previous selection index and the last tap time, and every inner holder
 * shares them. Some holders read neighbouring events to place dividers, and some set flags such as
 * isExpanded on the list before asking for a rebind. setEvents must run before binding, because it
 * resets the selection and expansion flags and refreshes every row. Taps on trip, default and
 * registered rows, and calls to onItemClicked, pass a 300 ms debounce before they reach
 * clickListener; taps inside a trip's child list go to longClickListener.
 */
package calendar

import android.annotation.SuppressLint
import android.os.SystemClock
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateUtils
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.data.model.TriggerType
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.presentation.support.views.PushToUpdateRecyclerView
import app.binding.EventDividerItemBinding
import app.binding.EventsTotalIgnitionsHeaderBinding
import app.binding.ItemEventHistoryBinding
import app.binding.ItemEventsTotalHeaderBinding
import app.binding.ItemSingleSpeedingEventHistoryBinding
import app.binding.ItemTripEventHistoryBinding
import app.binding.RegisteredEventItemBinding
import java.math.RoundingMode
import kotlin.math.roundToInt
import app.map.model.EventType
import app.format.ItemBinder
import app.format.ItemClickListener
import app.format.ItemMoveListener
import app.format.DateFormatter as TimeFormatter
import app.format.formatNumber
import app.format.UnitFormatter.formatSpannedText
import app.format.UnitFormatter.formatInterval as formatStyledDuration
import app.format.UnitFormatter.formatLabelSpans as formatStyledTime
import app.format.hide
import app.format.isTextTruncated
import app.format.setInvisible
import app.format.setViewsVisible
import app.format.show

/**
 * The recycler passed in supplies the Context for every string and style lookup, and it is
 * scrolled when the last trip row expands.
 */
class EventsAdapter(val recycler: PushToUpdateRecyclerView) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Held by reference, not copied: setEvents stores the caller's list, and the holders change
     * isSelected and isExpanded on its elements in place. Every position used in this class is an
     * index into this list.
     */
    private var events: List<UnitEvent> = mutableListOf()

    /**
     * Receives taps on total, speeding, trip, default and registered rows, together with the
     * event, the tapped view and the adapter position.
     */
    var clickListener: ItemClickListener<in UnitEvent>? = null
    /**
     * This adapter never calls it directly. Each trip row passes it to its nested UnitEventAdapter
     * as that adapter's clickListener, so taps inside the child list arrive here.
     */
    var longClickListener: ItemMoveListener<in UnitEvent>? = null

    /**
     * Adapter index of the highlighted row, or -1 when there is none. Tap handlers and
     * onItemClicked refresh the old index before they move it, so the old row redraws without the
     * highlight.
     */
    var selectedPosition = -1
    /**
     * The total, speeding and registered tap handlers set it to the selection that was current
     * just before the tap. Neither resetSelection nor setEvents resets it.
     */
    var pendingPosition = -1

    /**
     * The elapsedRealtime of the last tap or accepted onItemClicked call. Every holder shares it,
     * so a tap on one row can suppress a tap on another row inside the debounce window.
     */
    private var lastClickTime = 0L

    /**
     * Window in ms. With 300, a second tap 250 ms after the first is dropped and one 300 ms after
     * it passes.
     */
    private var clickDebounceMs = 300L

    /**
     * The defaults give a one-day cap and the OnPrimary styles; holders override the styles and,
     * for trips, the cap. The duration is passed through unchanged, so callers multiply diffTime
     * and ignition values by 1000 before they call this.
     */
    private fun formatDuration(
        duration: Long,
        maxDuration: Long = DateUtils.DAY_IN_MILLIS,
        valueStyle: Int = R.style.Subheading2OnPrimary,
        unitStyle: Int = R.style.Caption2OnPrimary
    ): Spanned {
        return formatStyledDuration(recycler.context, duration, valueStyle, unitStyle, maxDuration)
    }

    /**
     * Styles a time string with Subheading2Default for the value and Caption2Default for the unit.
     * Trip, speeding, default and registered rows use it for their start-time labels.
     */
    private fun String.toStyledText(): Spanned {
        return formatStyledTime(
            recycler.context,
            this,
            R.style.Subheading2Default,
            R.style.Caption2Default
        )
    }

    /**
     * Uses the same two styles as toStyledText but goes through formatSpannedText; used for
     * distance, speed and volume values with their units.
     */
    private fun String.toStyledCaption(): Spanned {
        return formatSpannedText(
            recycler.context,
            this,
            R.style.Subheading2Default,
            R.style.Caption2Default
        )
    }

    /**
     * from.timeMs and serverTime must both be non-null or the !! throws. Callers check
     * from?.timeMs first; serverTime is assumed present. The time is formatted in the event's
     * server time zone.
     */
    private fun getEventTimeText(event: UnitEvent): String {
        return TimeFormatter.formatTime(
            recycler.context,
            event.from!!.timeMs!!,
            event.serverTime!!.timeZone
        )
    }

    /**
     * Selects the parent event (or one of its child events) and deselects the previously
     * selected row. Ignored while the click debounce interval is running.
     */
    fun onItemClicked(parentPosition: Int? = null, childPosition: Int? = null) {
        // The early return leaves lastClickTime alone. So unlike the row tap listeners, an ignored
        // call does not extend the window.
        if (SystemClock.elapsedRealtime() - lastClickTime < clickDebounceMs) return

        // Child selection clears the highlight on the parent itself and marks exactly one child.
        // For example, (3, 1) clears event 3 and all its children, then sets child 1.
        if (parentPosition != null && childPosition != null) {
            val event = events[parentPosition]
            event.isSelected = false
            event.childEvents?.forEach { it?.isSelected = false }
            event.childEvents?.get(childPosition)?.isSelected = true
        }

        // Parent-only selection marks the parent and clears any child that an earlier call marked.
        if (parentPosition != null && childPosition == null) {
            val event = events[parentPosition]
            event.isSelected = true
            event.childEvents?.forEach { it?.isSelected = false }
        }

        // Clears the old row's flags only when a different parent was selected. Reselecting the
        // same parent keeps the flags that were just set above.
        if (selectedPosition != -1 && selectedPosition != parentPosition) {
            val event = events[selectedPosition]
            event.isSelected = false
            event.childEvents?.forEach { it?.isSelected = false }
        }

        // Both the old and the new row are rebound so their icons follow the flags; parentPosition
        // must be non-null here even though the parameter allows null. The timestamp is taken only
        // after the change is applied.
        notifyItemChanged(parentPosition!!)
        notifyItemChanged(selectedPosition)
        selectedPosition = parentPosition
        lastClickTime = SystemClock.elapsedRealtime()
    }

    /**
     * Resets the flags on every event but does not notify the RecyclerView, so the caller must
     * trigger a rebind, as setEvents does right after calling it.
     */
    fun clearSelection() {
        events.forEach { event ->
            event.isSelected = false
            event.isExpanded = false
            event.childEvents?.forEach { it?.isSelected = false }
        }
    }

    /**
     * Redraws the old selected row and forgets its index but leaves its isSelected flag set. Call
     * clearSelection as well if the flags should go too.
     */
    fun resetSelection() {
        notifyItemChanged(selectedPosition)
        selectedPosition = -1
    }

    /**
     * The order matters. The old selected row is refreshed while the old list is still in place;
     * then the new list is stored, its flags are cleared, and every row is rebound.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setEvents(events: List<UnitEvent>) {
        notifyItemChanged(selectedPosition)
        selectedPosition = -1
        this.events = events
        // Changes the caller's events in place, so any isSelected or isExpanded set on them before
        // this call is lost.
        clearSelection()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = events.size

    /**
     * The event's type code doubles as the view type, so onCreateViewHolder must map every code
     * that appears in the data.
     */
    override fun getItemViewType(position: Int): Int {
        return events[position].type
    }

    /**
     * Invisible events are skipped entirely, so a recycled holder keeps whatever the previous
     * event bound into it. Every holder class created below implements ItemBinder, so the instance
     * check passes for all of them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemBinder<*> && events[position].isVisible)
            (holder as ItemBinder<UnitEvent>)
                .bindItem(events[position], position)
    }

    @Suppress("IntroduceWhenSubject")
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The first matching branch wins. Any code at or below EventType.TOTAL's code becomes a
        // total header, and codes not named here fall through to DefaultViewHolder.
        return when {
            viewType <= EventType.TOTAL.code -> TotalViewHolder(
                ItemEventsTotalHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            viewType == EventType.TOTAL_IGNITION.code -> IgnitionViewHolder(
                EventsTotalIgnitionsHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )


            viewType == EventType.TRIP.code -> TripViewHolder(
                ItemTripEventHistoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            viewType == EventType.SPEEDING.code -> SpeedingViewHolder(
                ItemSingleSpeedingEventHistoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            // Registered and total-registered events share one layout and one holder class.
            viewType == EventType.REGISTERED_EVENT.code -> RegisteredViewHolder(
                RegisteredEventItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            viewType == EventType.TOTAL_REGISTERED_EVENT.code -> RegisteredViewHolder(
                RegisteredEventItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            viewType == EventType.EVENT_DIVIDER.code -> DividerViewHolder(
                EventDividerItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            else -> DefaultViewHolder(
                ItemEventHistoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Header row showing total distance, trip time, parking time and, when there is fuel data,
     * fuel figures. It turns taps off when the event has no start time or no distance.
     */
    inner class TotalViewHolder(private val binding: ItemEventsTotalHeaderBinding) :
        RecyclerView.ViewHolder(binding.root),
        ItemBinder<UnitEvent> {

        /**
         * Set on every bind and read by the click listener that init installs once.
         */
        private lateinit var unitEvent: UnitEvent

        var clickEnabled: Boolean = true

        init {
            // Installed once per holder, so it reads unitEvent and adapterPosition at tap time
            // instead of capturing values from the bind. No debounce applies here. Only the
            // indices change: the old row is refreshed, its index is kept in pendingPosition, and
            // this row becomes selected and is refreshed. The isSelected flags that the bind code
            // reads are not touched.
            itemView.setOnClickListener {
                if (clickEnabled) {
                    clickListener?.onItemClick(unitEvent, it, adapterPosition)
                    notifyItemChanged(selectedPosition)
                    pendingPosition = selectedPosition
                    selectedPosition = adapterPosition
                    notifyItemChanged(selectedPosition)
                }

            }
        }

        /**
         * The divider above is shown only when the previous row has type -1. It is made invisible
         * on the first row and after a row of any other type.
         */
        private fun updateDividers(position: Int) {
            val items = events

            if (position >= 0) {
                if (position == 0 || items[position - 1].type != -1) {
                    binding.aboveDivider.setInvisible()
                } else binding.aboveDivider.show()
            }

            // This guard holds for any valid position, so the real test is on the next row. &&
            // binds tighter than ||, so the divider below is hidden on the last row, or when the
            // next row has type -1 and has a start time and a distance.
            if (items.size >= position + 1) {
                // The divider is hidden before the last row and before a divider row that has data
                if (items.size == position + 1 ||
                    items[position + 1].type == -1 &&
                    items[position + 1].from != null &&
                    items[position + 1].from?.timeMs != null &&
                    items[position + 1].distanceWithMetrics != null
                ) {
                    binding.belowDivider.setInvisible()
                } else binding.belowDivider.show()
            }

        }

        /**
         * Fuel figures count only when distance, absolute consumption and average consumption are
         * all present and non-zero. The distance is the first space-separated token with a comma
         * turned into a dot, so "12,5 km" reads as 12.5 and "0 km" turns the fuel block off.
         */
        private fun hasFuelData(event: UnitEvent): Boolean {
            val distance = event.distanceWithMetrics
                ?.split(" ")
                ?.get(0)
                ?.replace(",", ".")
                ?.toDoubleOrNull()

            val absolute = event.absoluteFuelConsumptionByDay
            val average = event.averageFuelConsumptionByDay

            return distance != null && distance != 0.0 &&
                    absolute != null && absolute != 0.0 &&
                    average != null && average != 0.0
        }

        /**
         * Measure code 0 picks the litre label and codes 1 to 3 the gallon label; any other code,
         * or null, leaves the unit blank.
         */
        private fun bindFuelConsumption(event: UnitEvent) {
            val absolutePrice = event.absoluteFuelConsumptionByDay
            if (absolutePrice != null && absolutePrice != 0.0) {
                val measure = event.userMeasure
                val measureText = if (measure != null) {
                    when (measure) {
                        0 -> itemView.context.getString(R.string.sensor_lt)
                        1, 2, 3 -> itemView.context.getString(R.string.sensor_gal)
                        else -> ""
                    }
                } else {
                    ""
                }

                // Values of 10 or more are rounded to a whole number, and smaller ones keep one
                // decimal in the default locale: 12.6 shows as 13, and 3.14 as 3.1.
                val fuelValue = if (absolutePrice >= 10.0) {
                    absolutePrice.roundToInt()
                } else {
                    "%.1f".format(absolutePrice)
                }

                binding.absoluteFuelConsumptionView.text = itemView.context.let {
                    formatSpannedText(
                        it, "$fuelValue $measureText",
                        R.style.Caption2Default,
                        R.style.Caption2Secondary
                    )
                }
            }
        }

        private fun bindAverageFuel(event: UnitEvent) {
            val averagePrice = event.averageFuelConsumptionByDay
            if (averagePrice != null && averagePrice != 0.0) {
                val measure = event.userMeasure
                // Codes 0 and 3 get the litre icon and codes 1 and 2 the mpg icon. Any other code
                // leaves the icon from the row's previous binding.
                when (measure) {
                    0, 3 -> {
                        binding.averageFuelConsumptionView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_liter, 0, 0, 0
                        )
                    }

                    1, 2 -> {
                        binding.averageFuelConsumptionView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_mpg, 0, 0, 0
                        )
                    }
                }
                // The Double is shown as its raw toString text without rounding, so 7.25 shows as
                // 7.25 and 8.0 as 8.0.
                binding.averageFuelConsumptionView.text = averagePrice.toString()
            }
        }

        private fun showNoData(event: UnitEvent) {
            val views = arrayOf(binding.noDataTextView)
            setViewsVisible(true, *views)
        }

        /**
         * Two paths. A non-metric user measure with a distance that ends in the localized km
         * string is converted to miles and returns early; everything else shows the stored value
         * with its own unit.
         */
        private fun bindDistance(event: UnitEvent) {
            val measure = event.userMeasure
            val distanceWithMetrics = event.distanceWithMetrics
            val distanceValue = try {
                distanceWithMetrics?.split(" ")
                    ?.getOrNull(0)
                    ?.replace(",", ".")
                    ?.toDoubleOrNull()
            } catch (e: Exception) {
                null
            }

            // Codes 0 and 3 count as metric. A null measure also counts as non-metric here, but
            // the next check excludes it.
            val isMetric = measure == 0 || measure == 3

            if (measure != null && distanceWithMetrics != null && distanceValue != null && !isMetric) {
                if (distanceWithMetrics.endsWith(itemView.context.getString(R.string.km))) {
                    // Miles round up to two decimals: 10 km gives 6.2137... and is shown as 6.22.
                    val miles = (distanceValue / 1.609344).toBigDecimal()
                        .setScale(2, RoundingMode.UP)
                        .toDouble()

                    // This path styles the value with TextDefault, while the fallback below uses
                    // Caption2Default.
                    binding.totalDistTextView.text =
                        itemView.context.let { context ->
                            formatSpannedText(
                                context,
                                "${miles.formatNumber()} ${itemView.context.getString(R.string.mi)}",
                                R.style.TextDefault,
                                R.style.Caption2Secondary
                            )
                        }
                    return
                }
            }

            val distanceParts = distanceWithMetrics?.split(" ")
            // An integer value takes precedence over the decimal one
            var distanceNumber: Number? = distanceParts?.let { it[0].replace(",", ".").toFloatOrNull() }
            // Parsing example: "12 km" gives the Int 12, while "12,5 km" fails toIntOrNull and
            // keeps the Float 12.5 from the comma-to-dot parse.
            distanceParts?.let { it[0].toIntOrNull() }?.let { distanceNumber = it }
            val formattedDistance = distanceNumber?.formatNumber()

            // A missing second token throws inside the try and gives an empty unit. An empty
            // second token, as in "12 " after splitting, or a null distance falls back to the
            // localized km string.
            val unit = try {
                distanceParts?.let { it[1] }
                    ?.takeIf { it.isNotEmpty() }
                    ?: itemView.context.getString(R.string.km)
            } catch (e: Exception) {
                ""
            }

            binding.totalDistTextView.text =
                itemView.context.let { context ->
                    formatSpannedText(
                        context,
                        "$formattedDistance $unit",
                        R.style.Caption2Default,
                        R.style.Caption2Secondary
                    )
                }
        }

        /**
         * tripTime and parkingTime go to formatDuration as stored, without the ×1000 scaling
         * applied to diffTime elsewhere, under the one-day cap.
         */
        private fun bindTripTime(event: UnitEvent) {
            binding.tripTimeTextView.text = formatDuration(
                event.tripTime,
                valueStyle = R.style.Caption2Default,
                unitStyle = R.style.Caption2Secondary
            )
        }

        private fun bindParkingTime(event: UnitEvent) {
            binding.parkingTimeTextView.text = formatDuration(
                event.parkingTime,
                valueStyle = R.style.Caption2Default,
                unitStyle = R.style.Caption2Secondary
            )
        }

        fun getItemView(): View = binding.root

        /**
         * Without a start time or a distance, the row becomes a tap-disabled no-data placeholder.
         * Dividers are recomputed only on that path.
         */
        override fun bindItem(obj: UnitEvent, position: Int) {
            this.unitEvent = obj

            if (obj.from?.timeMs == null || obj.distanceWithMetrics == null) {
                clickEnabled = false
                binding.totalFuelConsumptionView.hide()
                showNoData(obj)
                updateDividers(position)
            } else {
                // Hides the no-data label that a recycled placeholder may have shown.
                val views = arrayOf(binding.noDataTextView)
                setViewsVisible(false, *views)

                clickEnabled = true

                bindDistance(obj)
                bindTripTime(obj)
                bindParkingTime(obj)

                // The whole fuel block stays hidden unless hasFuelData passes. The two binders
                // also skip null or zero values on their own.
                if (hasFuelData(obj)) {
                    binding.totalFuelConsumptionView.show()
                    bindFuelConsumption(obj)
                    bindAverageFuel(obj)
                } else {
                    binding.totalFuelConsumptionView.hide()
                }
            }
        }
    }

    /**
     * Trip row with an icon, start time, distance, top speed, duration and an expandable nested
     * list of child events.
     */
    inner class TripViewHolder(private val binding: ItemTripEventHistoryBinding) :
        RecyclerView.ViewHolder(binding.root),
        ItemBinder<UnitEvent> {

        /**
         * Trip durations get a two-day cap and the Default styles instead of OnPrimary.
         */
        private fun formatDurationText(duration: Long): Spanned {
            return formatDuration(
                duration,
                2 * DateUtils.DAY_IN_MILLIS,
                R.style.Subheading2Default,
                R.style.Caption2Default
            )
        }

        /**
         * Replaced by a fresh adapter on every bind that has children.
         */
        private var childAdapter: UnitEventAdapter? = null

        fun getItemView(): View = binding.root

        /**
         * Each bind installs a new LinearLayoutManager and a new child adapter on the nested
         * recycler, so no child state carries over between bindings.
         */
        private fun bindChildren(event: UnitEvent, position: Int) {
            val childList = event.childEvents

            if (!childList.isNullOrEmpty()) {
                binding.frameChevron.show()

                childAdapter = binding.childRecycler.run {
                    layoutManager = LinearLayoutManager(context)

                    // Before it is attached, the child adapter gets this row's position as
                    // previousPosition and longClickListener as its clickListener. selectedEvent
                    // and the child list are set after it is attached.
                    UnitEventAdapter().run {
                        previousPosition = position
                        clickListener = longClickListener
                        adapter = this
                        this
                    }
                }.apply {
                    selectedEvent = event
                    setEvents(childList)
                }

                // The expansion state lives on the event and setChevronClick toggles it, so it
                // survives recycling. Collapsed rows hide the nested list.
                if (event.isExpanded) {
                    binding.chevron.setImageResource(R.drawable.arrow_expanded)
                    binding.childRecycler.show()
                    // When the expanded row is the last one, the outer list scrolls to it.
                    if (adapterPosition == events.size - 1)
                        recycler.smoothScrollToPosition(adapterPosition)
                } else {
                    binding.chevron.setImageResource(R.drawable.arrow_collapsed)
                    binding.childRecycler.hide()
                }
            } else {
                // Rows without children hide both the chevron and the nested list.
                binding.frameChevron.hide()
                binding.childRecycler.hide()
            }
        }

        /**
         * Unlike in the total header, the divider above is made invisible when the previous row
         * has type -1 and shown otherwise; on the first row it is left as it was last bound. The
         * divider below is made invisible on the last row or before a row of type -1.
         */
        private fun updateDividers(position: Int) {
            val items = events

            if (position > 0) {
                if (items[position - 1].type == -1) {
                    binding.aboveDivider.setInvisible()
                } else binding.aboveDivider.show()
            }

            if (items.size >= position + 1) {
                if (items.size == position + 1 || items[position + 1].type == -1) {
                    binding.belowDivider.setInvisible()
                } else binding.belowDivider.show()
            }

        }

        /**
         * Selection comes from the event at position in the adapter list and the icon from the
         * bound event's type. fromCode must recognise the type or the !! throws.
         */
        private fun updateIcon(position: Int, unitEvent: UnitEvent) {
            val item = events[position]
            if (item.isSelected) {
                binding.eventIconImageView
                    .setImageResource(
                        EventType
                            .fromCode(unitEvent.type)!!
                            .activeIconRes
                    )
            } else {
                binding.eventIconImageView
                    .setImageResource(
                        EventType
                            .fromCode(unitEvent.type)!!
                            .iconRes
                    )
            }
        }

        /**
         * Visibility comes from startedThisDay: only true shows the label, and false or null makes
         * it invisible. The text is then blanked when diffTime and from.timeMs are both zero.
         */
        private fun bindTimeLabel(unitEvent: UnitEvent) {
            bindStartedLabel(unitEvent)

            if (unitEvent.from?.timeMs != null) {
                binding.startTimeTextView.text =
                    if (unitEvent.diffTime == 0.toLong() && unitEvent.from!!.timeMs!! == 0.toLong()) ""
                    else getEventTimeText(unitEvent).toStyledText()
            }
        }

        private fun bindStartedLabel(unitEvent: UnitEvent) {
            with(binding.startTimeTextView) {
                if (unitEvent.startedThisDay != true) {
                    setInvisible()
                } else show()
            }
        }

        /**
         * Captures the position from the bind. Flipping isExpanded and rebinding the row reruns
         * bindChildren, which shows or hides the nested list.
         */
        private fun setChevronClick(position: Int) {
            binding.frameChevron.setOnClickListener {
                events[position].isExpanded = !events[position].isExpanded
                notifyItemChanged(position)
            }
        }

        /**
         * A new listener is set on every bind and captures this binding's event. Every tap, even
         * an ignored one, restarts the window: after a quiet spell, taps at 0, 200 and 400 ms let
         * only the first through, because each gap is 200 ms from the tap before it.
         */
        private fun setRowClick(unitEvent: UnitEvent) {
            getItemView().setOnClickListener { view ->
                val now = SystemClock.elapsedRealtime()
                if (now - lastClickTime >= clickDebounceMs) {
                    clickListener?.onItemClick(unitEvent, view, adapterPosition)
                }
                lastClickTime = SystemClock.elapsedRealtime()
            }
        }

        /**
         * The badge shows only when at least one child event has the speeding state type.
         */
        private fun bindSpeedingBadge(unitEvent: UnitEvent) {
            val speedingEvent =
                unitEvent.childEvents?.find { it?.type == Event.STATE_SPEEDING }

            if (speedingEvent == null || unitEvent.childEvents.isNullOrEmpty()) {
                binding.speedingsBadge.hide()
            } else binding.speedingsBadge.show()
        }

        /**
         * Current trips are converted again from the stored value using the user measure; other
         * trips show the stored text, reformatted.
         */
        private fun bindDistance(unitEvent: UnitEvent) {
            when {
                // The first token is parsed with its comma changed to a dot. A null measure or a
                // null distance leaves the previous text in place.
                unitEvent.isCurrentTrip -> {
                    unitEvent.userMeasure?.let { measure ->
                        unitEvent.distanceWithMetrics?.split(" ")?.getOrNull(0)?.let { distanceStr ->
                            val distanceValue = distanceStr.replace(",", ".").toDouble()
                            val isMetric = measure == 0 || measure == 3

                            // Non-metric users get miles rounded up to two decimals: "5,3 km" with
                            // measure 1 gives 3.2932..., which becomes 3.30 before formatNumber.
                            val finalDistance = if (isMetric) distanceValue
                            else distanceValue / 1.609344

                            val formattedDistance = finalDistance.toBigDecimal()
                                .setScale(2, RoundingMode.UP)
                                .toDouble()

                            // The unit comes from the measure, not from the stored text.
                            val unit = if (isMetric) itemView.context.getString(R.string.km)
                            else itemView.context.getString(R.string.mi)

                            binding.distanceTextView.text =
                                "${formattedDistance.formatNumber()} $unit".toStyledCaption()
                        }
                    }
                }

                else -> {
                    // Unlike in the total header, a missing unit token leaves the unit empty
                    // instead of falling back to km.
                    val distanceParts = unitEvent.distanceWithMetrics?.split(" ")
                    // An integer value takes precedence over the decimal one
                    var distanceNumber: Number? = distanceParts?.let { it[0].replace(",", ".").toFloatOrNull() }
                    distanceParts?.let { it[0].toIntOrNull() }?.let { distanceNumber = it }
                    val formattedDistance = distanceNumber?.formatNumber()

                    val unit = try {
                        distanceParts!![1]
                    } catch (e: Exception) {
                        ""
                    }

                    binding.distanceTextView.text = "$formattedDistance $unit"
                        .toStyledCaption()
                }
            }

        }

        /**
         * diffTime is multiplied by 1000 before formatting. A zero value leaves the text from the
         * previous binding in place.
         */
        private fun bindDuration(unitEvent: UnitEvent) {
            if (unitEvent.diffTime != 0.toLong()) {
                binding.durationTextView.text = formatDurationText(unitEvent.diffTime * 1000)
            }
        }

        /**
         * For current trips the first token must parse as an Int. Non-metric users get it
         * multiplied by 0.62137 and rounded, so 100 becomes 62.
         */
        private fun bindMaxSpeed(unitEvent: UnitEvent) {
            when {
                unitEvent.isCurrentTrip -> {
                    unitEvent.userMeasure?.let { measure ->
                        unitEvent.maxSpeedWithMetrics?.split(" ")?.getOrNull(0)?.let { speedStr ->
                            var speedValue = speedStr.toInt()
                            val isMetric = measure == 0 || measure == 3

                            if (!isMetric) {
                                speedValue = (speedValue * 0.62137).roundToInt()
                            }

                            val unit = if (isMetric) itemView.context.getString(R.string.km_h)
                            else itemView.context.getString(R.string.mph)

                            binding.speedTextView.text = "${speedValue.formatNumber()} $unit"
                                .toStyledCaption()
                        }
                    }
                }

                else -> {
                    // Other trips show the first token as an Int with the second token as the
                    // unit, or no unit when there is no second token. A null speed text gives an
                    // empty label.
                    binding.speedTextView.text = (unitEvent.maxSpeedWithMetrics?.split(" ")?.let {
                        "${it[0].toInt().formatNumber()} ${
                            try {
                                it[1]
                            } catch (e: Exception) {
                                ""
                            }
                        }"
                    } ?: "").toStyledCaption()
                }
            }
        }

        /**
         * Order: the icon and the dividers read the adapter list, the row listener is replaced,
         * then the labels, children and badge are bound, and the chevron listener comes last.
         */
        override fun bindItem(obj: UnitEvent, position: Int) {
            updateIcon(position, obj)
            updateDividers(position)
            setRowClick(obj)
            bindTimeLabel(obj)
            bindChildren(obj, position)
            bindSpeedingBadge(obj)
            bindMaxSpeed(obj)
            bindDistance(obj)
            bindDuration(obj)
            setChevronClick(position)
        }
    }

    /**
     * Header listing up to three ignition totals. The layout has exactly three slots, and element
     * i of ignitionTotals fills slot i.
     */
    inner class IgnitionViewHolder(private val binding: EventsTotalIgnitionsHeaderBinding) :
        RecyclerView.ViewHolder(binding.root),
        ItemBinder<UnitEvent> {
        override fun bindItem(obj: UnitEvent, position: Int) {
            val triples = obj.ignitionTotals

            val tvDuration = arrayOf(
                binding.tripTimeTextView,
                binding.tripTime2TextView,
                binding.tripTime3TextView
            )

            val sensorNameView = arrayOf(
                binding.sensorNameTextView,
                binding.sensorName2TextView,
                binding.sensorName3TextView
            )

            val ignitionsViews = arrayOf(
                binding.firstIgnition,
                binding.secondIgnition,
                binding.thirdIgnition
            )

            // All slots start hidden, so a recycled header does not keep slots from an earlier
            // event with more totals. A null list leaves all three hidden.
            binding.firstIgnition.hide()
            binding.secondIgnition.hide()
            binding.thirdIgnition.hide()

            triples?.forEachIndexed { i, total ->
                ignitionsViews[i].show()
                sensorNameView[i].text = total.second
                // The second component is the sensor name. The third is a duration that is
                // multiplied by 1000 and shown under the one-day cap.
                tvDuration[i].text = formatDuration(
                    total.third * 1000,
                    valueStyle = R.style.Caption2Default,
                    unitStyle = R.style.Caption2Secondary
                )
            }

        }
    }

    /**
     * Single speeding row with a speed-limit badge, the top speed and the amount over the limit.
     */
    inner class SpeedingViewHolder(private val binding: ItemSingleSpeedingEventHistoryBinding) :
        RecyclerView.ViewHolder(binding.root),
        ItemBinder<UnitEvent> {

        private lateinit var unitEvent: UnitEvent

        var clickEnabled: Boolean = true

        init {
            // Tap handling matches the total header: no debounce, and only the selection indices
            // change.
            itemView.setOnClickListener {
                if (clickEnabled) {
                    clickListener?.onItemClick(unitEvent, it, adapterPosition)
                    notifyItemChanged(selectedPosition)
                    pendingPosition = selectedPosition
                    selectedPosition = adapterPosition
                    notifyItemChanged(selectedPosition)
                }

            }
        }


        /**
         * Codes 1 and 2 mean mph; any other code, including 0, 3 and null, means km/h.
         */
        private fun speedUnit(e: UnitEvent): String = when (e.userMeasure) {
            1, 2 -> itemView.context.getString(R.string.mph)
            else -> itemView.context.getString(R.string.km_h)
        }


        /**
         * Selected rows get the red circle with white text and grow to 1.2 times their size over
         * 500 ms. Other rows get the plain back drawable and black text and return to normal size.
         */
        private fun updateSpeedBadge(position: Int, unitEvent: UnitEvent) {
            val notSelectedDrawable = ResourcesCompat.getDrawable(
                itemView.resources,
                R.drawable.speeding_icon_not_selected_back,
                null
            )

            val selectedDrawable =
                ResourcesCompat.getDrawable(itemView.resources, R.drawable.red_circle, null)

            val black =
                ResourcesCompat.getColor(itemView.resources, R.color.black, null)

            val white =
                ResourcesCompat.getColor(itemView.resources, R.color.white, null)


            val item = events[position]
            val limit = unitEvent.limit

            if (item.isSelected) {
                binding.speedingEventIconTextView.background = selectedDrawable
                binding.speedingEventIconTextView.setTextColor(white)
                binding.speedingEventIconTextView.animate().scaleX(1.2f).scaleY(1.2f).setDuration(500)
            } else {
                binding.speedingEventIconTextView.background = notSelectedDrawable
                binding.speedingEventIconTextView.setTextColor(black)
                binding.speedingEventIconTextView.animate().scaleX(1f).scaleY(1f).setDuration(500)
            }

            // The badge text is the event's limit; a null limit sets null text.
            val displayLimit = limit?.formatNumber()
            binding.speedingEventIconTextView.text = displayLimit
        }

        /**
         * The first token must parse as an Int. A parse failure or a null text gives an empty
         * number in front of the unit.
         */
        private fun bindSpeedLimit(event: UnitEvent) {
            val raw = try {
                event.maxSpeedWithMetrics?.split(" ")
                    ?.get(0)
                    ?.toInt()
                    ?.formatNumber() ?: ""
            } catch (e: Exception) {
                ""
            }

            binding.maxSpeedTextView
                .text = "$raw ${speedUnit(event)}".toStyledCaption()
        }

        /**
         * Blanked when diffTime and from.timeMs are both zero. Without a start time, the text is
         * left from the previous binding.
         */
        private fun bindTime(event: UnitEvent) {
            if (event.from?.timeMs != null) {
                binding.singleSpeedingStartTimeTextView.run {
                    text =
                        if (event.diffTime == 0.toLong() && event.from!!.timeMs!! == 0.toLong()) ""
                        else getEventTimeText(event).toStyledText()
                }
            }
        }

        /**
         * Builds "+ " followed by the amount over the limit and its unit; for example, a value
         * text starting with 15 and a metric measure gives "+ 15 " followed by the km_h string.
         */
        private fun bindSpeedingValue(event: UnitEvent) {
            val value = try {
                event.speedingValueWithMetrics
                    ?.split(" ")
                    ?.get(0)
                    ?.toInt()
                    ?.formatNumber() ?: ""
            } catch (e: Exception) {
                ""
            }

            val numberSpannable = formatSpannedText(
                itemView.context,
                "$value ${speedUnit(event)}",
                R.style.Caption2Default,
                R.style.Caption2Default
            )

            // The span covers both characters of "+ ". The number and the unit also use
            // Caption2Default, so the whole label has one style.
            val plusSpannable = SpannableString("+ ").apply {
                setSpan(
                    TextAppearanceSpan(itemView.context, R.style.Caption2Default),
                    0, 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }

            val combined = SpannableStringBuilder().apply {
                append(plusSpannable)
                append(numberSpannable)
            }


            binding.speedingValueTextView.run {
                text = combined
            }
        }

        fun getItemView(): View = binding.root

        override fun bindItem(obj: UnitEvent, position: Int) {
            this.unitEvent = obj

            bindTime(obj)
            updateSpeedBadge(position, obj)
            bindSpeedLimit(obj)
            bindSpeedingValue(obj)
        }
    }

    /**
     * Date separator row. Its label is formatted with the pattern "EEE, d MMMM" in the event's
     * server time zone.
     */
    inner class DividerViewHolder(private val binding: EventDividerItemBinding) :
        RecyclerView.ViewHolder(binding.root),
        ItemBinder<UnitEvent> {
        override fun bindItem(obj: UnitEvent, position: Int) {
            val today = obj.currentDay
            val timeMs = obj.from?.timeMs
            val timeZone = obj.serverTime?.timeZone

            // currentDay wins when it is non-zero; otherwise the start time is used. Without a
            // time zone, or with both values null or zero, the label keeps its previous text.
            when {
                today != null && today != 0L && timeZone != null -> {
                    binding.dividerView.text = TimeFormatter.formatWithPattern(
                        today, "EEE, d MMMM", timeZone
                    )
                }

                timeMs != null && timeMs != 0L && timeZone != null -> {
                    binding.dividerView.text =
                        TimeFormatter.formatWithPattern(timeMs, "EEE, d MMMM", timeZone)
                }
            }
        }
    }

    /**
     * Fallback row for all other event types, with extra handling for theft, fueling, parking and
     * ignition events.
     */
    inner class DefaultViewHolder(private val binding: ItemEventHistoryBinding) :
        RecyclerView.ViewHolder(binding.root),
        ItemBinder<UnitEvent> {

        private var unitEvent: UnitEvent? = null

        /**
         * Same divider rules as the trip row.
         */
        private fun updateDividers(position: Int) {
            val items = events

            if (position > 0) {
                if (items[position - 1].type == -1) {
                    binding.aboveDivider.setInvisible()
                } else binding.aboveDivider.show()
            }

            if (items.size >= position + 1) {
                if (items.size == position + 1 || items[position + 1].type == -1) {
                    binding.belowDivider.setInvisible()
                } else binding.belowDivider.show()
            }

        }

        /**
         * Same selection-driven icon choice as the trip row.
         */
        private fun updateIcon(position: Int, unitEvent: UnitEvent) {
            val item = events[position]
            if (item.isSelected) {
                binding.eventIconImageView
                    .setImageResource(
                        EventType
                            .fromCode(unitEvent.type)!!
                            .activeIconRes
                    )
            } else {
                binding.eventIconImageView
                    .setImageResource(
                        EventType
                            .fromCode(unitEvent.type)!!
                            .iconRes
                    )
            }
        }

        /**
         * Same debounced per-bind listener as the trip row; every tap restarts the window.
         */
        private fun setRowClick(unitEvent: UnitEvent) {
            getItemView().setOnClickListener { view ->
                val now = SystemClock.elapsedRealtime()
                if (now - lastClickTime >= clickDebounceMs) {
                    clickListener?.onItemClick(unitEvent, view, adapterPosition)
                }
                lastClickTime = SystemClock.elapsedRealtime()
            }
        }

        /**
         * Normally shows the start time. Theft and ignition events, and fueling events with a
         * non-zero timeDiff, show timeDiff times 1000 instead. && binds tighter than ||, so the
         * timeDiff test applies to fueling only.
         */
        private fun updateTimeLabel(unitEvent: UnitEvent) {
            if (unitEvent.from?.timeMs != null) {
                var text = getEventTimeText(unitEvent)

                when {
                    EventType.fromCode(unitEvent.type) == EventType.THEFT
                            || EventType.fromCode(unitEvent.type) == EventType.FUELING
                            && unitEvent.timeDiff != 0.toLong()
                            || EventType.fromCode(unitEvent.type) == EventType.IGNITION -> {
                        text = TimeFormatter.formatTime(
                            itemView.context,
                            unitEvent.timeDiff * 1000,
                            unitEvent.serverTime!!.timeZone
                        )
                    }
                }
                binding.startTimeTextView.run {
                    this.text = text.toStyledText()
                    // Blanked when diffTime and from.timeMs are both zero, which overrides the
                    // text just set.
                    if (unitEvent.diffTime == 0.toLong() && unitEvent.from!!.timeMs!! == 0.toLong()) {
                        this.text = ""
                    }
                }
            }
        }

        /**
         * Cleared first so a recycled row does not show an earlier address. Runs only when at
         * least one coordinate pair, latitude/longitude or latDiff/lonDiff, is complete.
         */
        private fun updateAddressOrCoordinates(unitEvent: UnitEvent) {
            binding.addressTextView.text = ""

            if (unitEvent.latitude != null && unitEvent.longitude != null
                || unitEvent.latDiff != null && unitEvent.lonDiff != null
            ) {
                // Theft and fueling rows use the diff pair when both of its parts are set; other
                // rows use latitude and longitude.
                when {
                    (EventType.fromCode(unitEvent.type) == EventType.THEFT
                            || EventType.fromCode(unitEvent.type) == EventType.FUELING) &&
                            unitEvent.latDiff != null && unitEvent.lonDiff != null -> {
                        // A pair counts as a position when either value is non-zero, so (0.0,
                        // 12.5) is reported while (0.0, 0.0) shows the no-data string.
                        if (unitEvent.latDiff!! != 0.0
                            || unitEvent.lonDiff!! != 0.0
                        ) {
                            binding.addressTextView.reportPosition(
                                unitEvent.latDiff!!,
                                unitEvent.lonDiff!!
                            )
                        } else binding.addressTextView.text =
                            itemView.context.getString(R.string.no_data)
                    }

                    unitEvent.latitude!! != 0.0
                            || unitEvent.longitude!! != 0.0 ->
                        binding.addressTextView
                            .reportPosition(
                                unitEvent.latitude!!,
                                unitEvent.longitude!!
                            )

                    else -> binding.addressTextView.text =
                        itemView.context.getString(R.string.no_data)
                }
            }
        }

        /**
         * Only theft and fueling rows show a volume. The view is shown even when formattedValue is
         * null, and then its text is not changed.
         */
        private fun updateVolume(unitEvent: UnitEvent) {

            if (EventType.fromCode(unitEvent.type) == EventType.THEFT
                || EventType.fromCode(unitEvent.type) == EventType.FUELING
            ) {
                var volumeText = unitEvent.formattedValue

                try {
                    // Uses the same integer-first parse as distances but does not replace commas.
                    // "40 L" gives the Int 40, while "12,5 L" parses as neither number, the cast
                    // throws, and the raw formattedValue is shown.
                    val parts = unitEvent.formattedValue!!.split(" ")
                    // An integer value takes precedence over the decimal one
                    var volume: Number? = parts[0].toFloatOrNull()
                    parts[0].toIntOrNull()?.let { volume = it }
                    val formattedVolume = (volume as Number).formatNumber()
                    val unit = try {
                        parts[1]
                    } catch (e: Exception) {
                        ""
                    }
                    volumeText = "$formattedVolume $unit"
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                binding.volumeTextView.show()

                if (unitEvent.formattedValue != null)
                    binding.volumeTextView.text = (volumeText ?: "").toStyledCaption()
            }
        }

        /**
         * Theft and fueling rows skip this. Other rows show diffTime times 1000 under the one-day
         * cap, or hide the label when diffTime is zero.
         */
        private fun updateEventTime(unitEvent: UnitEvent) {
            if (EventType.fromCode(unitEvent.type) != EventType.THEFT
                && EventType.fromCode(unitEvent.type) != EventType.FUELING
            ) {
                if (unitEvent.diffTime != 0.toLong()) {
                    binding.durationTextView.show()
                    binding.durationTextView.text = formatStyledDuration(
                        itemView.context,
                        unitEvent.diffTime * 1000,
                        R.style.Subheading2Default,
                        R.style.Caption2Default,
                        DateUtils.DAY_IN_MILLIS
                    )
                } else binding.durationTextView.hide()
            }
        }

        /**
         * Shown only when ignitionDuration is non-null and non-zero.
         */
        private fun setIgnitionTime(unitEvent: UnitEvent) {
            binding.ignitionTextView.run {

                if (unitEvent.ignitionDuration != null && unitEvent.ignitionDuration != 0.toLong()) {
                    show()
                    text = formatStyledDuration(
                        itemView.context,
                        1000 * unitEvent.ignitionDuration!!,
                        R.style.Subheading2Default,
                        R.style.Caption2Default,
                        DateUtils.DAY_IN_MILLIS
                    )
                } else hide()
            }
        }

        /**
         * Unlike setIgnitionTime, a zero duration is still shown; only null hides the label.
         */
        private fun setIgnitionTimeNoMatterCondition(unitEvent: UnitEvent) {
            if (unitEvent.ignitionDuration != null) {
                binding.ignitionTextView.run {
                    show()
                    text = formatStyledDuration(
                        itemView.context,
                        unitEvent.ignitionDuration!! * 1000,
                        R.style.Subheading2Default,
                        R.style.Caption2Default,
                        DateUtils.DAY_IN_MILLIS
                    )
                }
            } else binding.ignitionTextView.hide()
        }

        fun getItemView(): View = binding.root

        /**
         * The address, ignition and duration views are reset first, because later steps only show
         * them when needed. The type blocks below run after the generic binders and override their
         * visibility, so the order of these calls decides what the row shows.
         */
        override fun bindItem(obj: UnitEvent, position: Int) {
            updateIcon(position, obj)
            updateDividers(position)
            setRowClick(obj)
            binding.addressTextView.text = ""
            binding.ignitionTextView.hide()
            binding.durationTextView.hide()
            this.unitEvent = obj

            // The time and the address need a start time; without one, the address stays empty.
            if (obj.from?.timeMs != null) {
                updateTimeLabel(obj)
                updateAddressOrCoordinates(obj)
            }

            updateVolume(obj)
            updateEventTime(obj)

            if (EventType.fromCode(obj.type) == EventType.PARKING) {
                // A parking that did not start this day shows its duration, whatever diffTime is,
                // and no start time. With no latitude (null or 0.0), it shows only the no-data
                // address.
                if (obj.startedThisDay == false) {
                    binding.durationTextView.show()
                    binding.startTimeTextView.hide()
                    if (obj.from?.latitude == null || obj.from?.latitude == 0.0) {
                        binding.addressTextView.text = itemView.context.getString(R.string.no_data)
                        binding.startTimeTextView.hide()
                        binding.durationTextView.hide()
                    }
                } else {
                    // A null startedThisDay takes this branch, the same as true.
                    if (obj.diffTime != 0.toLong()) binding.durationTextView.show()
                    else binding.durationTextView.hide()
                    binding.startTimeTextView.show()
                    if (obj.from?.latitude == null || obj.from?.latitude == 0.0) {
                        binding.addressTextView.text = itemView.context.getString(R.string.no_data)
                    }
                }

                // These two flags are applied last and can hide labels that were just shown above.
                if (obj.noTripsFurther) binding.durationTextView.hide()

                if (obj.firstAfterNothing) {
                    binding.startTimeTextView.hide()
                    binding.durationTextView.hide()
                }

                setIgnitionTime(obj)
            }

            // Ignition rows hide the address and show the sensor name. The duration is forced on
            // when the ignition did not start this day or started before the last parking.
            if (EventType.fromCode(obj.type) == EventType.IGNITION) {
                binding.addressTextView.setInvisible()
                binding.sensorNameTextView.show()
                binding.sensorNameTextView.text = obj.sensorName

                if (obj.startedThisDay == false || obj.ignitionStartedBeforeLastParking) {
                    binding.durationTextView.show()
                    binding.startTimeTextView.hide()
                } else {
                    if (obj.diffTime != 0.toLong()) binding.durationTextView.show()
                    else binding.durationTextView.hide()
                    binding.startTimeTextView.show()
                }
                // Shows the ignition duration even when it is zero.
                setIgnitionTimeNoMatterCondition(obj)
            }
        }
    }

    /**
     * Row for a registered trigger event: a trigger icon, a time, and either the event text or the
     * trigger title with an address, with expand and collapse for long text.
     */
    inner class RegisteredViewHolder(private val binding: RegisteredEventItemBinding) :
        RecyclerView.ViewHolder(binding.root),
        ItemBinder<UnitEvent> {

        private var unitEvent: UnitEvent? = null

        var clickEnabled: Boolean = true

        /**
         * One listener per holder; the event and the position are read at tap time.
         */
        init {
            itemView.setOnClickListener {
                onRowClick(it)
            }
        }

        /**
         * Debounced like the trip and default rows, and lastClickTime moves on every tap, accepted
         * or not. An accepted tap with clickEnabled notifies clickListener when an event is bound,
         * then moves the selection indices the same way the total header does.
         */
        private fun onRowClick(view: View) {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime >= clickDebounceMs) {
                if (clickEnabled) {
                    unitEvent?.let {
                        clickListener?.onItemClick(it, view, adapterPosition)
                    }
                    notifyItemChanged(selectedPosition)
                    pendingPosition = selectedPosition
                    selectedPosition = adapterPosition
                    notifyItemChanged(selectedPosition)
                }
            }
            lastClickTime = SystemClock.elapsedRealtime()
        }

        /**
         * Toggles the flag on the adapter's event and rebinds, which resets maxLines and the
         * chevron image.
         */
        private fun onExpandClick(position: Int, view: View) {
            events[position].isExpanded = !events[position].isExpanded
            notifyItemChanged(position)
        }


        fun getItemView(): View = binding.root

        /**
         * The chevron listener captures the position from the bind, so it is installed again on
         * every bind.
         */
        override fun bindItem(obj: UnitEvent, position: Int) {

            binding.registeredEventFrameChevron.setOnClickListener {
                onExpandClick(position, it)
            }

            this.unitEvent = obj

            updateTriggerIcon(position, obj)
            bindTime(obj)

            // triggerType must be non-null and known to TriggerType.fromString, or the !! throws.
            // The title is resolved even when it is not shown.
            val title = binding.root.context?.getString(
                TriggerType.fromString(obj.triggerType!!)!!.getTriggerTitleRes()
            )

            val hasText = !obj.text.isNullOrBlank()
            val hasLatLon = obj.latitude != null && obj.longitude != null

            // Three cases. With text present, only the text shows. With no text but both
            // coordinates, the title and the address show. With neither, all three views are
            // hidden.
            binding.textTextView.isVisible = hasText
            if (hasText) {
                binding.textTextView.text = obj.text
            }

            // Without a text the trigger title and the address are shown instead
            binding.defaultTextView.isVisible = hasText.not() && hasLatLon
            if (hasText.not() && hasLatLon) {
                binding.defaultTextView.text = title
            }

            binding.triggeredEventAddressTextView.isVisible = hasText.not() && hasLatLon
            if (hasText.not() && hasLatLon) {
                binding.triggeredEventAddressTextView.reportPosition(
                    obj.latitude!!,
                    obj.longitude!!
                )
            }

            // Posted so truncation is checked after layout, by which time the maxLines set below
            // has been applied.
            binding.textTextView.post {
                updateChevron(binding, obj)
            }

            // Collapsed rows limit the text to two lines.
            binding.textTextView.maxLines = if (obj.isExpanded) Int.MAX_VALUE else 2

            binding.eventChevron.setImageResource(
                if (obj.isExpanded) R.drawable.arrow_expanded else R.drawable.arrow_collapsed
            )
        }

        /**
         * Visible truncated text needs the chevron. Otherwise the chevron is made invisible when
         * the row is collapsed and kept visible when it is expanded, so the row can be collapsed
         * again: an expanded five-line text is not truncated but still shows the chevron.
         */
        private fun updateChevron(
            binding: RegisteredEventItemBinding,
            unitEvent: UnitEvent
        ) {
            if (binding.textTextView.isTextTruncated()) {
                if (binding.textTextView.isVisible) {
                    binding.registeredEventFrameChevron.show()
                    return
                }
            }

            if (!unitEvent.isExpanded) {
                binding.registeredEventFrameChevron.setInvisible()
                return
            }

            binding.registeredEventFrameChevron.show()
        }

        /**
         * Selection is read from the adapter list at position. The active or normal trigger icon
         * is chosen, and the icon scales to 1.1 or back to 1 over 500 ms. triggerType must be
         * non-null and known.
         */
        private fun updateTriggerIcon(position: Int, unitEvent: UnitEvent) {
            val item = events[position]
            if (item.isSelected) {
                binding.registeredEventIconImageView.setImageResource(
                    TriggerType.fromString(unitEvent.triggerType!!)!!
                        .getTriggerIconRes(true)
                )
                binding.registeredEventIconImageView.run {
                    animate().scaleX(1.1f).scaleY(1.1f).setDuration(500)
                }
            } else {
                binding.registeredEventIconImageView.setImageResource(
                    TriggerType.fromString(unitEvent.triggerType!!)!!
                        .getTriggerIconRes(false)
                )
                binding.registeredEventIconImageView.run {
                    animate().scaleX(1f).scaleY(1f).setDuration(500)
                }
            }
        }

        /**
         * Same rule as the other rows: the text is blanked when diffTime and from.timeMs are both
         * zero.
         */
        private fun bindTime(unitEvent: UnitEvent) {
            if (unitEvent.from?.timeMs != null) {
                binding.eventTimeTextView.run {
                    text =
                        getEventTimeText(unitEvent).toStyledText()
                    if (unitEvent.diffTime == 0.toLong() && unitEvent.from!!.timeMs!! == 0.toLong()) {
                        text = ""
                    }
                }
            }
        }

    }
}
