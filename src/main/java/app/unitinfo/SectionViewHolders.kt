package app.unitinfo

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.SectionChildBinding
import app.binding.SectionItemBinding
import app.binding.SectionRootBinding
import app.format.ItemBinder
import app.format.ItemClickListener
import app.format.getColorCompat
import com.gpstrackingstore.trackhawkgps.R
import ui.expandable.ChildViewHolder
import ui.expandable.ExpandableGroupViewHolder

/** The title row of a section that unfolds; tells [onItemToggle] when the user opens or closes it. */
class ExpandableSectionViewHolder(
    private val binding: SectionItemBinding,
    private val onItemToggle: (Section, Boolean) -> Unit
) : ExpandableGroupViewHolder<Section, SectionChild>(binding.rootView) {

    private var section: Section? = null

    override fun bindItem(parent: Section, position: Int) {
        section = parent
        binding.dateTextView.text = parent.name
        showExpanded(isExpanded)
    }

    override fun onExpansionToggled(expanded: Boolean, animate: Boolean) {
        showExpanded(expanded)
        section?.let { onItemToggle(it, expanded) }
    }

    private fun showExpanded(expanded: Boolean) {
        val context = itemView.context
        if (expanded) {
            binding.arrowImageView.setImageResource(R.drawable.arrow_expanded_color_primary)
            binding.dateTextView.setTextColor(context.getColorCompat(R.color.colorPrimary))
        } else {
            binding.arrowImageView.setImageResource(R.drawable.arrow_collapsed)
            binding.dateTextView.setTextColor(context.getColorCompat(R.color.text_default))
        }
    }
}

/** A row inside an open section; a click hands the row to [listener] (the info tab copies its value). */
class SectionChildViewHolder(
    private val binding: SectionChildBinding,
    private val listener: ItemClickListener<Any>
) : ChildViewHolder<SectionChild>(binding.root) {

    private var child: SectionChild? = null

    init {
        binding.root.setOnClickListener(this)
    }

    override fun bindItem(item: SectionChild, position: Int) {
        child = item
        binding.titleTextView.text = item.title
        binding.valueTextView.text = item.value
    }

    override fun onClick(view: View) {
        child?.let { listener.onItemClick(it, view, bindingAdapterPosition) }
    }
}

/** A section with a value of its own and no rows (altitude, satellites); a click hands it to [listener]. */
class SectionViewHolder(
    private val binding: SectionRootBinding,
    private val listener: ItemClickListener<Any>
) : RecyclerView.ViewHolder(binding.root), ItemBinder<Section> {

    override fun bindItem(item: Section, position: Int) {
        binding.titleTextView.text = item.name
        binding.valueTextView.text = item.value
        binding.root.setOnClickListener { listener.onItemClick(item, it, bindingAdapterPosition) }
    }
}
