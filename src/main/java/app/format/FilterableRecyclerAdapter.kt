/*
 * Keeps a full item list and a filtered view of it for a RecyclerView, matching items whose name
 * contains the query regardless of case. setItems replaces the full list under a lock on allItems,
 * then either reruns the last query through the Filter or shows every item at once. The Filter
 * copies allItems under the same lock on a worker thread, and publishResults swaps filteredItems,
 * refreshes the list and reports the new count. Subclasses supply view holders that also implement
 * ItemBinder, and they handle onFilteredCountChanged.
 */
package app.format

import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.core.Named
import java.util.Locale

abstract class FilterableRecyclerAdapter<VH, T : Named> : Adapter<VH>(),
    Filterable where VH : ViewHolder, VH : ItemBinder<T> {
    val allItems: MutableList<T> = mutableListOf()
    var filteredItems: List<T> = emptyList()

    private var filterText: CharSequence? = null

    /**
     * When a query is active, the new items appear only after the asynchronous filter publishes,
     * so getItemCount reports the old filtered size until then.
     */
    open fun setItems(items: List<T>) {
        synchronized(allItems) {
            allItems.clear()
            allItems.addAll(items)
        }
        if (!filterText.isNullOrEmpty()) {
            filter.filter(filterText)
        } else {
            filteredItems = items
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return filteredItems.size
    }

    override fun getFilter(): Filter {
        return filter
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bindItem(filteredItems[position], position)
    }

    abstract fun onFilteredCountChanged(count: Int): Any?

    private val filter: Filter = object : Filter() {
        override fun performFiltering(sequence: CharSequence?): FilterResults {
            filterText = sequence
            val filterResults = FilterResults()
            // Copying under the lock means a concurrent setItems can never hand the scan a
            // half-filled list.
            val snapshot = synchronized(allItems) { allItems.toList() }
            if (sequence.isNullOrEmpty()) {
                filterResults.values = snapshot
                filterResults.count = snapshot.size
            } else {
                // Example: the query "Ab" matches the name "cab", since both become lowercase in
                // the default locale.
                val query = sequence.toString().lowercase(Locale.getDefault())
                val items = mutableListOf<T>()
                snapshot.forEach { item ->
                    val name = item.name.lowercase(Locale.getDefault())
                    if (name.contains(query)) {
                        items.add(item)
                    }
                }
                filterResults.values = items
                filterResults.count = items.size
            }
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // Both branches of performFiltering store a List<T>, so this cast holds.
            filteredItems = filterResults.values as List<T>
            notifyDataSetChanged()
            onFilteredCountChanged(filteredItems.size)
        }
    }
}
