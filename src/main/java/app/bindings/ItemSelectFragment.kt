/*
 * Shows a searchable list of units, groups, geofences or geofence groups for a report template,
 * and hands the tapped item back to the controller that opened it. The first constructor copies
 * the chosen item, template and item type into `args`, and the Bundle constructor reads them back
 * when the controller is recreated. Once the view exists, `onViewCreated` calls `onRetry`, which
 * turns on loading and asks the presenter for bindings. The list is filled by `showObjects` or
 * `showEmpty`. A tap on a row notifies the target controller and pops this controller off the
 * router.
 */
package app.bindings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appupdate.BaseFragment
import app.binding.ReportObjectItemBinding
import app.binding.ReportsItemsBinding
import app.format.FilterableRecyclerAdapter
import app.format.ItemBinder
import app.format.getDimensionPixelSize2
import app.format.hide
import app.format.setInvisible
import app.format.setViewsVisible
import app.format.show
import app.model.GeoFenceWithVisibleState
import com.jalberix.bravaro.presentation.support.views.SearchView
import com.gpstrackingstore.trackhawkgps.R
import com.bluelinelabs.conductor.Controller

/**
 * T must be both a Conductor controller and an `ItemSelectListener`, so only a controller that can
 * take the result can be passed in as the listener.
 */
class ItemSelectFragment<T> : ObjectListView,
    BaseFragment<ObjectListView, BindingsView, NoOpStateSaver>
    where T : Controller, T : ItemSelectFragment.ItemSelectListener {

    /**
     * Set only in `onCreateView`, so the view callbacks below return early when `view` is null
     * rather than touch it.
     */
    private lateinit var binding: ReportsItemsBinding

    /**
     * Kept as the enum name so it fits in the args Bundle, and turned back with
     * `ItemType2.valueOf` when the title is chosen.
     */
    private var itemType = ItemType2.UNITS.name
    private val adapter = ItemsAdapter()
    private var selectedItem: ItemModel? = null
    private var selectedTemplate: TemplateModel? = null

    /**
     * Used when the screen is first opened. Everything is written into `args` so the Bundle
     * constructor can rebuild the same state, and the listener is kept as `targetController`.
     */
    constructor(
        selectedItem: ItemModel?,
        selectedTemplate: TemplateModel?,
        listener: T
    ) : super() {
        this.selectedItem = selectedItem
        this.selectedTemplate = selectedTemplate
        // A template whose `itemType` is GROUPS gives "GROUPS", while a null template or a null
        // `itemType` falls back to "UNITS".
        itemType = selectedTemplate?.itemType?.name ?: ItemType2.UNITS.name
        args.putParcelable(SELECTED_ITEM_MODEL_KEY, selectedItem)
        args.putParcelable(SELECTED_TEMPLATE_KEY, selectedTemplate)
        args.putString(ITEM_TYPE_KEY, itemType)
        targetController = listener
    }

    /**
     * Restores the values saved by the first constructor, and uses UNITS when no item type was
     * stored.
     */
    constructor(args: Bundle) : super(args) {
        selectedItem = args.getParcelable(SELECTED_ITEM_MODEL_KEY)
        selectedTemplate = args.getParcelable(SELECTED_TEMPLATE_KEY)
        itemType = args.getString(ITEM_TYPE_KEY, ItemType2.UNITS.name)
    }

    override fun createPresenter(): BindingsView {
        return appComponent.bindingsView()
    }

    override fun createViewState() = NoOpStateSaver()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ReportsItemsBinding.inflate(inflater, container, false)

        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        // Each of the four handled types picks its own title string, and any other `ItemType2`
        // value throws.
        binding.toolbar.title = when (ItemType2.valueOf(itemType)) {
            ItemType2.UNITS -> resources?.getString(R.string.reports_object)
            ItemType2.GROUPS -> resources?.getString(R.string.group)
            ItemType2.GEOFENCES -> resources?.getString(R.string.geofences)
            ItemType2.GEOFENCES_GROUPS -> resources?.getString(R.string.geofences_groups)
            else -> throw IllegalArgumentException("Invalid ItemType = $itemType")
        }

        val recyclerView = binding.recyclerView
        recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = this@ItemSelectFragment.adapter
            // Any change in scroll state hides the keyboard, so the search keyboard does not stay
            // over the list while scrolling.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    hideKeyboard()
                }
            })
        }

        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryChanged(query: String) {
                // Each edit of the query reruns the adapter filter, and the filtered count then
                // decides in `onFilteredCountChanged` whether the empty text shows.
                adapter.filter.filter(query)
            }
        })

        return binding.root
    }

    // The page loads its list when it opens, as on a retry
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        onRetry()
    }

    /**
     * Requests the bindings for the chosen template together with the current selection, so that
     * item can be checked in the list.
     */
    override fun onRetry() {
        setLoading(true)
        selectedTemplate?.let { presenter.showBindings(it, selectedItem) }
    }

    /**
     * Does the same request as `onRetry`.
     */
    override fun onRefresh(force: Boolean) {
        setLoading(true)
        selectedTemplate?.let { presenter.showBindings(it, selectedItem) }
    }

    /**
     * A non-empty list replaces the adapter's items. An empty one only reveals the no-objects
     * text. In both cases loading ends.
     */
    override fun showObjects(items: List<ItemModel>) {
        if (view == null)
            return

        if (items.isNotEmpty()) {
            adapter.setItems(items)
        } else {
            binding.noObjectsTextView.show()
        }
        setLoading(false)
    }

    override fun showEmpty() {
        if (view == null) return

        binding.noObjectsTextView.show()
        setLoading(false)
    }

    /**
     * The progress bar and the list are never shown together: while loading only the bar is
     * visible, and afterwards only the list.
     */
    override fun setLoading(loading: Boolean) {
        if (view == null)
            return

        setViewsVisible(loading, binding.progressBar)
        setViewsVisible(!loading, binding.recyclerView)
    }

    /**
     * Declared as an inner class so the rows can reach `binding`, `router`, `selectedItem` and
     * `targetController` of the fragment.
     */
    inner class ItemsAdapter :
        FilterableRecyclerAdapter<ItemsAdapter.ItemViewHolder, ItemModel>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ItemViewHolder {
            return ItemViewHolder(
                ReportObjectItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun onFilteredCountChanged(count: Int) {
            updateEmptyText(count)
        }

        /**
         * Zero hides nothing and shows the empty text, for example when a query matches no name.
         * Any other count hides it.
         */
        fun updateEmptyText(count: Int) {
            if (count != 0) {
                binding.noObjectsTextView.hide()
            } else {
                binding.noObjectsTextView.show()
            }
        }

        inner class ItemViewHolder(
            private val itemBinding: ReportObjectItemBinding
        ) : RecyclerView.ViewHolder(itemBinding.root), ItemBinder<ItemModel> {

            /**
             * Assigned in `bindItem` before the row can be tapped, and read again by the click
             * listener.
             */
            lateinit var item: ItemModel

            init {
                // On a tap the keyboard is hidden and the check mark shown, then the target is
                // told of the item, and only after that is this controller popped. The target is
                // checked at runtime because `targetController` is a plain Controller.
                itemBinding.root.setOnClickListener {
                    hideKeyboard()
                    itemBinding.checkImageView.show()
                    val parentFragment = targetController
                    if (parentFragment is ItemSelectListener) {
                        parentFragment.onItemSelected(item)
                    }
                    router.popController(this@ItemSelectFragment)
                }
            }

            /**
             * The check mark appears only when both `id` and `resourceId` match the selected item.
             * With a selection of id 5 and resourceId 2, a row with id 5 and resourceId 3 stays
             * unchecked, as does every row when nothing is selected.
             */
            override fun bindItem(itemmodel: ItemModel, position: Int) {
                item = itemmodel
                selectedItem?.apply {
                    if (item.id == id) {
                        if (item.resourceId == resourceId) {
                            itemBinding.checkImageView.show()
                        } else {
                            itemBinding.checkImageView.setInvisible()
                        }
                    } else {
                        itemBinding.checkImageView.setInvisible()
                    }
                } ?: itemBinding.checkImageView.setInvisible()

                // A geofence without an icon URL gets a local drawable chosen from its `type`,
                // with null treated as 0. Every other row loads its URL, with the default car icon
                // as fallback.
                if (item.itemType == ItemType2.GEOFENCES && item.iconUrl == null) {
                    itemBinding.unitIconImageView.setImageDrawable(
                        itemBinding.root.context.getDrawable(GeoFenceWithVisibleState.iconResourceFor(item.type ?: 0))
                    )
                } else {
                    itemBinding.unitIconImageView.loadIcon(
                        item.iconUrl,
                        R.drawable.ic_car_default,
                        itemBinding.root.context.getDimensionPixelSize2(R.dimen.default_list_item_image_size)
                    )
                }

                // Geofence group rows hide the icon entirely.
                val visibility = item.itemType != ItemType2.GEOFENCES_GROUPS
                setViewsVisible(visibility, itemBinding.unitIconImageView)

                // Both kinds of group are shown in brackets, so a group named "Fleet" reads "[
                // Fleet ]".
                itemBinding.unitNameTextView.text = when (item.itemType) {
                    ItemType2.GROUPS,
                    ItemType2.GEOFENCES_GROUPS -> "[ ${item.name} ]"
                    else -> item.name
                }
            }
        }
    }

    /**
     * These keys are shared by the `args` writes and reads in the two constructors.
     */
    private companion object {
        const val SELECTED_ITEM_MODEL_KEY = "selectedItemModel"
        const val SELECTED_TEMPLATE_KEY = "selectedTemplate"
        const val ITEM_TYPE_KEY = "itemType"
    }

    /**
     * The opening controller implements this to receive the tapped item before this screen closes.
     */
    interface ItemSelectListener {
        fun onItemSelected(item: ItemModel)
    }

}
