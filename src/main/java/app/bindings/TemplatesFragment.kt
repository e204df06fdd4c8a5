/*
 * Shows a searchable list of report templates, puts a check mark on the selected one and hands a
 * tapped template to the target controller before closing. When the view is created it asks the
 * presenter to load templates, and the presenter's callbacks answer through showTemplates,
 * showLoading or showEmpty. The inner adapter filters rows by the search query and reports the
 * filtered count, so the empty message follows the search. The first constructor writes the
 * selection into args so that the Bundle constructor can restore the template when the fragment is
 * rebuilt.
 */
package app.bindings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appupdate.BaseFragment
import app.binding.ReportsTemplatesBinding
import app.binding.TemplateItemBinding
import app.controller.BaseController
import app.format.FilterableRecyclerAdapter
import app.format.ItemBinder
import app.format.hide
import app.format.setInvisible
import app.format.show
import com.jalberix.bravaro.presentation.support.views.SearchView

internal class TemplatesFragment<T> :
    BaseFragment<TemplateListView, TemplatesView, TemplatesViewState>, TemplateListView
            where T : BaseController, T : TemplatesFragment.TemplateSelectionListener {

    // Assigned in onCreateView; methods that can run without a view check view != null before
    // touching it.
    private lateinit var binding: ReportsTemplatesBinding
    private val adapter = TemplateAdapter()

    // Drives the check mark in bindItem; set from the constructor or args and replaced when a
    // template is tapped.
    private var selectedTemplate: TemplateModel? = null
    private var selectedItem: ItemModel? = null

    constructor(
        selectedTemplate: TemplateModel?,
        selectedItem: ItemModel?,
        listener: T
    ) : super() {
        this.selectedTemplate = selectedTemplate
        this.selectedItem = selectedItem
        // Saved under the companion keys so the Bundle constructor can read the template back.
        args.putParcelable(SELECTED_TEMPLATE, selectedTemplate)
        args.putParcelable(SELECTED_ITEM, selectedItem)
        // This controller later receives onTemplateSelected from selectTemplate.
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        // Only the template is restored here, so selectedItem is null after recreation.
        selectedTemplate = args.getParcelable(SELECTED_TEMPLATE)
    }

    override fun createPresenter(): TemplatesView = appComponent.getTemplatesPresenter()

    override fun createViewState(): TemplatesViewState = TemplatesViewState()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): CoordinatorLayout {
        binding = ReportsTemplatesBinding.inflate(inflater, container, false)

        binding.toolbar.setNavigationOnClickListener {
            navigateBack(it)
        }

        with(binding.recyclerView) {
            setHasFixedSize(true)
            // Removes the cap on recycled holders for view type 0.
            recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = this@TemplatesFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any change of scroll state hides the keyboard.
                    updateRefreshing()
                }
            })
        }

        with(binding.templatesSearchView) {
            setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
                override fun onQueryChanged(query: String) {
                    // Filtered results come back through onFilteredCountChanged, which updates the
                    // empty message.
                    adapter.filter.filter(query)
                }
            })
        }

        return binding.root
    }

    // The page loads its list when it opens, as on a retry
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        onRetry()
    }

    override fun onRetry() {
        presenter.showTemplates(selectedTemplate)
    }

    override fun showTemplates(templates: List<TemplateModel>?) {
        // A null or empty list goes to showLoading, which clears the rows and shows the
        // no-templates text.
        if (!templates.isNullOrEmpty()) {
            adapter.setItems(templates)
            hideEmptyMessage()
        } else showLoading()
    }

    override fun showLoading() {
        if (view != null) {
            // Clearing the adapter keeps old rows from staying visible under the message.
            adapter.setItems(emptyList())
            show(binding.noTemplatesTextView)
        }
    }

    // The flag is ignored; a refresh reloads exactly as onRetry does.
    override fun onRefresh(isRefreshing: Boolean) {
        presenter.showTemplates(selectedTemplate)
    }

    override fun showEmpty() {
        if (view != null) {
            show(binding.noTemplatesTextView)
        }
    }

    // The list moved or a template was picked: the search field's keyboard goes
    private fun updateRefreshing() {
        hideKeyboard()
    }

    private fun navigateBack(view: View) {
        activity?.onBackPressed()
    }

    fun hideEmptyMessage() {
        if (view != null) {
            hide(binding.noTemplatesTextView)
        }
    }

    inner class TemplateAdapter : FilterableRecyclerAdapter<TemplateAdapter.TemplateViewHolder, TemplateModel>() {

        /**
         * The count of items left after filtering, so 0 shows the empty message.
         */
        override fun onFilteredCountChanged(count: Int) {
            updateEmptyState(count)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder =
            TemplateViewHolder(
                TemplateItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

        fun updateEmptyState(templatesCount: Int) {
            if (view != null) {
                // Jumps to the top after each filter so the first match is in view.
                binding.recyclerView.scrollToPosition(0)
                when {
                    templatesCount != 0 -> hideEmptyMessage()
                    else -> showEmpty()
                }
            }
        }

        /**
         * Order: record the choice, hide the keyboard, tell the listener, pop this fragment, then
         * redraw rows. If the target controller is not a TemplateSelectionListener, nothing is
         * reported but the fragment still closes.
         */
        fun selectTemplate(item: TemplateModel) {
            selectedTemplate = item
            updateRefreshing()
            (targetController as? TemplateSelectionListener)?.onTemplateSelected(item)
            router.popController(this@TemplatesFragment)
            notifyDataSetChanged()
        }

        inner class TemplateViewHolder(private val viewBinding: TemplateItemBinding) :
            RecyclerView.ViewHolder(viewBinding.root), ItemBinder<TemplateModel> {

            lateinit var template: TemplateModel

            init {
                // The listener is set once per holder and reads holder.template on click, so a
                // recycled holder reports the item it was bound to last.
                viewBinding.root.setOnClickListener { onItemClicked(this@TemplateAdapter, this, it) }
            }

            private val onItemClicked: (TemplateAdapter, TemplateViewHolder, View) -> Unit =
                { adapter: TemplateAdapter, holder: TemplateViewHolder, view: View ->
                    adapter.selectTemplate(holder.template)
                }

            override fun bindItem(item: TemplateModel, position: Int) {
                // Stored for the click listener, which reads it when the row is tapped.
                template = item
                with(viewBinding) {
                    // The check mark is shown only for the currently selected template
                    if (selectedTemplate != null &&
                        template.id == selectedTemplate?.id &&
                        template.name == selectedTemplate?.name &&
                        template.resourceId == selectedTemplate?.resourceId
                    ) {
                        show(checkImageView)
                    } else setInvisible(checkImageView)
                    templateTextView.text = template.name
                }
            }
        }
    }

    // T must implement this, though selectTemplate still checks targetController with a safe cast.
    interface TemplateSelectionListener {
        fun onTemplateSelected(template: TemplateModel)
    }

    companion object {
        const val SELECTED_TEMPLATE = "selectedTemplate"
        const val SELECTED_ITEM = "selectedItem"
    }
}
