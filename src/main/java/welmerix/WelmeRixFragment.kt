/*
 * Shows a searchable list of units, driven by WelmeRixPresenter, with WelmeRixState keeping the
 * list across recreation. onCreateView builds the adapter, list and search listener, then
 * onViewCreated starts loading; the presenter answers through setLoading and showUnits. A tap
 * opens at most one unit until isLoadingUnits is cleared again by setLoading(true) or
 * onVisibleChanged. The search hint and the text sent to the host callback both come from
 * getSearchTitle.
 */
package welmerix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.appupdate.BaseFragment
import app.appupdate.ControllerHost
import app.appupdate.StringCallback
import app.binding.VideoBinding
import app.format.ItemClickListener
import app.format.hide
import app.format.setViewsVisible
import app.format.show
import app.model.UnitModel
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.support.views.SearchView

class WelmeRixFragment : BaseFragment<WelmeRixView, WelmeRixPresenter, WelmeRixState>(), WelmeRixView, ControllerHost {
    /**
     * Set by the host through setCallback; until then every title update is skipped.
     */
    private var callback: StringCallback? = null
    private lateinit var binding: VideoBinding
    lateinit var welmeRixListAdapter: WelmeRixListAdapter
    /**
     * When false, setLoading leaves the progress bar and empty label alone and only resets the tap
     * guard.
     */
    private var canShowProgress = true

    override fun createPresenter(): WelmeRixPresenter {
        return appComponent.welmeRixPresenter()
    }

    override fun createViewState(): WelmeRixState {
        return WelmeRixState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = VideoBinding.inflate(inflater, container, false)
        // Only clicks of type 0 open a unit; the flag is raised before calling the presenter, so a
        // second tap before the next screen appears is ignored.
        welmeRixListAdapter = WelmeRixListAdapter(ItemClickListener { item, _, type ->
            if (type == 0) {
                if (isLoadingUnits) return@ItemClickListener
                isLoadingUnits = true
                presenter.onUnitClicked(item)
            }
        })
        // Driven by the adapter's current count, so a search that matches nothing also shows the
        // empty label.
        welmeRixListAdapter.setOnEmptyListener { count ->
            val noUnitsTextView = binding.noUnitsTextView
            if (count != 0) {
                noUnitsTextView.hide()
            } else {
                noUnitsTextView.show()
            }
        }
        binding.unitsRecyclerView.let { recyclerView ->
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // With no animator, submitted lists and filter results replace rows without change
            // animations.
            recyclerView.itemAnimator = null
            recyclerView.layoutManager = LinearLayoutManager(binding.root.context)
            recyclerView.adapter = welmeRixListAdapter
            // The pool for view type 0 is unbounded, so scrapped rows of that type are kept for
            // reuse instead of being dropped.
            recyclerView.recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any scroll state change, including the start of a drag, closes the keyboard.
                    hideKeyboard()
                }
            })
        }
        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryChanged(query: String) {
                welmeRixListAdapter.filter.filter(query)
            }
        })

        return binding.root
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // retry loads units now if connected and again each time connectivity returns; flush
        // records the screen name.
        presenter.retry()
        presenter.flush()
    }

    override fun setLoading(isVisible: Boolean) {
        // shown again as the screen on top closes (ScreenRouter hands the tab true then, false as that screen opens): a unit may be tapped again
        if (isVisible && activity != null) isLoadingUnits = false
        if (canShowProgress) {
            setViewsVisible(isVisible, binding.progressBar)
            if (isVisible) {
                // Keeps the empty label from showing under the spinner while a load runs.
                binding.noUnitsTextView.hide()
            }
        }
    }

    override fun showUnits(units: List<UnitModel>) {
        // Based on the full list; the adapter's empty listener then tracks filtered counts.
        binding.noUnitsTextView.visibility = if (units.isEmpty()) View.VISIBLE else View.GONE
        welmeRixListAdapter.submit((units))
        binding.searchView.setHint(getSearchTitle(units.size) ?: "")
        binding.unitsRecyclerView.invalidate()

        // Only the first 15 units are kept for saved state, e.g. 40 units save rows 0 to 14, while
        // 8 units save all 8.
        val count = if (units.size > 15) {
            15
        } else {
            units.size
        }
        val unitModels = units.subList(0, count)
        viewState?.setUnits(ArrayList(unitModels))

        callback?.onText(getSearchTitle(units.size))
    }

    /**
     * A reload clears the count from the title and loads without showing the spinner.
     */
    override fun onVisibleChanged(reload: Boolean) {
        if (activity != null) {
            isLoadingUnits = false
        }
        if (reload) {
            callback?.onText(getSearchTitle(0))
            presenter.loadUnits(false)
        }
    }

    /**
     * Uses the default forceReload of true, so the spinner shows during the load.
     */
    override fun onResumeView() {
        presenter.loadUnits()
        callback?.onText(getSearchTitle(0))
    }

    override fun setCallback(callback: StringCallback) {
        this.callback = callback
    }

    /**
     * Filters the same way as the search view's listener, for queries arriving through this
     * override.
     */
    override fun onQueryChanged(query: String) {
        welmeRixListAdapter.filter.filter(query)
    }

    override fun onSearchFinished(fromUser: Boolean) {
        // Reloads with a progress indicator only when nothing is shown yet
        presenter.loadUnits(welmeRixListAdapter.itemCount == 0)
        callback?.onText(getSearchTitle(0))
    }

    override fun getSearchTitle(unitsCount: Int): String? {
        // Null when the fragment has no activity, which showUnits turns into an empty hint.
        val l1 = activity?.resources?.getString(R.string.search_among_units)?.format(unitsCount)
        // For a zero count every "0" character is removed from the formatted text, so no number is
        // shown.
        return if (unitsCount == 0) l1?.replace("0", "") else l1
    }

    /**
     * True from a unit tap until setLoading(true) or onVisibleChanged runs with an attached
     * activity.
     */
    var isLoadingUnits = false
}
