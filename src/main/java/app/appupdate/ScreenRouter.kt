/*
 * Drives all screen navigation through a Conductor Router: each open, show or push method builds
 * one controller from its arguments and either replaces the whole backstack with it through
 * setRoot or stacks it on top through pushController, most of them with fade transitions.
 * initRouters has to run before any other call, because both routers are lateinit and every method
 * reads router. setChangeHandler installs a transition listener that sets loading and active flags
 * on the leaving and arriving BaseView controllers when each change starts. openUnitDetails and
 * that listener share panelExpanded: the method writes it before pushing, and the listener reads
 * it and then resets it. The "RootController" tag set by openRootController is what
 * showRootWithItems later looks up.
 */
package app.appupdate

import app.accountlist.AccountListMode
import android.view.ViewGroup
import app.camera.ui.CameraStreamFragment
import app.camera.ui.PelveToController
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import app.command.CommandFragment
import commonlogin.CommonLoginController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import app.dashboard.DashboardZonesFragment
import app.geofence3.GeoFenceDescriptionFragment
import app.geofence3.GeoFenceVisibilityDialog
import geofence.IsLocalVersionLowerThan2204UseCase
import app.geofences.GeoFenceGroupFragment
import app.geofences.GeoFencesGroupModel
import geofences.GeoFencesBaseController
import app.units2.UnitsFragment
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import java.util.Calendar
import app.notification.NotificationFragment as LocationNotificationFragment
import app.account.login.SingleLoginController
import app.map.model.MutableCameraPosition
import app.mapsettings.MapSettingsController
import app.messages.UserMessageController
import app.model.GeoFenceWithVisibleState
import app.model.UnitModel
import app.model.VideoFilesModel
import app.monitoring.UnitLinkDialogFragment
import app.notification.dialog.NotificationFragment
import notifications.navigation.NotificationFlowController
import app.bindings.PdfViewerFragment
import app.home.HomeController as RootController
import app.accounts.SplashFragment
import app.geofence.view.NotificationTemplate2
import app.timeline.DateTimeDialog
import app.timeline.DateTimePickerDialog
import app.timeline.StreamSelectDialog
import app.timeline.TimelineFragment
import app.timeline.PelveToFragment as VideoTimelineFragment
import app.ui.unitcard.UnitCardConfigurationController
import app.ui.unitcard.UnitCardEntryPoint
import app.unitedit.UnitEditController
import app.unitinfo.UnitInfoFragment
import ui.unitmenu.UnitsDashboardFragment
import app.units.UnitDetailsFragment
import app.unitstatus.UnitStatusGroup
import app.format.hideKeyboard
import app.ui.selection.PelveToFragment
import app.ui.selection.VideoFilesFullScreenController
import app.videofiles.VideoFilesFragment
import app.videosettings.VideoSettingsFragment
import app.videosettings.VideoSettingsPresentation
import app.visibility.ContentVisibilityController
import app.whatsnew.WhatsNewFragment

class ScreenRouter {

    /**
     * Every navigation method here goes through this router; reading it before initRouters has
     * assigned it throws UninitializedPropertyAccessException.
     */
    private lateinit var router: Router
    private lateinit var lceRouter: Router

    /**
     * setRoot drops every controller on the backstack, so afterwards SingleLoginController is the
     * only screen and back leaves it.
     */
    fun openStartup(isNotSinglePush: Boolean) {
        router.setRoot(RouterTransaction.with(SingleLoginController()))
    }

    /**
     * Replaces the entire backstack with a SplashFragment that carries authHash, unlike the
     * no-argument SplashFragment that setChangeHandler falls back to.
     */
    fun openAuthorization(authHash: String) {
        router.setRoot(
            RouterTransaction.with(
                SplashFragment(authHash)
            )
        )
    }

    /**
     * Assigns both lateinit routers and must run before any other method here.
     */
    fun initRouters(router: Router, lceRouter: Router) {
        this.router = router
        this.lceRouter = lceRouter
    }

    /**
     * Pushes instead of replacing the root, so the current screens stay underneath for back
     * navigation; true gives ACTIVE_LOGIN mode and false gives LIST.
     */
    fun openLoginOrList(byPassSinglePush: Boolean) {
        router.pushController(
            RouterTransaction.with(
                CommonLoginController(
                    if (byPassSinglePush) AccountListMode.ACTIVE_LOGIN else AccountListMode.LIST
                )
            )
        )
    }

    fun openRootController(clearBackstack: Boolean = false) {
        val rootController = RootController()
        // The "RootController" tag is what showRootWithItems finds this controller by, so the tag
        // string must stay identical in both places.
        router.setRoot(
            RouterTransaction.with(rootController).tag("RootController")
        )
    }

    /**
     * With false as the push handler's removesFromViewOnPush argument, the view underneath stays
     * attached and shows beneath the fading-in flow.
     */
    fun openNotificationTemplate(notificationTemplate: NotificationTemplate2) {
        val newStack = NotificationFlowController(true, notificationTemplate)
        router.pushController(
            RouterTransaction
                .with(newStack)
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    fun openGeofenceGroups(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
        router.pushController(
            RouterTransaction.with(DashboardZonesFragment(items))
                .popChangeHandler(FadeChangeHandler(false))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    fun openUnitsSelection(
        group: UnitStatusGroup?,
        units: List<UnitModel>) {
        router.pushController(
            RouterTransaction.with(UnitsDashboardFragment(group, units))
                .popChangeHandler(FadeChangeHandler(false))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    fun openGeofenceUnits(geoFence: GeoFenceWithVisibleState, units: List<UnitModel>) {
        router.pushController(
            RouterTransaction.with(UnitsFragment(geoFence, units))
                .popChangeHandler(FadeChangeHandler(false))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /**
     * Guards against stacking a second login list: if the top of the backstack is already a
     * CommonLoginController, nothing happens; otherwise the whole stack is replaced by a LIST-mode
     * one.
     */
    fun openUnitList(clearBackstack: Boolean) {
        if (router.backstack.isNotEmpty()) {
            // Example: a backstack of RootController then CommonLoginController returns here,
            // while a backstack of RootController then UnitDetailsFragment is reset to just the
            // login list.
            if (router.backstack.last().controller is CommonLoginController) return
        }
        router.setRoot(
            RouterTransaction.with(CommonLoginController(AccountListMode.LIST))
        )
    }

    fun openStartScreen() {
        router.pushController(
            RouterTransaction
                .with(UserMessageController())
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /**
     * Hides the activity's soft keyboard before pushing, then hands clearBackstack to
     * ContentVisibilityController instead of acting on it here.
     */
    fun openMenu(clearBackstack: Boolean) {
        hideKeyboard(router.activity)
        router.pushController(
            RouterTransaction
                .with(ContentVisibilityController(clearBackstack))
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    fun openActiveLogin() {
        router.setRoot(
            RouterTransaction.with(CommonLoginController(AccountListMode.ACTIVE_LOGIN))
        )
    }

    fun openSettingsScreen() {
        router.pushController(
            RouterTransaction.with(WhatsNewFragment())
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false)))
    }

    /**
     * Ensures a root exists, then registers a change listener; each call adds one more listener,
     * and each of them runs on every later transition.
     */
    fun setChangeHandler() {
        // Only an empty router gets the plain SplashFragment root, so a root already set by
        // openStartup or openRootController is kept.
        if (!router.hasRootController()) {
            router.setRoot(
                RouterTransaction
                    .with(SplashFragment())
            )
        }

        router.addChangeListener(object : ControllerChangeHandler.ControllerChangeListener {
            override fun onChangeStarted(
                from: Controller?,
                to: Controller?,
                isPush: Boolean,
                container: ViewGroup,
                handler: ControllerChangeHandler
            ) {
                (from as? BaseView)?.setLoading(true)
                (to as? BaseView)?.setLoading(false)

                // When the leaving controller is not a BaseView, only the loading flags above
                // change and the arriving controller's active flag is left alone.
                if (from !is BaseView) return

                // These three targets, and StreamSelectDialog below, return before any setActive
                // call, so both controllers keep their active state while such a screen opens.
                if (to is MapSettingsController) return
                if (to is PelveToController) return
                if (to is StreamSelectDialog<*>) return
                // This does not end the checks: a VideoFilesFragment target also reaches the else
                // branch further down, so setActive(true) is called twice on from.
                if (to is VideoFilesFragment) from.setActive(true)
                // Only the move from RootController to UnitDetailsFragment depends on
                // panelExpanded; any other leaving BaseView gets setActive(true) regardless.
                if (to is UnitDetailsFragment) {
                    if (from is RootController) {
                        // Example: openUnitDetails(expanded = false) sets panelExpanded to false,
                        // the root receives setActive(false), and the next line restores true so
                        // that later transitions use the default again.
                        from.setActive(panelExpanded)
                        if (panelExpanded.not()) panelExpanded = true
                    } else {
                        from.setActive(true)
                    }
                } else {
                    from.setActive(true)
                }

                // Runs for pushes and pops alike, because isPush is never checked: whichever
                // BaseView arrives is set inactive, whether it was just pushed or is being
                // returned to.
                if (to is BaseView)
                    to.setActive(false)
            }

            override fun onChangeCompleted(
                from: Controller?,
                to: Controller?,
                isPush: Boolean,
                container: ViewGroup,
                handler: ControllerChangeHandler
            ) {
            }
        })
    }

    /**
     * Pushes the dialog NotificationFragment built from the name, text, driver and icon fields;
     * unitId is not handed to it.
     */
    fun pushNotification(
        unitId: Long,
        unitName: String,
        notificationName: String,
        text: String,
        driver: String?,
        iconUrl: String
    ) {
        router.pushController(
            RouterTransaction.with(
                NotificationFragment(
                    unitName,
                    notificationName,
                    text,
                    driver,
                    iconUrl
                )
            )
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /**
     * LocationNotificationFragment is the aliased app.notification.NotificationFragment, a
     * different class from the dialog one above; it also receives the unit id and coordinates.
     */
    fun pushLocationNotification(
        unitId: Long,
        unitName: String,
        latitude: Double,
        longitude: Double,
        notificationName: String,
        text: String,
        driver: String?,
        iconUrl: String
    ) {
        router.pushController(
            RouterTransaction.with(
                LocationNotificationFragment(
                    unitId,
                    unitName,
                    latitude,
                    longitude,
                    notificationName,
                    text,
                    driver,
                    iconUrl
                )
            )
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /**
     * Written by openUnitDetails and read, then put back to true, by the change listener when it
     * starts a transition into UnitDetailsFragment.
     */
    var panelExpanded = true
    fun openUnitDetails(
        unitModel: Long,
        unitName: String,
        expanded: Boolean = true,
        subUser: UnitModel?
    ) {
        // Has to be set before pushController, because the listener reads it in onChangeStarted
        // for this same push.
        panelExpanded = expanded
        hideKeyboard(router.activity)
        router.pushController(
            RouterTransaction.with(
                UnitDetailsFragment(
                    unitModel,
                    unitName,
                    subUser
                )
            )
                .popChangeHandler(FadeChangeHandler(false))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /** A unit's video screen: its live cameras, playback and recorded files (the video tab's unit click). */
    fun openUnitVideo(unitId: Long, unitName: String?, unit: UnitModel?) {
        hideKeyboard(router.activity)
        // The fully qualified app.pelveto.PelveToFragment is a third class with that simple name,
        // besides the imported selection fragment and the timeline one aliased as
        // VideoTimelineFragment.
        router.pushController(
            RouterTransaction.with(app.pelveto.PelveToFragment(unitId, unitName, unit))
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /**
     * expanded goes straight into UnitInfoFragment; unlike openUnitDetails, this method leaves
     * panelExpanded untouched.
     */
    fun openUnitInfo(
        unitModel: Long,
        unitName: String,
        expanded: Boolean,
        subUser: UnitModel?
    ) {
        hideKeyboard(router.activity)
        router.pushController(
            RouterTransaction.with(
                UnitInfoFragment(
                    unitModel,
                    unitName,
                    expanded
                )
            )
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    fun openUnitSettings(unitId: Long, settings: VideoSettingsPresentation) {
        hideKeyboard(router.activity)
        router.pushController(
            RouterTransaction.with(VideoSettingsFragment(unitId, settings))
                .popChangeHandler(FadeChangeHandler(false))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    fun openAnalytics(analytics: UnitCardEntryPoint) {
        hideKeyboard(router.activity)
        router.pushController(
            RouterTransaction.with(UnitCardConfigurationController(analytics))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * Only hides the soft keyboard; the backstack itself is left unchanged.
     */
    fun clearBackstack() {
        hideKeyboard(router.activity)
    }

    /**
     * VideoTimelineFragment is the aliased app.timeline.PelveToFragment; minute, line and
     * cameraName are passed through unchanged.
     */
    fun openVideoTimeline(
        videoTimelineDomain: VideoTimelineDomain,
        minute: Long,
        line: Int,
        cameraName: String
    ) {
        router.pushController(
            RouterTransaction.with(
                VideoTimelineFragment(
                    videoTimelineDomain,
                    minute,
                    line,
                    cameraName
                )
            )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * The TimelineFragment goes to the dialog together with the channel and settings;
     * StreamSelectDialog is one of the targets for which the listener leaves active states
     * unchanged.
     */
    fun openVideoPlayback(videoSettings: VideoSettingsPresentation, canal: Int, playbackController: TimelineFragment) {
        router.pushController(
            RouterTransaction.with(StreamSelectDialog(canal, videoSettings, playbackController))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * Pushes a DateTimeDialog seeded with dateAndTime and the optional seconds, holding a
     * reference to the calling TimelineFragment.
     */
    fun openPlaybackAt(dateAndTime: Calendar, seconds: Long?, playbackController: TimelineFragment) {
        router.pushController(
            RouterTransaction.with(DateTimeDialog(dateAndTime, seconds, playbackController))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * The nullable it and it2 values go to DateTimePickerDialog as they are, in the same order,
     * along with the calling TimelineFragment.
     */
    fun openPlaybackRange(
        dateAndTime: Calendar,
        isFromVisible: Boolean,
        it: Long?,
        it2: Long?,
        playbackController: TimelineFragment
    ) {
        router.pushController(
            RouterTransaction.with(
                DateTimePickerDialog(
                    dateAndTime,
                    isFromVisible,
                    it,
                    it2,
                    playbackController
                )
            )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    fun openUnitIds(unitsIds: LongArray) {
        router.pushController(
            RouterTransaction.with(UnitLinkDialogFragment(unitsIds))
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /**
     * Brings the tagged root back to the top and opens a tab panel on it with the given ids.
     */
    fun showRootWithItems(itemIds: List<Long>) {
        // Looked up before popping, and since the loop below never pops the root, this reference
        // stays valid.
        val controller = router.getControllerWithTag("RootController")
        // pop everything that lies above the root screen
        if (router.backstack.size > 1) {
            // The range is fixed when the loop starts, so a backstack of 4 gives three pops and
            // leaves only the bottom controller.
            for (i in 1 until router.backstack.size) router.popCurrentController()
        }
        // Throws if no controller carries the "RootController" tag, because the lookup then
        // returns null; on success controller is smart-cast for the call below.
        controller as RootController

        // The tab index is fixed at 2 and does not depend on any argument.
        val selectedItem = 2
        controller.showTabPanel(selectedItem, itemIds)
    }

    /**
     * Every id in the LongArray goes to one CommandFragment along with the single command name.
     */
    fun sendCommand(unitId: LongArray, commandName: String) {
        router.pushController(
            RouterTransaction.with(CommandFragment(unitId, commandName))
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    fun showMessage(
        name: String,
        stringExtra1: String?,
        booleanExtra: Boolean,
        longExtra: Long,
        longExtra1: Long,
        booleanExtra1: Boolean,
        empty: Boolean = false
    ) {
        // A null stringExtra1 becomes an empty string, the third constructor argument is always
        // null, and empty defaults to false.
        router.pushController(
            RouterTransaction.with(
                GeoFenceDescriptionFragment(
                    name,
                    stringExtra1 ?: "",
                    null,
                    booleanExtra,
                    longExtra,
                    longExtra1,
                    booleanExtra1,
                    empty
                )
            )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    fun openVideoList(
        unitModel: UnitModel,
        titleTime: String,
        videoFiles: List<VideoFilesModel>
    ) {
        // This PelveToFragment is the imported app.ui.selection class, not the video or timeline
        // classes with the same simple name.
        router.pushController(
            RouterTransaction.with(PelveToFragment(unitModel, titleTime, videoFiles))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    fun openVideoPlayer(
        file: VideoFilesModel,
        unit: UnitModel,
        isDirect: Boolean,
        quality: Int,
        isReplace: Boolean
    ) {
        router.pushController(
            RouterTransaction.with(VideoFilesFullScreenController(file, unit, isDirect, quality, isReplace))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    fun openUnitEditor(unit: UnitModel) {
        // The "UnitEditController" tag makes this controller findable through
        // getControllerWithTag.
        router.pushController(
            RouterTransaction.with(UnitEditController(unit))
                .tag("UnitEditController")
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    fun openStreaming(
        url: String?,
        unitId: Long,
        channel: Int,
        cameraName: String,
        flag: Boolean,
        stoppedListenerStreaming: CameraStreamFragment.StreamStateListener
    ) {
        // stoppedListenerStreaming is handed to CameraStreamFragment, and the nullable url is
        // passed on without a check.
        router.pushController(
            RouterTransaction.with(
                CameraStreamFragment(
                    url,
                    unitId,
                    channel,
                    cameraName,
                    flag,
                    stoppedListenerStreaming
                )
            )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    fun openVideoFile(filePath: String) {
        // Pushes a PdfViewerFragment for the given path.
        router.pushController(
            RouterTransaction.with(PdfViewerFragment(filePath))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    fun openUnitAddress(
        geoFenceCache: GeoFencesBaseController<*, *, *>?,
        it: GeoFencesGroupModel?,
        camera: MutableCameraPosition?,
        timeSlider: Boolean
    ) {
        // The constructor takes timeSlider before camera, the opposite of this method's parameter
        // order.
        router.pushController(
            RouterTransaction.with(
                GeoFenceGroupFragment(
                    geoFenceCache,
                    it,
                    timeSlider,
                    camera
                )
            )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * T must be both a Controller and a VisibilityListener, so the dialog gets a listener that is
     * itself a controller.
     */
    fun <T> openDialog(
        checkedItem: Int,
        totalVisible: Int,
        listener: T
    ) where T : Controller, T : GeoFenceVisibilityDialog.VisibilityListener {
        router.pushController(
            RouterTransaction.with(
                GeoFenceVisibilityDialog(
                    checkedItem,
                    totalVisible,
                    listener
                )
            )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    fun openReport(
        geoFenceCache: GeoFencesBaseController<*, *, *>?,
        it: GeoFenceWithVisibleState?,
        camera: MutableCameraPosition? = null,
        isShow: Boolean = false,
        timeSlider: Boolean = false,
        isHovered: Boolean = false
    ) {
        // Arguments are reordered for the constructor as isShow, timeSlider, camera, isHovered;
        // all four default to null or false.
        router.pushController(
            RouterTransaction.with(
                IsLocalVersionLowerThan2204UseCase(geoFenceCache, it, isShow, timeSlider, camera, isHovered)
            )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }
}
