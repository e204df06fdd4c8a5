package app.unitinfo

import ui.expandable.ExpandableParent

/**
 * A section of the unit's info tab: a title row that either holds a value of its own ([hasChild] false:
 * altitude, satellites) or unfolds into [childList]. [isExpanded] is the open state the section was last
 * given from the saved info-section settings; null once the section is shown, so the list keeps the state
 * the user toggled it to.
 */
class Section(
    title: String,
    val hasChild: Boolean,
    expanded: Boolean = false,
    var value: String = ""
) : ExpandableParent<SectionChild> {

    val name: String = title

    var isExpanded: Boolean? = expanded

    private val openedFirst = expanded

    val childList: MutableList<SectionChild> = mutableListOf()

    override val children: List<SectionChild>
        get() = if (hasChild) childList else emptyList()

    override val isExpandable: Boolean
        get() = isExpanded ?: openedFirst
}
