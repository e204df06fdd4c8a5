/*
 * Base holder for ComposeGroupAdapter child rows, built on a ComposeView; it binds a C and ignores
 * clicks unless a subclass overrides onClick.
 */
package ui.expandable

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.format.ItemBinder

abstract class ComposeChildViewHolder<C>(
    open val containerView: ComposeView
): RecyclerView.ViewHolder(containerView), ItemBinder<C>, View.OnClickListener {
    var adapter: ComposeGroupAdapter<*, *, *,*>? = null

    override fun onClick(view: View) {}
}
