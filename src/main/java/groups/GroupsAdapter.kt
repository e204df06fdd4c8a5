/*
 * Feeds groups to an expandable list with an optional promo card on top, a case-insensitive name
 * filter and swipe-to-delete. allGroups keeps the latest full list passed to setItems, and
 * displayedGroups keeps what is shown: either that list or the filter's result. While a query is
 * stored, setItems defers to the filter, whose publishResults submits the list and reports its
 * size to the fragment's empty hint. submitWithPromo prepends a promo item when showPromo is set,
 * and view type 42 at position 0 sends that row to the promo card holder. groupsPresenter must be
 * assigned before holders are created or a row is swiped.
 */
package groups

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemGroupBinding
import app.binding.PromoCardBinding
import app.format.SwipeListener
import app.model.GroupModel
import app.model.UnitModel
import app.monitoring.UnitActionListener
import app.monitoring.UnitViewHolder
import java.util.Locale
import ui.expandable.ComposeGroupAdapter

/**
 * List of groups adapter.
 */
class GroupsAdapter(
    private val onClickListener: GroupActionListener,
    private val promoUnitCardListener: UnitActionListener,
    private val groupsController: GroupsFragment,
) : ComposeGroupAdapter<GroupModel, UnitModel, GroupViewHolder, ItemViewHolder>(), Filterable, SwipeListener {

    private var displayedGroups: List<GroupModel> = emptyList()
    private var allGroups: List<GroupModel> = emptyList()
    lateinit var groupsPresenter: GroupsPresenter
    /**
     * Last constraint given to the filter; setItems reads it to decide whether to refilter.
     */
    var filterQuery: CharSequence? = null
        private set
    /**
     * Read only when items are submitted, so a change shows after the next setItems.
     */
    var showPromo = false

    /**
     * Provides groups filtering logic.
     */
    private val filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Stored so that later setItems calls reapply the same query.
            filterQuery = constraint
            val result = FilterResults()
            if (constraint.isNullOrEmpty()) {
                result.values = allGroups
                result.count = allGroups.size
            } else {
                // Both sides are lower-cased with the default locale, so "Fleet" matches the query
                // "LE".
                val filteredUnits = allGroups.filter {
                    it.name.lowercase(Locale.getDefault())
                        .contains(constraint.toString().lowercase(Locale.getDefault()))
                }
                result.values = filteredUnits
                result.count = filteredUnits.size
            }

            return result
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            val objs: Any? = results.values
            displayedGroups = if (objs is List<*>) {
                val values = results.values

                // The result is accepted only when its first element is a GroupModel, so an empty
                // match list also ends up as emptyList.
                val isListOfUnits = values is List<*> &&
                    values.isNotEmpty() && values[0] is GroupModel

                if (isListOfUnits) {
                    results.values as List<GroupModel>
                } else {
                    emptyList()
                }
            } else {
                emptyList()
            }

            submitWithPromo(displayedGroups)
            // The hint gets the count of groups alone, without the promo row.
            groupsController.updateEmptyHint(displayedGroups.size)
        }
    }

    private fun submitWithPromo(groups: List<GroupModel>, animate: Boolean = true) {
        if (showPromo) {
            // The promo item sits at index 0 and shifts every group down by one, which
            // getGroupViewType relies on.
            val listWithPromo = mutableListOf(GroupModel.createPromoItem()).apply {
                addAll(groups)
            }
            super.setItems(listWithPromo, animate)
        } else {
            super.setItems(groups, animate)
        }
    }

    override fun getGroupViewType(position: Int): Int {
        // Must match the promo branch in onCreateViewHolder.
        return if (showPromo && position == 0) {
            // promo card view type
            42
        } else {
            super.getGroupViewType(position)
        }
    }

    override fun setItems(items: List<GroupModel>, animate: Boolean) {
        allGroups = items

        // With a query set, displayedGroups is not changed here; publishResults updates it when
        // filtering finishes.
        if (filterQuery.isNullOrEmpty()) {
            displayedGroups = items
            submitWithPromo(items, animate)
        } else {
            // wait filtering and publishResults()
            filter.filter(filterQuery)
        }
    }

    override fun onItemSwiped(position: Int) {
        // The row's id is removed from the full list, which is resubmitted (and refiltered if a
        // query is set) before the presenter is asked to delete it.
        val deletedItemId = getItemId(position)
        val updatedUnitGroups = allGroups.toMutableList()
        updatedUnitGroups.remove(updatedUnitGroups.find { it.id == deletedItemId })
        setItems(updatedUnitGroups)
        groupsPresenter.deleteGroup(deletedItemId)
    }

    override fun createChildViewHolder(childViewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        val groupComposeView = ComposeView(childViewGroup.context)
        return ItemViewHolder(groupComposeView, groupsPresenter, onClickListener)
    }

    override fun createGroupViewHolder(parentViewGroup: ViewGroup, viewType: Int): GroupViewHolder {
        val binding = ItemGroupBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        return GroupViewHolder(binding, groupsPresenter, onClickListener)
    }

    override fun getItemId(position: Int): Long {
        // Group header and leaf rows return their parent group's id; other rows return their data
        // id.
        return if (items[position].isGroup or items[position].isLeaf) {
            items[position].parent!!.id
        } else {
            items[position].data!!.id
        }
    }

    override fun getFilter(): Filter = filter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // promo card
            42 -> {
                val binding = PromoCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                UnitViewHolder(binding, object : UnitActionListener {
                    // Each promo action forwards to the listener, hides the promo and resubmits
                    // the full list, which is refiltered if a query is stored.
                    override fun onFirstAction() {
                        promoUnitCardListener.onFirstAction()
                        showPromo = false
                        setItems(allGroups, true)
                    }

                    override fun onSecondAction() {
                        promoUnitCardListener.onSecondAction()
                        showPromo = false
                        setItems(allGroups, true)
                    }

                    override fun onThirdAction() {
                        promoUnitCardListener.onThirdAction()
                        showPromo = false
                        setItems(allGroups, true)
                    }
                })
            }

            // group row
            2 -> {
                createGroupViewHolder(parent, viewType)
            }

            else -> {
                // Remaining types go to the base adapter, which builds child rows through
                // createChildViewHolder.
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    /**
     * The interface for adapter events handling.
     */
    interface GroupActionListener {

        fun onGroupClick(unit: UnitModel, position: Int)

        /**
         * unitIds and groupId come from the values GroupViewHolder cached at bind time; groupId is
         * null if no group was bound.
         */
        fun onGroupMenuAction(item: MenuItem, unitIds: List<Long>, groupId: Long?)
    }
}
