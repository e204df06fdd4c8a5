/*
 * Source item whose children become child rows; isExpandable gives the default expansion.
 */
package ui.expandable

interface ExpandableParent<C> {
    val children: List<C>
    val isExpandable: Boolean
}
