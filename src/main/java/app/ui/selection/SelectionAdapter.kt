/*
 * Shows video file entries in a RecyclerView, with a type-based text filter and an optional
 * checkbox selection mode. setItems stores the full list and either shows it directly or re-runs
 * the current filter, whose results replace visibleItems, the list the rows are bound from.
 * Selection state lives on each VideoFilesItem, and every checkbox change reports the selected
 * count across allItems through onSelectionCountChanged. A change to isSelectionMode shows up only
 * as rows are rebound.
 */
package app.ui.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemVideoFileBinding
import app.format.ItemClickListener
import app.model.VideoFilesItem
import app.notification5.getTypeName
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.NotificationType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SelectionAdapter(
    private val recyclerView: RecyclerView,
    private val onItemClickListener: ItemClickListener<in VideoFilesItem>,
    private val onSelectionCountChanged: ((Int) -> Unit)? = null
) : RecyclerView.Adapter<SelectionAdapter.ItemHolder>(), Filterable {

    /**
     * The unfiltered source list; within this class only setItems replaces it, and the filter
     * always searches it.
     */
    var allItems: List<VideoFilesItem> = emptyList()
        private set
    /**
     * This is what the rows show; because it is publicly settable, an outside write bypasses the
     * filter and needs its own notify call.
     */
    var visibleItems: List<VideoFilesItem> = emptyList()
    var isSelectionMode = false

    /**
     * Holds the last constraint seen by performFiltering, so setItems can reapply it and a changed
     * query can be detected.
     */
    private var filterText: CharSequence? = null
    /**
     * Set when the query text changes and cleared once the list has been scrolled back to the top.
     */
    private var scrollPending = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val binding = ItemVideoFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemHolder(binding, onItemClickListener)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bind(visibleItems[position])
    }

    override fun getItemCount() = visibleItems.size

    fun setItems(items: List<VideoFilesItem>) {
        allItems = items
        // With no active query the new list is shown as is; otherwise filtering runs again with
        // the stored text, which counts as the same query and so does not scroll to the top.
        if (filterText.isNullOrEmpty()) {
            visibleItems = items
            notifyDataSetChanged()
        } else {
            filter.filter(filterText)
        }
    }

    private val itemsFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Runs on the Filter's worker thread; typing "a" after a null query marks a scroll,
            // while setItems re-filtering with "a" again does not.
            val sameFilter = filterText == constraint
            if (!sameFilter) {
                scrollPending = true
            }
            filterText = constraint

            val results = FilterResults()
            // A null or empty query lets every item through.
            if (constraint.isNullOrEmpty()) {
                results.values = allItems
                results.count = allItems.size
            } else {
                val list = ArrayList<VideoFilesItem>()
                for (item in allItems) {
                    // Matching is a case-insensitive substring test on item.type only, so the
                    // query "ALA" matches the type "alarm".
                    val search = constraint.toString().lowercase(Locale.ROOT)
                    val type = item.type.lowercase(Locale.ROOT)
                    if (type.contains(search)) {
                        list.add(item)
                    }
                }
                results.values = list
                results.count = list.size
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, filterResults: FilterResults) {
            visibleItems = filterResults.values as List<VideoFilesItem>
            notifyDataSetChanged()
            // The scroll comes after the new data is posted, so position 0 refers to the filtered
            // list.
            if (scrollPending) {
                scrollPending = false
                recyclerView.scrollToPosition(0)
            }
        }
    }

    override fun getFilter(): Filter {
        return itemsFilter
    }

    inner class ItemHolder(
        private val binding: ItemVideoFileBinding,
        private val onItemClickListener: ItemClickListener<in VideoFilesItem>
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: VideoFilesItem) {
            binding.selectVideoFile.apply {
                // The listener is removed first because the view may be recycled: setting
                // isChecked with the old listener attached would write into the earlier item and
                // report a count.
                setOnCheckedChangeListener(null)
                isChecked = item.isSelected
                visibility = if (isSelectionMode) View.VISIBLE else View.GONE
                setOnCheckedChangeListener { _, isChecked ->
                    item.isSelected = isChecked
                    // The count runs over allItems, so selected items hidden by the filter are
                    // still included.
                    val count = allItems.count { it.isSelected }
                    onSelectionCountChanged?.invoke(count)
                }
            }

            binding.root.apply {
                setOnClickListener {
                    onItemClickListener.onItemClick(item, it, 0)
                    // In selection mode a row tap toggles the item; setting isChecked then fires
                    // the listener above, which reports the new count.
                    if (isSelectionMode) {
                        item.isSelected = !item.isSelected
                        binding.selectVideoFile.isChecked = item.isSelected
                    }
                }
            }

            // A null name falls back to the saved_manually string.
            binding.videoFileName.text =
                item.name ?: binding.root.context.getString(R.string.saved_manually)

            // The item's own time zone is used when present, otherwise the device default;
            // eventTime is in seconds, so 90 becomes 90000 ms.
            val date = SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.getDefault()).apply {
                item.timeZone?.let {
                    timeZone = item.timeZone
                }
            }.format(Date(item.eventTime * 1_000L))

            binding.videoFileDataAndTime.text = date

            binding.videoFileTag.apply {
                // The tag is hidden for blank, "unknown" or "none" types.
                visibility = if (item.type.isBlank()
                    || item.type == "unknown" || item.type == "none"
                ) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                // A type with no matching NotificationType leaves the tag visible but with empty
                // text.
                val notificationType = NotificationType.values().firstOrNull {
                    it.type == item.type
                }

                text = notificationType?.let {
                    getTypeName(binding.root.context, it)
                } ?: ""
            }
        }
    }
}
