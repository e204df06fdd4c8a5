/*
 * Base holder for ComposeGroupAdapter group rows. A click toggles isExpanded and passes
 * adapterPosition to listener, which the adapter wires to expandAt or collapseAt, and then
 * onExpansionToggled lets subclasses update their view. Each bind copies the row's expansion flag
 * in, so the default true only matters before binding.
 */
package ui.expandable

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.format.ItemBinder

open class ExpandableViewHolder<P: ExpandableParent<C>, C>(open val containerView: View):
    RecyclerView.ViewHolder(containerView), ItemBinder<P>, View.OnClickListener {
    var adapter: ComposeGroupAdapter<*, *, *, *>? = null
    var listener: ExpandListener? = null
    var isExpanded: Boolean = true

    override fun bindItem(parent: P, position: Int) {}

    protected fun collapseView(animate: Boolean = true): Unit {
        isExpanded = false

        val idx = adapterPosition

        listener?.onCollapsed(idx)

        // Notify subclasses
        onExpansionToggled(false, animate)
    }

    protected fun expandView(animate: Boolean = true): Unit {
        isExpanded = true

        val idx = adapterPosition

        listener?.onExpanded(idx)

        onExpansionToggled(true, animate)
    }

    open fun onExpansionToggled(expanded: Boolean, animate: Boolean = false): Unit {

    }

    fun bindClickListener() {
        itemView.setOnClickListener(this)
    }

    /**
     * Returns true here, so ComposeGroupAdapter attaches this holder as the click listener on each
     * bind.
     */
    fun isClickEnabled(): Boolean {
        return true
    }

    override fun onClick(view: View) {
        when (isExpanded) {
            true -> collapseView()
            else -> expandView()
        }
    }
}
