/*
 * Base holder for GroupAdapter child rows; it binds a C and does nothing on click unless a
 * subclass overrides onClick.
 */
package ui.expandable

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.format.ItemBinder

abstract class ChildViewHolder<C>(open val containerView: View):
    RecyclerView.ViewHolder(containerView), ItemBinder<C>, View.OnClickListener {
    var adapter: GroupAdapter<*, *, *,*>? = null

    override fun onClick(view: View) {}
}
