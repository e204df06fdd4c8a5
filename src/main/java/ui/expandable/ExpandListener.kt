/*
 * Callback pair carrying a position when a group row collapses or expands.
 */
package ui.expandable

interface ExpandListener {
    fun onCollapsed(position: Int)
    fun onExpanded(position: Int)
}
