/*
 * Binds one group's row in an expandable list and serves its overflow menu. bindItem caches the
 * group's unit ids, id and two permission flags, fills the name, unit count and icon, then syncs
 * the arrow and title colour through onExpansionToggled. The overflow button's click handler reads
 * that cached state to decide which menu entries are enabled, and passes the chosen item with the
 * cached ids to the listener. The menu therefore reflects whatever group was bound last.
 */
package groups

import app.binding.ItemGroupBinding
import app.format.formatNumber
import app.format.getColorCompat
import app.model.GroupModel
import app.model.UnitModel
import app.ui.notice.showUnitGroupMenu
import com.gpstrackingstore.trackhawkgps.R
import ui.expandable.ExpandableViewHolder

/**
 * Group representation item. Appears as a row with name, units count and arrow inside the list.
 */
class GroupViewHolder(
    private val binding: ItemGroupBinding,
    private val presenter: GroupsPresenter,
    private val menuListener: GroupsAdapter.GroupActionListener,
) : ExpandableViewHolder<GroupModel, UnitModel>(binding.root) {

    /**
     * Unit ids of the bound group; it stays empty until bindItem runs, which disables every menu
     * entry that needs units.
     */
    private var unitIds: List<Long> = ArrayList()
    private var groupId: Long? = null
    private var canEdit = false
    private var canManage = false

    init {
        binding.moreButton.setOnClickListener { showMoreMenu() }
    }

    private fun showMoreMenu() {
        val anchor = binding.moreButton
        val hasUnits = unitIds.isNotEmpty()
        val effectiveCanEdit = canEdit && hasUnits
        // Reports also need the presenter to have no active filter; for example, canManage true
        // with two units but an active filter leaves the report entry disabled.
        val effectiveCanManage = canManage && hasUnits && !presenter.hasActiveFilter()
        showUnitGroupMenu(
            v = anchor,
            canSendCommand = effectiveCanEdit,
            canShareLocation = hasUnits,
            canMakeReport = effectiveCanManage,
        ) {
            // Passes the clicked item with the ids cached at bind time; returning true marks the
            // click as handled.
            menuListener.onGroupMenuAction(it, unitIds, groupId)
            true
        }
    }

    override fun onExpansionToggled(expanded: Boolean, animate: Boolean) {
        val context = itemView.context
        // Expanded rows draw the arrow and name in the primary colour, while collapsed rows use
        // the default text colour.
        if (expanded) {
            binding.arrowImageView.setImageResource(R.drawable.arrow_expanded_color_primary)
            binding.dateTextView.setTextColor(context.getColorCompat(R.color.colorPrimary))
        } else {
            binding.arrowImageView.setImageResource(R.drawable.arrow_collapsed)
            binding.dateTextView.setTextColor(context.getColorCompat(R.color.text_default))
        }
    }

    override fun bindItem(parent: GroupModel, position: Int) {
        unitIds = parent.unitIds
        groupId = parent.id
        canEdit = parent.hasCommands
        canManage = parent.hasReportTemplates
        binding.dateTextView.text = parent.name
        binding.unitsAmountTextView.text =
            String.format(binding.root.context.getString(R.string.units_in_group), parent.unitIds.size.formatNumber())
        binding.unitIconImageView.loadIcon(parent.iconUrl, R.drawable.ic_car_default)

        // A group with no units is always drawn collapsed, whatever isExpanded says.
        if (unitIds.isNotEmpty()) {
            onExpansionToggled(isExpanded)
        } else {
            onExpansionToggled(false)
        }
    }
}
