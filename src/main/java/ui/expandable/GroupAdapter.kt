/*
 * Builds a flat RecyclerView row list from parents: a parent with children gives a group row plus,
 * while expanded, its child rows directly below, and childless parents give leaf rows gathered
 * after all groups. setItems keeps the source list and regenerates every row. Clicks on group
 * holders reach expandAt or collapseAt through a listener set in onCreateViewHolder, and those
 * splice child rows with range notifications. Choices are stored per parent in expandedStates and
 * reused by later rebuilds.
 */
package ui.expandable

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.format.ItemBinder

/**
 * A RecyclerView adapter for rendering collapsible/expandable tree/grouping structures
 *
 * These views wrap and render [P] with [C]s as children
 */
abstract class GroupAdapter<P: ExpandableParent<C>, C, PV: ExpandableGroupViewHolder<P, C>, CV: ChildViewHolder<C>>:
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val EXPANDED_STATES_KEY = "group_recycler_adapter_expanded_states"
    }

    private var listener: ExpandListener? = null

    /**
     * Adapter positions index straight into this list, so each change to it needs a matching
     * notify call.
     */
    var items: MutableList<ExpandableGroup<P, C>> = mutableListOf()
        private set
    private var sourceItems: List<P> = emptyList()

    /**
     * Per-parent expansion choice, keyed by P's equals and hashCode, so an equal parent in a fresh
     * list inherits it.
     */
    private val expandedStates = mutableMapOf<P, Boolean>()

    private fun buildItems(groups: List<P>, expandableStates: Map<P, Boolean>? = null): MutableList<ExpandableGroup<P, C>> {
        val items = mutableListOf<ExpandableGroup<P, C>>()

        // Leaf rows collect here and go after every group; input A(a1), B(), C(c1, c2), all
        // expanded, gives A, a1, C, c1, c2, B.
        val leaves = mutableListOf<ExpandableGroup<P, C>>()

        groups.forEach { parent ->
            val isEmpty = parent.children.isEmpty()
            val parentGroups = when {
                isEmpty -> {
                    val group = ExpandableGroup<P, C>(
                        parent = parent,
                        leaf = true
                    )

                    leaves.add(group)

                    group
                }

                else -> {
                    val group = ExpandableGroup<P, C>(
                        parent = parent,
                    )

                    items.add(group)

                    group
                }
            }

            val fallbackExpanded = parent.isExpandable

            // Saved choice first; a parent absent from the map, or all parents when the map is
            // null or empty, use isExpandable.
            val groupIsExpanded = when {
                expandableStates.isNullOrEmpty() -> fallbackExpanded
                else -> expandableStates[parent] ?: fallbackExpanded
            }

            when (groupIsExpanded) {
                true -> {
                    parentGroups.isExpanded = true

                    val children = parentGroups.children

                    children.forEach { child ->
                        items.add(child)
                    }
                }
                false -> {}
            }
        }

        items.addAll(leaves)

        return items
    }

    // Get item position of a child
    private fun getChildPosition(groupPosition: Int): Int {
        // Index of the row within its group, found by counting non-group rows after the closest
        // group row above; rows G, c, G, c, c give 0 at position 3 and 1 at position 4.
        if (groupPosition == 0) return 0

        var nGroups = 0
        for (i in 0 until groupPosition) {
            if (items[i].isGroup) {
                nGroups = 0
                continue
            } else {
                nGroups++
            }
        }
        return nGroups
    }

    // Get item position of a group
    private fun getGroupPosition(groupPosition: Int): Int {
        // Group rows from 0 through position, less one, is the owning group's index; rows G, c, G,
        // c, c give 0 at position 1 and 1 at positions 2 to 4.
        if (groupPosition == 0) return 0

        var nGroups = -1
        for (i in 0..groupPosition) {
            if (items[i].isGroup) {
                nGroups++
            }
        }

        return nGroups
    }

    private fun rebuild(useExpandedStates: Boolean) {
        val states = when {
            // Null skips saved choices in buildItems without clearing the map.
            useExpandedStates -> expandedStates
            else -> null
        }

        items = buildItems(sourceItems, states)

        notifyDataSetChanged()
    }

    open fun setItems(items: List<P>, useExpandedStates: Boolean = true) {
        this.sourceItems = items

        rebuild(useExpandedStates)
    }

    private fun collapseGroup(group: ExpandableGroup<P, C>, position: Int, notify: Boolean = false): Unit {
        val isExpanded = group.isExpanded

        // With no child rows present, a collapsed group needs no change.
        if (!isExpanded) return

        group.isExpanded = false

        val parent = group.parent!!

        expandedStates[parent] = false

        val children = group.children
        val nChildren = children.count()
        // Walking from the last child back keeps each pending index valid; a group at 2 with three
        // children removes 5, 4, then 3. This relies on children sitting contiguously after the
        // group.
        if (nChildren > 0) {
            (nChildren - 1 downTo 0).forEach {
                val idx = position + it + 1
                items.removeAt(idx)
            }

            notifyItemRangeRemoved(position + 1, nChildren)
        }

        if (notify) {
            val groupPos = getGroupPosition(position)

            listener?.onCollapsed(groupPos)
        }
    }

    private fun expandGroup(group: ExpandableGroup<P, C>, position: Int, notify: Boolean = false): Unit {
        val isExpanded = group.isExpanded

        if (isExpanded) return

        group.isExpanded = true

        // Only group and leaf rows have a parent, so position must name one of them.
        val parent = group.parent!!

        expandedStates[parent] = true

        val children = group.children
        if (children.isNotEmpty()) {
            // Child i lands at position+1+i, keeping source order; a group at 0 with children x, y
            // places x at 1 and y at 2.
            children.forEachIndexed { index, item ->
                items.add(index + position + 1, item)
            }

            notifyItemRangeInserted(position + 1, group.children.size)
        }

        if (notify) {
            listener?.onExpanded(getGroupPosition(position))
        }
    }

    abstract fun createGroupViewHolder(parent: ViewGroup, viewType: Int): PV

    abstract fun createChildViewHolder(parent: ViewGroup, viewType: Int): CV


    /**
     * Leaf rows use this type; they get a child holder yet are bound with their parent P.
     */
    open fun getChildViewType(): Int {
        return 2
    }

    open fun getChildViewType(groupPosition: Int, childPosition: Int): Int {
        return 1
    }

    /**
     * onCreateViewHolder builds a group holder only for 0; other values produce a child holder.
     */
    open fun getGroupViewType(groupPosition: Int): Int {
        return 0
    }


    protected fun collapseAt(position: Int): Unit {
        if (position < 0 || position >= items.size) return

        val item = items[position]

        collapseGroup(item, position, true)
    }


    protected fun expandAt(position: Int): Unit {
        if (position < 0 || position >= items.size) return

        val item = items[position]

        expandGroup(item, position, true)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        // Groups receive their group index, children their group and in-group indices, and leaves
        // the no-argument overload.
        val itemViewType = when {
            item.isGroup -> {
                val groupPosition = getGroupPosition(position)

                getGroupViewType(groupPosition)
            }

            else -> {
                when {
                    !item.isLeaf -> {
                        val groupPosition = getGroupPosition(position)
                        val childPosition = getChildPosition(position)

                        getChildViewType(groupPosition, childPosition)
                    }
                    else -> getChildViewType()
                }
            }
        }

        return itemViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders not implementing ItemBinder receive no binding.
        when (holder) {
            is ItemBinder<*> -> {
                if (position > items.size) throw IllegalStateException(
                    "Trying to bind item out of bounds"
                )

                with(items[position]) {
                    when {
                        isGroup -> {
                            val vh = holder as ExpandableGroupViewHolder<P, C>

                            if (vh.isClickEnabled()) {
                                vh.bindClickListener()
                            }

                            // Syncs the recycled holder with the row's flag so its next click goes
                            // the right direction.
                            vh.isExpanded = isExpanded

                            (vh as ItemBinder<P>).bindItem(parent!!, position)
                        }
                        // A leaf row has no data, so its parent is bound instead.
                        isLeaf -> (holder as ItemBinder<P>).bindItem(parent!!, position)
                        else -> (holder as ItemBinder<C>).bindItem(data!!, position)
                    }
                }
            }
            else -> Unit
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            0 -> createGroupViewHolder(
                parent = viewGroup,
                viewType = viewType
            ).also {
                // Forwards a group holder's click position to collapseAt or expandAt, dropping
                // NO_POSITION, which means the holder has no current position.
                it.listener = object: ExpandListener {
                    override fun onCollapsed(position: Int) {
                        val invalidPosition = position == RecyclerView.NO_POSITION

                        when {
                            !invalidPosition -> collapseAt(position)
                        }
                    }

                    override fun onExpanded(position: Int) {
                        val invalidPosition = position == RecyclerView.NO_POSITION

                        when {
                            !invalidPosition -> expandAt(position)
                        }
                    }
                }

                it.adapter = this
            }
            else -> {
                createChildViewHolder(
                    parent = viewGroup,
                    viewType = viewType
                ).also {
                    it.adapter = this
                }
            }
        }

        return holder
    }
}
