/*
 * One row of the adapters' flat list, in one of three shapes: a group (parent with children), a
 * leaf (parent without children) or a child (data only). The parent constructor wraps every child
 * up front, so expanding only splices existing row objects into the list.
 */
package ui.expandable

class ExpandableGroup<P: ExpandableParent<C>, C> {
    companion object

    var children: List<ExpandableGroup<P, C>> = listOf()
        private set
    var data: C? = null
        private set
    var parent: P? = null
        private set

    var isExpanded: Boolean = false
    var isGroup: Boolean = false
        private set
    var isLeaf: Boolean = false
        private set

    constructor(data: C?) {
        this.data = data
    }

    constructor(parent: P, leaf: Boolean = false) {
        this.parent = parent
        this.isLeaf = leaf
        this.children = parent.children.map { ExpandableGroup(it) }
        this.isExpanded = false
        this.isGroup = !leaf
    }

    /**
     * Rows match when both parent and data match, so child rows compare by data alone.
     */
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
        }

        when (other) {
            !is ExpandableGroup<*, *> -> return false
        }

        when {
            parent != other.parent -> return false
            data != other.data -> return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = parent?.hashCode() ?: 0
        result = 31 * result + (data.hashCode())

        return result
    }
}
