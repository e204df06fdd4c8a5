/*
 * Backs a searchable list of units shown over the map. setItems fills the master list, but rows
 * appear only after the Filter runs: performFiltering copies the master list under its lock and
 * keeps the names that contain the query. publishResults then swaps that result into the list the
 * RecyclerView reads and redraws it. A row click reports its unit to the optional listener.
 */
package app.monitoring2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.binding.SearchOnMapItemBinding
import app.format.ItemClickListener
import app.format.getDimensionPixelSize2
import app.model.UnitModel
import app.visibility.UnitItem
import com.gpstrackingstore.trackhawkgps.R

class UnitsAdapter(
    private val clickListener: ItemClickListener<UnitItem>?
) : RecyclerView.Adapter<UnitsAdapter.UnitViewHolder>(), Filterable {

    /**
     * Master list of every unit from setItems. It is guarded by its own monitor because Filter
     * runs performFiltering on a worker thread.
     */
    private val allUnits = mutableListOf<UnitItem>()
    /**
     * Holds what the RecyclerView shows. publishResults replaces it wholesale, and setItems
     * empties it.
     */
    private var visibleUnits = mutableListOf<UnitItem>()
    private val unitFilter: Filter = object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filteredList = FilterResults()
                // An empty query leaves no results, so no unit is listed until something is typed
                if (!charSequence.isNullOrEmpty()) {
                    val list = mutableListOf<UnitItem>()
                    // Copying under the lock keeps a concurrent setItems from changing the list
                    // during iteration.
                    val snapshot = synchronized(allUnits) { allUnits.toList() }
                    for (item in snapshot) {
                        // Case-insensitive substring match: the query "tr" keeps "Truck 7" and
                        // "Trailer" but not "Van".
                        if (item.name.lowercase()
                                .contains(charSequence.toString().lowercase())
                        ) {
                            list.add(item)
                        }
                    }
                    filteredList.values = list
                    filteredList.count = list.size
                }
                return filteredList
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                @Suppress("UNCHECKED_CAST")
                visibleUnits = if (filterResults.values != null) {
                    filterResults.values as MutableList<UnitItem>
                } else {
                    mutableListOf()
                }
                notifyDataSetChanged()
            }
        }

    inner class UnitViewHolder(private val itemBinding: SearchOnMapItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        val containerView: View
            get() = itemBinding.root

        fun bind(unit: UnitItem) = with(itemBinding) {
            unitNameTextView.text = unit.name
            // Passes the default car drawable and the list-item image size along with the icon
            // URL.
            unitIconImageView.loadIcon(
                unit.iconUrl,
                R.drawable.ic_car_default,
                containerView.context.getDimensionPixelSize2(R.dimen.default_list_item_image_size)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = SearchOnMapItemBinding.inflate(inflater, parent, false)
        return UnitViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
        holder.apply {
            bind(visibleUnits[position])
            // On click, hands the unit at the bound position and the row view to the listener, if
            // one is set.
            itemView.setOnClickListener {
                clickListener?.onItemClick(
                    item = visibleUnits[position],
                    view = holder.itemView,
                    position = position
                )
            }
        }
    }

    override fun getItemCount() = visibleUnits.size

    fun setItems(list: List<UnitModel>) {
        synchronized(allUnits) {
            allUnits.clear()
            // Emptying visibleUnits blanks the screen, so the new data shows only once the filter
            // runs again.
            visibleUnits.clear()
            list.forEach { allUnits.add(UnitItem(it)) }
        }
        notifyDataSetChanged()
    }

    override fun getFilter() = unitFilter
}
