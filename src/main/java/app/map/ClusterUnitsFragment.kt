/*
 * Lists the units of a map cluster in a Conductor controller and reports the choice back to the
 * controller that opened it. The opener is stored as targetController, and every exit path casts
 * it to UnitSelectionListener. A row tap sends the row's Bookmark values, while a tap on the
 * surrounding frame or the back button sends null. Units reach the adapter only in onAttach, after
 * onCreateView has wired the RecyclerView, and an empty array pops the controller at once.
 */
package app.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ControllerClusterItemsBinding
import app.binding.ItemSimpleViewBinding
import app.format.getDimensionPixelSize2
import app.model.Bookmark
import com.gpstrackingstore.trackhawkgps.R
import com.bluelinelabs.conductor.Controller

/**
 * The bounds on T require the listener to be a Controller, so it can serve as targetController,
 * and also a UnitSelectionListener.
 */
class ClusterUnitsFragment<T> : Controller where T : Controller, T : ClusterUnitsFragment.UnitSelectionListener {
    private lateinit var binding: ControllerClusterItemsBinding
    private val unitsAdapter: UnitsAdapter = UnitsAdapter()

    private var clusterUnits: Array<Bookmark> = emptyArray()

    constructor(args: Bundle) : super(args)
    /**
     * Writes the array into args as well as into the field, and onAttach reads only the field.
     */
    constructor(clusterUnits: Array<Bookmark>, listener: T) : super() {
        args.putParcelableArray(CLUSTER_UNITS_KEY, clusterUnits)
        this.clusterUnits = clusterUnits
        targetController = listener
    }

    interface UnitSelectionListener {
        /**
         * unitName defaults to an empty string, so the dismiss paths can pass just null.
         */
        fun onUnitSelected(unitId: Long?, unitName: String = "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerClusterItemsBinding.inflate(inflater, container, false)
        binding.containerFrame.setOnClickListener {
            closeWithSelection()
        }
        binding.unitsRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = unitsAdapter
        }
        return binding.root
    }

    override fun handleBack(): Boolean {
        (targetController as? UnitSelectionListener)?.onUnitSelected(null)
        // A back press reports no selection to the listener before the usual back handling runs.
        return super.handleBack()
    }

    private fun closeWithSelection() {
        (targetController as? UnitSelectionListener)?.onUnitSelected(null)
        router.popController(this)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Nothing to choose from (e.g. restored from saved args): close right away
        if (clusterUnits.isEmpty()) {
            router.popController(this)
        } else {
            unitsAdapter.setUnits(clusterUnits)
        }
    }

    inner class UnitsAdapter : RecyclerView.Adapter<UnitsAdapter.UnitViewHolder>() {

        private var units = arrayOf<Bookmark>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
            val binding = ItemSimpleViewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return UnitViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return units.size
        }

        override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
            holder.bind(units[position])
        }

        fun setUnits(units: Array<Bookmark>) {
            this.units = units
            // Replaces the whole array and rebinds every row, since no per-item diff is computed.
            notifyDataSetChanged()
        }

        inner class UnitViewHolder(private val binding: ItemSimpleViewBinding) : RecyclerView.ViewHolder(binding.root) {

            init {
                // The listener is set once per holder and reads item at click time, so a recycled
                // holder reports whichever Bookmark it was bound to last.
                itemView.setOnClickListener {
                    (targetController as? UnitSelectionListener)?.onUnitSelected(item.timestamp, item.name)
                    router.popController(this@ClusterUnitsFragment)
                }
            }

            lateinit var item: Bookmark

            fun bind(item: Bookmark) {
                this.item = item
                binding.unitName.text = item.name
                binding.unitIcon.loadIcon(item.note, R.drawable.ic_car_default, binding.root.context.getDimensionPixelSize2(R.dimen.default_list_item_image_size))
            }
        }
    }

    companion object {
        private const val CLUSTER_UNITS_KEY = "clusterUnits"
    }
}
