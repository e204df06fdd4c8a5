/*
 * Shows one unit's video pages (live streams, playback, files) in a tabbed pager and wires the
 * toolbar buttons to its presenter. The nested adapter picks the tabs from the unit's video
 * commands, gives each tab its own router and loads a page only while it is attached and shown.
 * Page selection toggles the buttons, stops live streams and reloads the timeline. The camera
 * button asks the presenter for stream settings, which come back through setUnitStreamsSettings
 * and open PelveToController. Edits made there return through onStreamsChanged and are saved.
 */
package app.pelveto

import app.access.ResourceAccessRight
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.binding.PelveToBinding
import app.camera.ui.StreamsFragment
import app.camera.ui.PelveToController
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import app.ui.selection.VideoFilesFragment
import app.format.setViewsVisible
import app.model.UnitModel
import app.controller.BaseController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter
import app.appupdate.BaseFragment
import app.appupdate.BaseView
import app.remoteconfig.getRemoteConfig
import app.timeline.TimelineFragment
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler

class PelveToFragment(
    unitId: Long,
    unitName: String?,
    unit: UnitModel?
) : BaseFragment<PelveToView, PelveToPresenter, PelveToViewState>(),
    PelveToView,
    PelveToController.PelveToControllerListener {

    /**
     * Fields mirror the constructor parameters; the same values are also kept in the argument
     * bundle by init.
     */
    private var unitId: Long
    private var unitName: String?
    private var unit: UnitModel?
    private lateinit var binding: PelveToBinding
    /**
     * Created once and reused when the view is recreated, so the page controllers it holds outlive
     * a single binding.
     */
    private var tabsAdapter: PelveToTabsAdapter? = null
    /**
     * Set in onCreateView and read on every page selection to gate the video settings button.
     */
    private var needToShowCamerasVisibilitySettings = false

    /**
     * Writing the values under these keys lets the Bundle constructor below rebuild the fragment,
     * and lets the tabs adapter read "UnitId" and "UnitName" from the host's arguments.
     */
    init {
        this.unitId = unitId
        this.unitName = unitName
        this.unit = unit

        getArgs().putLong("UnitId", unitId)
        getArgs().putString("UnitName", unitName)
        getArgs().putParcelable("unit", unit)
    }

    constructor(args: Bundle) : this(
        args.getLong("UnitId"),
        args.getString("UnitName"),
        args.getParcelable<UnitModel>("unit")
    )

    private fun setupViewPager() {
        if (tabsAdapter == null) {
            tabsAdapter = PelveToTabsAdapter(this, unit)
            // TAB_COUNT is 3, the most tabs the adapter can produce, so every page's state can be
            // saved.
            tabsAdapter!!.setMaxPagesToStateSave(TAB_COUNT)
        }

        binding.viewPager.setAdapter(tabsAdapter)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // showPage runs first so the adapter records the shown position before the other pages
            // react.
            override fun onPageSelected(position: Int) {
                tabsAdapter?.showPage(position)
                val page = tabsAdapter?.getControllers()?.get(position)
                binding.deleteFilesButton.setVisibility(if (page is VideoFilesFragment) View.VISIBLE else View.GONE)

                binding.videoCamButton.setVisibility(if (page is StreamsFragment) View.VISIBLE else View.GONE)

                // The settings button needs both the live streams page and the access and
                // remote-config check from onCreateView.
                binding.videoSettingsButton.setVisibility(if (page is StreamsFragment && needToShowCamerasVisibilitySettings) View.VISIBLE else View.GONE)

                // Position 0 and 1 are checked by index, so these act only when those slots hold
                // the expected types. With tabs live, playback and files, selecting 2 stops the
                // streams at 0 and reloads the timeline at 1. Without a live tab (playback 0,
                // files 1), neither type check matches and nothing happens.
                if (position != 0) {
                    val controller = tabsAdapter?.getControllers()?.get(0)
                    if (controller is StreamsFragment) {
                        controller.stopAllStreams()
                    }
                }
                if (position != 1) {
                    val controller = tabsAdapter?.getControllers()?.get(1)
                    if (controller is TimelineFragment) {
                        controller.reloadVideos()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Tab titles come from the adapter's getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    private fun onBackClick(view: View) {
        getActivity()?.onBackPressed()
    }

    /**
     * The presenter reads the saved settings and calls setUnitStreamsSettings back while this view
     * is attached.
     */
    private fun onCameraSettingsClick(view: View) {
        unit?.let { presenter.loadStreamSettingsForView(it) }
    }

    private fun onVideoSettingsClick(view: View) {
        unit?.let { presenter.openPelveTo(it) }
    }

    private fun onFilesClick(view: View) {
        // The delete button is made visible by onPageSelected only when the current page is a
        // VideoFilesFragment.
        val controller = tabsAdapter!!.getControllers()[binding.viewPager.currentItem]
        (controller as VideoFilesFragment).showFileActions()
    }

    /**
     * Passes this fragment as listener so changes made in PelveToController come back through
     * onStreamsChanged; the fragment's own unitId is used, not the argument.
     */
    override fun setUnitStreamsSettings(unitId: Long, unitStreamsSettings: UnitStreamsSettings) {
        getRouter().pushController(
            RouterTransaction
                .with(PelveToController(this.unitId, unitStreamsSettings, this))
                .pushChangeHandler(SimpleSwapChangeHandler(false))
                .popChangeHandler(SimpleSwapChangeHandler(true))
        )
    }

    override fun onStreamsChanged(unitId: Long, unitStreamsSettings: UnitStreamsSettings) {
        presenter.saveUnitStreamsSettings(unitId, unitStreamsSettings)
    }

    override fun createPresenter(): PelveToPresenter {
        return appComponent.pelveToPresenter()
    }

    override fun createViewState(): PelveToViewState {
        return PelveToViewState()
    }

    override fun setLoading(loading: Boolean) {
        // Uses the PelveToView implementation explicitly, since the name resolves to both the base
        // class and the interface.
        super<PelveToView>.setLoading(loading)
    }

    /**
     * Forwards to every page that is a BaseView; does nothing once the fragment has no activity.
     */
    override fun setActive(active: Boolean) {
        if (getActivity() == null) return
        if (active) {
            tabsAdapter?.showViews()
        } else {
            tabsAdapter?.hideViews()
        }
    }

    /**
     * Retrying rebuilds and saves the camera settings from the unit, as onCreateView does.
     */
    override fun onRetry() {
        unit?.let { presenter.saveCamerasSettings(it) }
    }

    override fun onRefresh(hasError: Boolean) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        bundle: Bundle?
    ): View {
        // The binding must exist before setupViewPager and the listeners below use it.
        binding = PelveToBinding.inflate(inflater, container, false)
        // the live page's cameras, from the unit's camera settings
        unit?.let { presenter.saveCamerasSettings(it) }
        setupViewPager()
        binding.toolbar.setTitle(unitName)
        binding.toolbar.setNavigationOnClickListener(View.OnClickListener { view ->
            onBackClick(
                view
            )
        })
        binding.videoCamButton.setOnClickListener(View.OnClickListener { view ->
            onCameraSettingsClick(
                view
            )
        })

        // A null unit gives access 0. The check needs every bit of the EDIT_OTHER mask to be set,
        // plus the remote-config flag.
        val userAccess = unit?.userAccessLevel ?: 0L
        needToShowCamerasVisibilitySettings =
            (userAccess and ResourceAccessRight.EDIT_OTHER.mask) == ResourceAccessRight.EDIT_OTHER.mask
                    && appComponent.getRemoteConfig().getBoolean("is_need_to_show_cameras_visibility_settings")


        // Sets the initial visibility before any page is selected; onPageSelected later also
        // requires the live streams page.
        setViewsVisible(needToShowCamerasVisibilitySettings, binding.videoSettingsButton)

        binding.videoSettingsButton.setOnClickListener(View.OnClickListener { view ->
            onVideoSettingsClick(
                view
            )
        })
        binding.deleteFilesButton.setOnClickListener(View.OnClickListener { view ->
            onFilesClick(
                view
            )
        })
        return binding.root
    }

    /**
     * Pager adapter that gives each tab its own router and keeps the controller put in it, so the
     * fragment can reach pages by position.
     */
    class PelveToTabsAdapter(
        private val hostController: BaseController,
        private val unit: UnitModel?
    ) : RouterPagerAdapter(hostController) {
        /**
         * Maps a pager position to a tab type; filled once in init and never changed.
         */
        private val tabTypesByPosition: MutableMap<Int, Int> = LinkedHashMap<Int, Int>()
        /**
         * Filled by configureRouter as pages are bound; holds only pages bound so far.
         */
        private val controllersByPosition: MutableMap<Int, BaseController> =
            LinkedHashMap<Int, BaseController>()

        init {
            // Tabs are numbered in the order in which the unit's video commands allow them
            var counter = 0

            val commands = unit?.videoCommands

            // With commands for live and download only, positions are 0 live and 1 files, and
            // getCount returns 2.
            if (commands?.contains("_video_live") == true) {
                tabTypesByPosition[counter++] = TAB_TYPE_LIVE_STREAM
            }
            // Playback needs both the playback and timeline commands.
            if (commands?.contains("_video_playback") == true
                && commands.contains("_video_timeline")
            ) {
                tabTypesByPosition[counter++] = TAB_TYPE_PLAYBACK
            }
            if (commands?.contains("_video_download") == true) {
                tabTypesByPosition[counter++] = TAB_TYPE_FILES
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        }

        /**
         * Zero when the unit or its command list is null, leaving the pager empty.
         */
        override fun getCount(): Int {
            return tabTypesByPosition.size
        }

        /**
         * Titles need the host's activity; a position with no tab type throws.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return when (tabTypesByPosition[position]) {
                TAB_TYPE_LIVE_STREAM -> hostController.getActivity()!!.getString(R.string.live_stream)
                TAB_TYPE_PLAYBACK -> hostController.getActivity()!!.getString(R.string.playback)
                TAB_TYPE_FILES -> hostController.getActivity()!!.getString(R.string.files)
                else -> throw IllegalArgumentException("No such tab")
            }.toString()
        }

        /**
         * A fresh router gets a new controller; a router restored with its state already has one,
         * found by the tag set below.
         */
        override fun configureRouter(router: Router, position: Int) {
            if (!router.hasRootController()) {
                controllersByPosition[position] = when (tabTypesByPosition[position]) {
                    // The id and name are read from the host's arguments, which PelveToFragment's
                    // init fills.
                    TAB_TYPE_LIVE_STREAM -> StreamsFragment(
                        hostController.getArgs().getLong(
                            "UnitId"
                        ),
                        hostController.getArgs().getString("UnitName"),
                        unit
                    )

                    TAB_TYPE_PLAYBACK -> TimelineFragment(unit)
                    TAB_TYPE_FILES -> VideoFilesFragment(unit)
                    else -> throw IllegalArgumentException("No such tab")
                }
                // the page loads when it is attached while shown
                controllersByPosition[position]!!.addLifecycleListener(object : Controller.LifecycleListener() {
                    override fun postAttach(controller: Controller, view: View) {
                        // Compared with the shown position at attach time, so pages attached
                        // off-screen do not load.
                        if (position == shownPosition) loadPage(controller)
                    }
                })
            } else {
                controllersByPosition[position] = when (tabTypesByPosition[position]) {
                    // These tags must match the ones given to setRoot below, or restored pages are
                    // not found.
                    TAB_TYPE_LIVE_STREAM -> router.getControllerWithTag("LiveStreamController") as StreamsFragment
                    TAB_TYPE_PLAYBACK -> router.getControllerWithTag("PlaybackController") as TimelineFragment
                    TAB_TYPE_FILES -> router.getControllerWithTag("FilesController") as VideoFilesFragment
                    else -> throw IllegalArgumentException("No such tab")
                }
            }

            // Runs in both branches, so the router's root is always the controller just stored for
            // this position.
            when (tabTypesByPosition[position]) {
                TAB_TYPE_LIVE_STREAM -> router.setRoot(
                    RouterTransaction
                        .with(controllersByPosition[position]!!)
                        .tag("LiveStreamController")
                        .popChangeHandler(SimpleSwapChangeHandler(false))
                        .pushChangeHandler(SimpleSwapChangeHandler(false))
                )

                TAB_TYPE_PLAYBACK -> router.setRoot(
                    RouterTransaction
                        .with(controllersByPosition[position]!!)
                        .tag("PlaybackController")
                        .popChangeHandler(SimpleSwapChangeHandler(false))
                        .pushChangeHandler(SimpleSwapChangeHandler(false))
                )

                TAB_TYPE_FILES -> router.setRoot(
                    RouterTransaction
                        .with(controllersByPosition[position]!!)
                        .tag("FilesController")
                        .popChangeHandler(SimpleSwapChangeHandler(false))
                        .pushChangeHandler(SimpleSwapChangeHandler(false))
                )
            }

            router.rebindIfNeeded()
        }

        /**
         * Starts at 0, so the first page loads on attach before any selection.
         */
        private var shownPosition = 0

        /** The pager shows the page at [position]: it loads now if it is attached, else when it is. */
        fun showPage(position: Int) {
            shownPosition = position
            controllersByPosition[position]?.takeIf { it.isAttached }?.let(::loadPage)
        }

        // each page loads under its own name
        private fun loadPage(page: Controller) {
            // The booleans passed to onRefresh are the pages' own arguments; other controller
            // types are ignored.
            when (page) {
                is StreamsFragment -> {
                    page.loadUnit()
                    page.onVisibleChanged(true)
                }
                is TimelineFragment -> page.onRefresh(false)
                is VideoFilesFragment -> page.onRefresh(true)
            }
        }

        /**
         * Returns the adapter's own map, not a copy, so it shows pages bound later.
         */
        fun getControllers(): MutableMap<Int, BaseController> {
            return controllersByPosition
        }

        fun hideViews() {
            for ((_, value) in controllersByPosition) {
                if (value is BaseView) {
                    value.setActive(false)
                }
            }
        }

        fun showViews() {
            for ((_, value) in controllersByPosition) {
                if (value is BaseView) {
                    value.setActive(true)
                }
            }
        }

        companion object {
            /**
             * Tab types, not positions: a missing tab shifts later tabs down.
             */
            private const val TAB_TYPE_LIVE_STREAM = 0
            private const val TAB_TYPE_PLAYBACK = 1
            private const val TAB_TYPE_FILES = 2
        }
    }

    companion object {
        /**
         * The most tabs the adapter can create, one per tab type.
         */
        private const val TAB_COUNT = 3
    }
}
