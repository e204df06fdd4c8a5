/*
 * An ArrayList of Long ids that starts out holding the id given to its constructor; every override
 * forwards straight to ArrayList.
 */
package app.session5

internal class LongIdList(id: Long) : ArrayList<Long>() {
    init {
        add(id)
    }

    override operator fun contains(l: Long): Boolean {
        return super.contains(l)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(l: Long): Int {
        return super.indexOf(l)
    }

    override fun lastIndexOf(objectId: Long): Int {
        return super.lastIndexOf(objectId)
    }

    /**
     * Removes the first element equal to l by value, not the element at an index.
     */
    override fun remove(l: Long): Boolean {
        return super.remove(l)
    }
}
