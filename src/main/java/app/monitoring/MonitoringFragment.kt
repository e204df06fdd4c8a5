package app.monitoring

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import app.appupdate.BaseFragment
import app.appupdate.BaseView
import app.appupdate.ControllerHost
import app.appupdate.StringCallback
import app.binding.MainContentBinding
import app.units.UnitsFragment
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.tabs.TabLayout
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.support.views.SearchView
import groups.GroupsFragment

/**
 * The main screen's first tab: the unit list and the groups as two pages under one search field,
 * with a menu to choose the monitored units or groups and to configure the unit card.
 */
class MonitoringFragment : BaseFragment<MonitoringView, MonitoringPresenter, MonitoringTabState>(), MonitoringView {

    /**
     * Tab positions in the order onCreateView adds the tabs; PAGE_TAG finds the shown page in the
     * child router.
     */
    companion object {
        private const val TAB_UNITS = 0
        private const val TAB_GROUPS = 1
        private const val PAGE_TAG = "MonitoringPage"
    }

    private lateinit var binding: MainContentBinding
    /**
     * -1 matches no tab, so the first showPage of a view always sets up a page.
     */
    private var shownTab = -1

    /**
     * Pages report their search hint through this; a hint that arrives while no view exists is
     * dropped, since binding belongs to a view.
     */
    private val hintCallback = StringCallback { hint -> if (view != null) binding.searchView.setHint(hint ?: "") }

    override fun createPresenter(): MonitoringPresenter =
        (activity as MainActivity).appComponent.provideNavPresenter()

    override fun createViewState(): MonitoringTabState = MonitoringTabState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = MainContentBinding.inflate(inflater, container, false)
        // Reset for each new view so showPage does not take the tab as already shown.
        shownTab = -1

        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.tab_units))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.tab_groups))
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showPage(tab.position)
                viewState?.setTabIndex(tab.position)
                presenter.onTabSelected(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryChanged(value: String) {
                val page = currentPage() ?: return
                // A page without a view gets no query; the query is not kept for it.
                if ((page as Controller).view != null) page.onQueryChanged(value)
            }
        })

        binding.showMonitoringMenu.setOnClickListener { anchor -> showMonitoringMenu(anchor) }

        return binding.root
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        presenter.flush()
    }

    override fun onNewViewStateInstance() {
        // Runs only for a fresh view state; a restored state brings its own tab index.
        presenter.restoreSelectedTab()
    }

    override fun selectTab(index: Int) {
        if (view == null) return
        val tab = binding.tabLayout.getTabAt(index) ?: return
        viewState?.setTabIndex(index)
        // Selecting fires onTabSelected, which shows the page and saves the tab. The first tab is
        // already selected when it is added, so the showPage below covers that case.
        if (!tab.isSelected) tab.select()
        showPage(index)
    }

    override fun scrollToTab(index: Int) {
        selectTab(index)
    }

    private fun pageRouter(): Router = getChildRouter(binding.contentContainer)

    private fun currentPage(): ControllerHost? {
        if (view == null) return null
        return pageRouter().getControllerWithTag(PAGE_TAG) as? ControllerHost
    }

    private fun showPage(index: Int) {
        // Skipped only when the tab is shown and the router still holds its page.
        if (index == shownTab && pageRouter().hasRootController()) return
        shownTab = index

        binding.searchView.clear()
        val router = pageRouter()
        val page: Controller = when {
            // A page the child router kept, as after the view is recreated, is reused when it is
            // of the tab's kind; otherwise a new root replaces it.
            router.hasRootController() && isPageFor(router.backstack.first().controller, index) ->
                router.backstack.first().controller
            index == TAB_GROUPS -> GroupsFragment().also { router.setRoot(RouterTransaction.with(it).tag(PAGE_TAG)) }
            else -> UnitsFragment().also { router.setRoot(RouterTransaction.with(it).tag(PAGE_TAG)) }
        }
        (page as ControllerHost).let { host ->
            host.setCallback(hintCallback)
            binding.searchView.setHint(host.getSearchTitle(0) ?: "")
        }
        // the page shown loads its list (a page not on screen yet loads when the tab is attached)
        if (page.isAttached) (page as BaseView).onVisibleChanged(true)
    }

    // The host's loading call (a screen on top of the tab opens, or closes) goes on to the page shown
    override fun setLoading(loading: Boolean) {
        (currentPage() as? BaseView)?.setLoading(loading)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The shown page resumes together with this screen.
        currentPage()?.onResumeView()
    }

    private fun isPageFor(controller: Controller, index: Int): Boolean =
        if (index == TAB_GROUPS) controller is GroupsFragment else controller is UnitsFragment

    private fun showMonitoringMenu(anchor: View) {
        val popup = PopupMenu(anchor.context, anchor)
        popup.menu.add(R.string.select_units).setOnMenuItemClickListener {
            // Passes true (units) on any tab but groups, including before a tab is shown.
            presenter.setSelectionMode(shownTab != TAB_GROUPS)
            true
        }
        popup.menu.add(R.string.configure_unit_card).setOnMenuItemClickListener {
            presenter.onConfigureUnitsRequested()
            true
        }
        popup.show()
    }
}
