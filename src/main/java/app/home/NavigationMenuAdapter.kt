/*
 * Holds its own copy of the tab list plus two ids, the selected and the highlighted tab. The
 * setters change these and rebind every row, and each row works out its selected and activated
 * state by comparing its item's id with them. Focusing only scrolls and changes no state. Clicks
 * go to the listener with the row's position and item.
 */
package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemBottomNavigationBinding
import app.model.NavigationItem

/**
 * The tabs of the bottom navigation bar. Items are addressed by their id ([NavigationItem.id]):
 * the selected tab is shown selected, a highlighted tab activated, and a focused tab is scrolled into view.
 */
class NavigationMenuAdapter(
    private val recyclerView: RecyclerView,
    private val listener: OnNavigationItemClickListener
) : RecyclerView.Adapter<NavigationMenuAdapter.NavigationItemViewHolder>() {

    private val items = mutableListOf<NavigationItem>()

    /**
     * Stays -1 until setSelected runs, and bind only compares ids, so no row shows selected before
     * then unless an item's id is -1.
     */
    private var selectedId = -1

    private var highlightedId = -1

    fun setItems(items: List<NavigationItem>) {
        this.items.clear()
        this.items.addAll(items)
        // Rebinds every row, because positions of the old and new items are not tracked.
        notifyDataSetChanged()
    }

    fun setSelected(id: Int) {
        selectedId = id
        // Selecting a tab drops any highlight, so setHighlighted must come after setSelected for
        // the highlight to stay.
        highlightedId = -1
        notifyDataSetChanged()
    }

    fun setHighlighted(id: Int) {
        highlightedId = id
        notifyDataSetChanged()
    }

    fun setFocused(id: Int) {
        // An id not in the list gives -1, and then nothing scrolls.
        val position = items.indexOfFirst { it.id == id }
        if (position != -1) {
            recyclerView.smoothScrollToPosition(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NavigationItemViewHolder(
        ItemBottomNavigationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: NavigationItemViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    inner class NavigationItemViewHolder(private val binding: ItemBottomNavigationBinding) :
        RecyclerView.ViewHolder(binding.rootView) {

        fun bind(item: NavigationItem) = with(binding) {
            val context = rootView.context
            imageView.setImageDrawable(item.getIcon(context))
            textView.text = item.getLabel(context)
            rootView.isSelected = item.id == selectedId
            rootView.isActivated = item.id == highlightedId
            // The position is read at click time, so it can be RecyclerView.NO_POSITION (-1) while
            // the row is being removed.
            rootView.setOnClickListener { listener.onItemClick(bindingAdapterPosition, item) }
        }
    }
}
