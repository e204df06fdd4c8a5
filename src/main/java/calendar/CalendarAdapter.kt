/*
 * Supplies a RecyclerView with one clickable cell per CalendarDate, each showing a styled weekday,
 * day and month label. The adapter keeps the selected index. A click rebinds the old and new
 * cells, scrolls the new one to the middle through ItemLayoutManager, then reports the date to the
 * listener. setOffsetAndCenter selects a cell by negating an offset, and clickLocked ignores
 * clicks while set.
 */
package calendar

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemHistoryDateBinding
import app.format.DateFormatter
import app.format.ItemBinder
import com.jalberix.bravaro.domain.entities.ServerTime as ServerClock
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.support.views.ItemLayoutManager

open class CalendarAdapter(private val recyclerView: RecyclerView, val onClickListener: OnDateSelectedListener)
  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  var dates: List<CalendarDate> = emptyList()
  protected var selectedPosition = 0
  var clickLocked = false

  protected fun centerOnPosition(position: Int) {
    if (position < 0 || position >= dates.size) return

    // Offset that places the selected cell in the middle of the list
    val itemOffset = recyclerView.context.resources.getDimension(R.dimen.calendar_element_margin).toInt()
    val cellWidth = recyclerView.context.resources.getDimension(R.dimen.calendar_element_width).toInt()
    // For a 1080 px wide list, 120 px cells and an 8 px margin, the offset is 540 - 60 - 8 = 472.
    val scrollOffset = recyclerView.width / 2 - cellWidth / 2 - itemOffset

    (recyclerView.layoutManager as ItemLayoutManager).setScrollOffset(scrollOffset)
    (recyclerView.layoutManager as ItemLayoutManager).smoothScrollToPosition(recyclerView, RecyclerView.State(), position)
    // Rebinds every cell so each label picks up its selected or unselected styles.
    notifyDataSetChanged()
  }

  fun setOffsetAndCenter(iOffset: Int) {
    // An offset of -3 selects position 3. The index is stored even when out of range, and then no
    // cell shows as selected.
    selectedPosition = -iOffset
    centerOnPosition(-iOffset)
  }

  override fun getItemCount(): Int {
    return dates.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is ItemBinder<*>) {
      val calendarDate = dates[position]
      @Suppress("UNCHECKED_CAST")
      val itemBinder = holder as ItemBinder<CalendarDate>
      itemBinder.bindItem(calendarDate, position)
      // Sets the view's selected state so state-based drawables match the styled label.
      holder.itemView.isSelected = (selectedPosition == position)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val binding = ItemHistoryDateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return DateViewHolder(binding)
  }

  inner class DateViewHolder(private val binding: ItemHistoryDateBinding)
    : RecyclerView.ViewHolder(binding.root), ItemBinder<CalendarDate>, View.OnClickListener {
    /**
     * Set in bindItem and handed to the listener on click.
     */
    private lateinit var calendarDate: CalendarDate

    init {
      itemView.setOnClickListener(this)
    }

    private fun buildLabel(context: Context, date: ServerClock, selected: Boolean): Spanned {
      val day = DateFormatter.formatDayOfMonth(date.timeInMs, date.timeZone)
      val month = DateFormatter.formatMonth(date.timeInMs, date.timeZone)
      val weekDay = DateFormatter.formatWeekday(date.timeInMs, date.timeZone)

      val builder = SpannableStringBuilder()
      val spanFlags = Spanned.SPAN_INCLUSIVE_INCLUSIVE

      val weekDayStyle = if (selected) R.style.Caption1OnPrimary else R.style.Caption1Secondary
      val dayStyle = if (selected) R.style.Subheading2OnPrimary else R.style.Subheading2Default
      val monthStyle = if (selected) R.style.Caption2OnPrimary else R.style.Caption2Default

      // Each part gets its own span and is appended in order, so the weekday fills the first line
      // and the day with its space-separated month forms the second.
      val weekDaySpannable = SpannableString("$weekDay\n")
      weekDaySpannable.setSpan(TextAppearanceSpan(context, weekDayStyle), 0, weekDaySpannable.length, spanFlags)
      builder.append(weekDaySpannable)

      val daySpannable = SpannableString(day)
      daySpannable.setSpan(TextAppearanceSpan(context, dayStyle), 0, daySpannable.length, spanFlags)
      builder.append(daySpannable)

      val monthSpannable = SpannableString(" $month")
      monthSpannable.setSpan(TextAppearanceSpan(context, monthStyle), 0, monthSpannable.length, spanFlags)
      builder.append(monthSpannable)

      return builder
    }

    override fun bindItem(item: CalendarDate, position: Int) {
      binding.itemButton.text = buildLabel(rootView().context, item.date, position == selectedPosition)
      calendarDate = item
    }

    fun rootView(): View {
      return binding.root
    }

    override fun onClick(v: View) {
      if (clickLocked) return
      // Skips clicks on a holder that no longer has an adapter position, such as one being
      // removed.
      if (adapterPosition == RecyclerView.NO_POSITION) return

      // The old index is notified before it is overwritten, so both the previously and newly
      // selected cells rebind.
      notifyItemChanged(selectedPosition)
      selectedPosition = adapterPosition
      notifyItemChanged(selectedPosition)

      centerOnPosition(adapterPosition)
      onClickListener.onDateSelected(calendarDate)
    }
  }
}
