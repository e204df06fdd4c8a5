/*
 * Turns rows whose date offset is 0, 1 or 2 into labelled today, week and month shortcut buttons,
 * and leaves every other offset to the base holder. The offset doubles as the view type, so
 * shortcut rows and date rows are recycled separately. A tap moves the shared selectedPosition,
 * rebinds both affected rows, recentres the list and then reports the date.
 */
package calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemHistoryDateBinding
import app.format.ItemBinder
import app.format.getColorCompat
import com.gpstrackingstore.trackhawkgps.R

class CalendarAdapter2(recyclerView: RecyclerView, onClickListener: OnDateSelectedListener) : CalendarAdapter(recyclerView, onClickListener) {

    override fun getItemViewType(position: Int): Int {
        // A recycled holder is reused only for a row with the same offset.
        return dates[position].offset
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types 0..2 (today, week, month) use this adapter's holder, the rest the base holder
        return when (viewType) {
            0, 1, 2 -> {
                CalendarViewHolder(
                    ItemHistoryDateBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            else -> {
                DateViewHolder(
                    ItemHistoryDateBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    inner class CalendarViewHolder(private val binding: ItemHistoryDateBinding) :
        RecyclerView.ViewHolder(binding.root), ItemBinder<CalendarDate>, View.OnClickListener {
        /**
         * Assigned on every bind, so a click reports the date this row currently shows.
         */
        private lateinit var calendarDate: CalendarDate

        init {
            itemView.setOnClickListener(this)
        }

        override fun bindItem(obj: CalendarDate, position: Int) {
            calendarDate = obj

            binding.itemButton.text = when (obj.offset) {
                1 -> binding.itemButton.context.getString(R.string.week)
                2 -> binding.itemButton.context.getString(R.string.month)
                else -> binding.itemButton.context.getString(R.string.today)
            }

            // The colour is chosen at bind time, so a change of selection shows only after the row
            // is rebound.
            binding.itemButton.setTextColor(
                getColorCompat(
                    itemView.context,
                    if (position == selectedPosition) R.color.white else R.color.text_default
                )
            )
        }

        override fun onClick(view: View?) {
            if (clickLocked) return
            // Skips taps on a row that is being removed or is not yet laid out, since its position
            // is then -1.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            // The old index is notified before it is overwritten. Both rebinds then read the new
            // selectedPosition, which turns the old row back to the default colour and the new row
            // white.
            notifyItemChanged(selectedPosition)
            selectedPosition = adapterPosition
            notifyItemChanged(selectedPosition)
            centerOnPosition(adapterPosition)
            // The listener is told last, after the selection and scroll have been updated.
            onClickListener.onDateSelected(calendarDate)
        }
    }
}
