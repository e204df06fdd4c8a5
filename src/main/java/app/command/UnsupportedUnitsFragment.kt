/*
 * Conductor controller that lists units by name and icon, and pops itself when the outer frame,
 * the dialog container or any row is tapped. The units passed to the list constructor live only in
 * memory. When the framework recreates the controller through the Bundle constructor, that
 * constructor marks it restored and onAttach pops it at once. onCreateView must create the adapter
 * before onAttach hands it the units, since unitsAdapter is lateinit.
 */
package app.command

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.DialogUnitsListBinding
import app.binding.ItemCommandNotSupportedBinding
import app.format.getDimensionPixelSize2
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.AppUnit
import com.bluelinelabs.conductor.Controller

class UnsupportedUnitsFragment : Controller {

    private lateinit var binding: DialogUnitsListBinding

    private var units: List<AppUnit> = emptyList()

    private lateinit var unitsAdapter: UnitsAdapter

    private var isRestored = false

    constructor(notSupportedUnits: List<AppUnit>) {
        units = notSupportedUnits
    }

    @Suppress("unused")
    constructor(args: Bundle) : super(args) {
        isRestored = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = DialogUnitsListBinding.inflate(inflater, container, false)

        binding.containerFrame.setOnClickListener {
            router.popController(this@UnsupportedUnitsFragment)
        }
        unitsAdapter = UnitsAdapter()
        binding.unitsRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = unitsAdapter
        }
        binding.dialogContainer.setOnClickListener {
            router.popController(this@UnsupportedUnitsFragment)
        }
        return binding.root
    }

    /**
     * Units are handed to the adapter on every attach; a restored instance shows an empty list and
     * is removed immediately.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        unitsAdapter.setUnits(units)
        if (isRestored) {
            router.popController(this)
        }
    }

    inner class UnitsAdapter : RecyclerView.Adapter<UnitsAdapter.UnitViewHolder>() {

        /**
         * The adapter's own list, separate from the controller's, and replaced whole by setUnits.
         */
        private var units: List<AppUnit> = emptyList()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): UnitViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemCommandNotSupportedBinding.inflate(inflater, parent, false)
            return UnitViewHolder(binding)
        }

        override fun getItemCount(): Int { return units.size }

        override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
            holder.bind(units[position])
        }

        inner class UnitViewHolder(private val binding: ItemCommandNotSupportedBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * Tapping any row closes the whole controller rather than selecting a unit.
             */
            init {
                binding.root.setOnClickListener {
                    this@UnsupportedUnitsFragment.router.popController(this@UnsupportedUnitsFragment)
                }
            }

            fun bind(item: AppUnit) {
                binding.unitNameTextView.text = item.name
                // Passes the icon URL, a car drawable resource and the default list image size in
                // pixels.
                binding.unitIconImageView.loadIcon(
                    item.iconUrl,
                    R.drawable.ic_car_default,
                    binding.root.context.getDimensionPixelSize2(R.dimen.default_list_item_image_size)
                )
            }

        }

        /**
         * Swaps the list and refreshes every row without computing differences.
         */
        fun setUnits(units: List<AppUnit>) {
            this.units = units
            notifyDataSetChanged()
        }

    }

}
