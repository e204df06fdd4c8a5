/*
 * Hosts the horizontal navigation menu, a RecyclerView driven by NavigationMenuAdapter and
 * NavigationMenuLayoutManager. Each item click runs the any-click callback and then
 * handleItemSelected. That method updates the adapter's selection, skips repeat selections,
 * attaches data queued by selectItem and calls the selection listener. selectItem does the same
 * from code, without the repeat check. When a user drag ends with the first or last item visible,
 * the scroll listener smooth-scrolls that edge item into view.
 */
package com.jalberix.bravaro.presentation.root

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.NavigationMenuPanelBinding
import app.home.NavigationMenuAdapter
import app.home.OnNavigationItemClickListener
import app.model.NavigationItem

class NavigationMenuPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding: NavigationMenuPanelBinding

    private lateinit var itemLayoutManager: NavigationMenuLayoutManager

    private lateinit var navigationMenuAdapter: NavigationMenuAdapter

    /**
     * When true, the next click updates the adapter selection but skips the listener, then clears
     * itself.
     */
    private var ignoreNextSelection: Boolean = false

    /**
     * Position and data queued by selectItem; a click on that id receives the data, and any other
     * click drops it.
     */
    private var pendingSelection: Pair<Int, Any>? = null

    /**
     * Id of the current selection, -1 for none; clicked item ids are compared with it to skip
     * repeats.
     */
    private var selectedIndex = -1

    private var onNavigationItemSelectedListener: (position: Int, data: Any?) -> Boolean = { _, _ -> true }

    private var onAnyItemClickedListener: () -> Unit = {}

    val listener = object : RecyclerView.OnScrollListener() {
        // Set only by user drags, so the snap scrolls started below, which settle rather than
        // drag, never trigger another snap.
        private var dragging = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE && dragging) {
                val layoutManager = recyclerView.layoutManager as? NavigationMenuLayoutManager

                val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition() ?: 255
                val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION

                // Snap back to the edge item when a drag ends at either end of the list
                val lastItemPosition = navigationMenuAdapter.itemCount - 1
                // When every item fits, both checks hold; the scroll to 0 is started second and
                // replaces the first one.
                if (lastItemPosition == lastVisibleItemPosition) {
                    itemLayoutManager.smoothScrollToPosition(binding.navigationView, RecyclerView.State(), lastItemPosition)
                }
                if (firstVisibleItemPosition == 0) {
                    itemLayoutManager.smoothScrollToPosition(binding.navigationView, RecyclerView.State(), 0)
                }

                this.dragging = false
            }
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                this.dragging = true
            }
        }
    }

    init {
        val inflater = LayoutInflater.from(context)
        binding = NavigationMenuPanelBinding.inflate(inflater, this, true)

        val clickListener = object : OnNavigationItemClickListener {
            override fun onItemClick(position: Int, item: NavigationItem) {
                // Runs on every click, including clicks on the item that is already selected.
                onAnyItemClickedListener()
                handleItemSelected(item)
            }
        }

        navigationMenuAdapter = NavigationMenuAdapter(binding.navigationView, clickListener)
        itemLayoutManager = NavigationMenuLayoutManager(context)

        binding.navigationView.layoutManager = itemLayoutManager
        binding.navigationView.adapter = navigationMenuAdapter

        binding.navigationView.addOnScrollListener(listener)
    }

    private fun handleItemSelected(item: NavigationItem) {
        // Done before the early returns so the adapter shows the clicked item even when the
        // listener is skipped; with selectedIndex 2, clicking item 2 only calls setSelected.
        navigationMenuAdapter.setSelected(item.id)

        if (ignoreNextSelection) {
            ignoreNextSelection = false
            return
        }

        if (item.id == selectedIndex) {
            return
        }

        selectedIndex = item.id

        val data = pendingSelection?.takeIf { it.first == item.id }?.second
        pendingSelection = null

        onNavigationItemSelectedListener.invoke(item.id, data)
    }

    fun selectPosition(position: Int) {
        if (selectedIndex != position) {
            // Changes only the adapter highlight; selectedIndex and the listener stay untouched.
            navigationMenuAdapter.setHighlighted(position)
        }
    }

    fun setItems(items: List<NavigationItem>, selectedIndex: Int) {
        navigationMenuAdapter.setItems(items)
        navigationMenuAdapter.setSelected(selectedIndex)
        // Stored without calling the listener, so a later click on this item counts as a repeat.
        this.selectedIndex = selectedIndex
    }

    fun highlightPosition(position: Int) {
        navigationMenuAdapter.setFocused(position)
    }

    fun selectItem(position: Int, data: Any? = null) {
        // Null data clears any queued entry; the listener is called even if this position is
        // already selected.
        pendingSelection = data?.let { position to it }
        selectedIndex = position
        navigationMenuAdapter.setSelected(position)
        onNavigationItemSelectedListener.invoke(position, data)
    }

    fun setOnAnyItemClicked(listener: () -> Unit) {
        onAnyItemClickedListener = listener
    }

    fun setOnNavigationItemSelectedListener(listener: (Int, Any?) -> Boolean) {
        onNavigationItemSelectedListener = listener
    }
}
