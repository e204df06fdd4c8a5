/*
 * Renders a list of unit events in a RecyclerView, choosing a speeding layout or a
 * fuel-consumption layout from each event's type code. setEvents replaces the whole list and
 * redraws it; getItemViewType passes the event type to onCreateViewHolder, and onBindViewHolder
 * hands each visible event to its holder's bindItem. The speeding holder formats the start time,
 * max speed and overspeed amount with unit labels and highlights the selected event's icon. The
 * fuel holder formats consumption figures with units chosen by userMeasure. Row clicks update
 * selectedPosition and are reported to clickListener.
 */
package calendar

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.FuelConsumptionEventBinding
import app.binding.SpeedingEventHistoryItemBinding
import app.format.DateFormatter
import app.format.ItemBinder
import app.format.ItemMoveListener
import app.format.UnitFormatter
import app.format.formatNumber
import app.map.model.EventType
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.domain.entities.UnitEvent
import java.text.DecimalFormat

class UnitEventAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives row clicks through onItemMoved; when null, clicks only update selectedPosition.
     */
    var clickListener: ItemMoveListener<in UnitEvent>? = null
    /**
     * Adapter position of the last clicked row; a click on the row already at this position is
     * ignored.
     */
    var selectedPosition = RecyclerView.NO_POSITION
    /**
     * Passed to clickListener as the prior position; this adapter reads it but does not assign it.
     */
    var previousPosition = RecyclerView.NO_POSITION
    /**
     * Passed to clickListener as it stands, alongside the clicked event.
     */
    var selectedEvent: UnitEvent? = null
    private var events: List<UnitEvent> = emptyList()

    /**
     * Swaps the backing list and rebinds every row, so selection highlighting is taken from each
     * event's isSelected flag on rebind.
     */
    fun setEvents(events: List<UnitEvent>) {
        this.events = events
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = this.events.size

    /**
     * The raw event type doubles as the view type, so onCreateViewHolder receives event codes such
     * as Event.STATE_SPEEDING.
     */
    override fun getItemViewType(position: Int) = events[position].type

    /**
     * Only holders that implement ItemBinder are bound, and only when the event's isVisible is
     * exactly true; false or null skips bindItem.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemBinder<*>) {
            if (events[position].isVisible == true) {
                (holder as ItemBinder<UnitEvent>).bindItem(events[position], position)
            }
        }
    }

    /**
     * Picks the layout per type: FUEL_CONSUMPTION gets the fuel layout, while STATE_SPEEDING and
     * every other code get the speeding layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        if (type == Event.STATE_SPEEDING) {
            val binding = SpeedingEventHistoryItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false)
            return SpeedingViewHolder(binding)
        } else if (type == Event.FUEL_CONSUMPTION) {
            val binding = FuelConsumptionEventBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false)
            return FuelViewHolder(binding)
        } else {
            val binding = SpeedingEventHistoryItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false)
            return SpeedingViewHolder(binding)
        }
    }

    /**
     * Inner class, so the click handler can read and write the adapter's selection fields and the
     * events list.
     */
    inner class SpeedingViewHolder(private val binding: SpeedingEventHistoryItemBinding) : RecyclerView.ViewHolder(binding.root), ItemBinder<UnitEvent> {

        /**
         * Kept so the click listener, created during binding, reports the event this holder last
         * bound.
         */
        private lateinit var unitEvent: UnitEvent

        override fun bindItem(item: UnitEvent, position: Int) {
            unitEvent = item

            // The start time and icon styling below run only for SPEEDING; the speed texts further
            // down are filled for any type that uses this layout.
            val eventType = EventType.fromCode(item.type)

            if (eventType === EventType.SPEEDING) {

                val startMillisecond = item.from?.timeMs
                if (startMillisecond != null) {
                    // The time is formatted in the server's time zone rather than the device's.
                    val time = DateFormatter.formatTime(view.context, startMillisecond, item.serverTime!!.timeZone)

                    val startTimeSpanned = UnitFormatter.formatLabelSpans(view.context, time,
                            R.style.Subheading2Default,
                            R.style.Caption2Default)

                    binding.speedingStartTextView.text = startTimeSpanned
                    // A zero duration together with a zero start time is treated as having no real
                    // start, so the label is blanked.
                    if (item.diffTime == 0L && item.from?.timeMs == 0L) {
                        binding.speedingStartTextView.text = ""
                    }
                }

                // Selection comes from the event's isSelected flag, not from selectedPosition; the
                // selected icon gets a red circle and grows to 1.2x over 500 ms, while the others
                // return to 1.0x.
                if (events[position]?.isSelected == true) {
                    binding.speedingEventIconTextView?.apply {
                        applyIconStyle(this, R.drawable.red_circle, R.color.white)
                        animate().scaleX(1.2f).scaleY(1.2f).duration = 500
                    }
                } else {
                    binding.speedingEventIconTextView?.apply {
                        applyIconStyle(this, R.drawable.speeding_icon_not_selected_back, R.color.black)
                        animate().scaleX(1.0f).scaleY(1.0f).duration = 500
                    }
                }

            }

            // Set again on each bind; clicking the row already at selectedPosition does nothing,
            // otherwise the position is stored and the listener is told.
            view.setOnClickListener {
                if (selectedPosition != bindingAdapterPosition) {
                    selectedPosition = bindingAdapterPosition
                    clickListener?.onItemMoved(selectedEvent, unitEvent, it, previousPosition, bindingAdapterPosition)
                }
            }

            var speedUnits = binding.root.context.getString(R.string.km_h)
            var maxSpeedValue = ""
            var speedingValue = ""

            // Takes the number before the first space, e.g. "120 km/h" gives 120 and then
            // formatNumber; a missing or non-integer value leaves the text empty, so the row shows
            // only the unit.
            try {
                item.maxSpeedWithMetrics?.split(" ")?.let { maxSpeedWithMetrics ->
                    maxSpeedValue = formatNumber(maxSpeedWithMetrics[0].toInt())
                }
            } catch(e: Exception) {}

            try {
                item.speedingValueWithMetrics?.split(" ")?.let { speedingValueWithMetrics ->
                    speedingValue = formatNumber(speedingValueWithMetrics[0].toInt())
                }
            } catch(e: Exception) {}

            // userMeasure 1 or 2 shows mph and any other value keeps km/h; the numbers are shown
            // as received, not converted.
            if (item.userMeasure == 1 || item.userMeasure == 2) {
                speedUnits = view.context.getString(R.string.mph)
            }

            val resultMaxSpeedText = "$maxSpeedValue $speedUnits"
            val resultSpeedingText = "$speedingValue $speedUnits"

            val maxSpeedTextSpanned = UnitFormatter.formatSpannedText(view.context, resultMaxSpeedText, R.style.Subheading2Default, R.style.Caption2Default)
            val speedingTextSpanned = UnitFormatter.formatSpannedText(view.context, resultSpeedingText, R.style.Caption2Default, R.style.Caption2Default)

            // The overspeed amount is shown as "+ " followed by the value and the unit, e.g. "+
            // 15" and the unit label.
            val sign = SpannableString("+ ")
            sign.setSpan(TextAppearanceSpan(view.context, R.style.Caption2Default), 0, sign.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            val spanned = SpannableStringBuilder()
            spanned.append(sign).append(speedingTextSpanned)

            binding.maxSpeedTextView.text = maxSpeedTextSpanned
            binding.speedingValueTextView.text = spanned
            // The icon shows the speed limit; a null limit clears the text.
            binding.speedingEventIconTextView.text = item.limit?.let { formatNumber(it) }
        }

        val view: View
            get() = binding.root

        /**
         * Resolves resources through the holder's view property, since the parameter named view
         * shadows it.
         */
        private fun applyIconStyle(view: TextView, backgroundResId: Int, textColorResId: Int) {
            view.background = ResourcesCompat.getDrawable(this.view.resources, backgroundResId, null)
            view.setTextColor(ResourcesCompat.getColor(this.view.resources, textColorResId, null))
        }
    }

    inner class FuelViewHolder(private val binding: FuelConsumptionEventBinding) : RecyclerView.ViewHolder(binding.root), ItemBinder<UnitEvent> {

        private lateinit var unitEvent: UnitEvent

        override fun bindItem(item: UnitEvent, position: Int) {
            unitEvent = item

            var fuelUnit = ""
            var resourceRes = 0

            // DecimalFormat follows the default locale, so a comma decimal separator is replaced
            // with a dot; e.g. 12.34 becomes "12.3".
            val fuelConsumptionText = DecimalFormat("0.0").format(item.totalConsumption)
            val fuelConsumptionTextFormatted = fuelConsumptionText.replace(",", ".")

            val consumptionPerDistanceText = DecimalFormat("0.0").format(item.consumptionPerDistance)
            val consumptionPerDistanceTextFormatted = consumptionPerDistanceText.replace(",", ".")

            // 0 gives litres with the litre icon, 1 and 2 give gallons with the mpg icon, and 3
            // gives gallons with the litre icon; any other value leaves the unit empty and the
            // icon as it was from the previous bind.
            when (item.userMeasure) {
                0 -> {
                    resourceRes = R.drawable.ic_liter
                    fuelUnit = view.context.getString(R.string.sensor_lt)
                    binding.consumptionPerDistanceTextView.setCompoundDrawablesWithIntrinsicBounds(resourceRes, 0, 0, 0)
                }
                1, 2 -> {
                    resourceRes = R.drawable.ic_mpg
                    fuelUnit = view.context.getString(R.string.sensor_gal)
                    binding.consumptionPerDistanceTextView.setCompoundDrawablesWithIntrinsicBounds(resourceRes, 0, 0, 0)
                }
                3 -> {
                    resourceRes = R.drawable.ic_liter
                    fuelUnit = view.context.getString(R.string.sensor_gal)
                    binding.consumptionPerDistanceTextView.setCompoundDrawablesWithIntrinsicBounds(resourceRes, 0, 0, 0)
                }
            }

            // The total gets a space and the unit string, e.g. "12.3" followed by the gallon
            // label.
            val fuelConsumptionTextFormattedWithMeasure = "$fuelConsumptionTextFormatted $fuelUnit"

            val fuelConsumptionTextSpanned = UnitFormatter.formatSpannedText(view.context,
                    fuelConsumptionTextFormattedWithMeasure, R.style.Subheading2Default, R.style.Caption2Default)

            // The per-distance figure carries no unit text; its unit is shown only by the icon set
            // above.
            val consumptionPerDistanceTextSpanned = UnitFormatter.formatSpannedText(view.context,
                    consumptionPerDistanceTextFormatted, R.style.Subheading2Default, R.style.Caption2Default)

            binding.fuelConsumptionValueTextView.text = fuelConsumptionTextSpanned
            binding.consumptionPerDistanceTextView.text = consumptionPerDistanceTextSpanned
        }

        val view: View
            get() = binding.root
    }
}
