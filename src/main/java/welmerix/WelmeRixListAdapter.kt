package welmerix

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoUnitItemBinding
import app.format.FilterableRecyclerAdapter
import app.format.ItemBinder
import app.format.ItemClickListener
import app.format.dpToPx
import app.model.UnitModel
import com.gpstrackingstore.trackhawkgps.R

/**
 * The video tab's list of units that have cameras: icon, name and the number of enabled cameras.
 * A tap hands the unit to [itemClickListener] (type 0); the search field filters the list by name.
 */
class WelmeRixListAdapter(
    private val itemClickListener: ItemClickListener<UnitModel>
) : FilterableRecyclerAdapter<WelmeRixListAdapter.UnitViewHolder, UnitModel>() {

    private var onEmptyListener: ((Int) -> Unit)? = null

    /** [listener] hears the number of units shown each time the list or its filter changes. */
    fun setOnEmptyListener(listener: (Int) -> Unit) {
        onEmptyListener = listener
    }

    fun submit(units: List<UnitModel>) {
        setItems(units)
        onEmptyListener?.invoke(itemCount)
    }

    override fun onFilteredCountChanged(count: Int) {
        onEmptyListener?.invoke(count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
        return UnitViewHolder(VideoUnitItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class UnitViewHolder(private val binding: VideoUnitItemBinding) :
        RecyclerView.ViewHolder(binding.root), ItemBinder<UnitModel> {

        private lateinit var item: UnitModel

        init {
            binding.root.setOnClickListener { itemClickListener.onItemClick(item, it, 0) }
        }

        override fun bindItem(item: UnitModel, position: Int) {
            this.item = item
            binding.unitNameTextView.text = item.name
            binding.unitIconImageView.loadIcon(item.iconUrl, R.drawable.ic_car_default, dpToPx(24f))
            binding.cameraCountTextView.text = (item.videoSettings?.countEnabled() ?: 0).toString()
        }
    }
}
