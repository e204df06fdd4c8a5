package app.appupdate

import app.accountlist.AccountListMode
import android.view.ViewGroup
import app.camera.ui.CameraStreamFragment
import app.camera.ui.PelveToController
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import app.command.CommandFragment
import commonlogin.CommonLoginController
import conductor.Controller
import conductor.ControllerChangeHandler
import conductor.Router
import conductor.RouterTransaction
import app.dashboard.DashboardZonesFragment
import app.geofence3.GeoFenceDescriptionFragment
import app.geofence3.GeoFenceVisibilityDialog
import geofence.IsLocalVersionLowerThan2204UseCase
import app.geofences.GeoFenceGroupFragment
import app.geofences.GeoFencesGroupModel
import geofences.GeoFencesBaseController
import app.units2.UnitsFragment
import i4.b_2
import java.util.Calendar
import locationnotification.LocationNotificationFragment
import app.account.login.SingleLoginController
import app.map.model.MutableCameraPosition
import app.mapsettings.MapSettingsController
import app.messages.UserMessageController
import app.model.GeoFenceWithVisibleState
import app.model.UnitModel
import app.model.VideoFilesModel
import app.monitoring.UnitLinkDialogFragment
import notification.NotificationFragment
import notifications.navigation.NotificationFlowController
import app.bindings.PdfViewerFragment
import root.RootController
import app.accounts.SplashFragment
import app.geofence.view.NotificationTemplate2
import app.timeline.DateTimeDialog
import app.timeline.DateTimePickerDialog
import app.timeline.StreamSelectDialog
import app.timeline.TimelineFragment
import timeline.VideoTimelineFragment
import app.ui.unitcard.UnitCardConfigurationController
import app.ui.unitcard.UnitCardEntryPoint
import app.unitedit.UnitEditController
import unitinfo.UnitInfoFragment
import ui.unitmenu.UnitsDashboardFragment
import app.units.UnitDetailsFragment
import app.unitstatus.UnitStatusGroup
import utils.hideKeyboard
import video.PelveToFragment
import app.ui.selection.VideoFilesFullScreenController
import app.videofiles.VideoFilesFragment
import app.videosettings.VideoSettingsFragment
import app.videosettings.VideoSettingsPresentation
import app.visibility.ContentVisibilityController
import app.whatsnew.WhatsNewFragment

class ScreenRouter {

    private lateinit var router: Router
    private lateinit var lceRouter: Router

    fun openStartup(isNotSinglePush: Boolean) {
        router.c0(RouterTransaction.with(SingleLoginController()))
    }

    fun openAuthorization(authHash: String) {
        router.c0(
            RouterTransaction.with(
                SplashFragment(authHash)
            )
        )
    }

    fun initRouters(router: Router, lceRouter: Router) {
        this.router = router
        this.lceRouter = lceRouter
    }

    fun openLoginOrList(byPassSinglePush: Boolean) {
        router.T(
            RouterTransaction.with(
                CommonLoginController(
                    if (byPassSinglePush) AccountListMode.ACTIVE_LOGIN else AccountListMode.LIST
                )
            )
        )
    }

    fun openRootController(clearBackstack: Boolean = false) {
        val rootController = RootController()
        router.c0(
            RouterTransaction.with(rootController).tag("RootController")
        )
    }

    fun openNotificationTemplate(notificationTemplate: NotificationTemplate2) {
        val newStack = NotificationFlowController(true, notificationTemplate)
        router.T(
            RouterTransaction
                .with(newStack)
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openGeofenceGroups(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
        router.T(
            RouterTransaction.with(DashboardZonesFragment(items))
                .f(b_2(false))
                .h(b_2(false))
        )
    }

    fun openUnitsSelection(
        group: UnitStatusGroup?,
        units: List<UnitModel>) {
        router.T(
            RouterTransaction.with(UnitsDashboardFragment(group, units))
                .f(b_2(false))
                .h(b_2(false))
        )
    }

    fun openGeofenceUnits(geoFence: GeoFenceWithVisibleState, units: List<UnitModel>) {
        router.T(
            RouterTransaction.with(UnitsFragment(geoFence, units))
                .f(b_2(false))
                .h(b_2(false))
        )
    }

    fun openUnitList(clearBackstack: Boolean) {
        if (router.backstack.isNotEmpty()) {
            if (router.backstack.last().a() is CommonLoginController) return
        }
        router.c0(
            RouterTransaction.with(CommonLoginController(AccountListMode.LIST))
        )
    }

    fun openStartScreen() {
        router.T(
            RouterTransaction
                .with(UserMessageController())
                .f(b_2(true))
                .h(b_2(false))
        )
    }

    fun openMenu(clearBackstack: Boolean) {
        hideKeyboard(router.h())
        router.T(
            RouterTransaction
                .with(ContentVisibilityController(clearBackstack))
                .f(b_2(true))
                .h(b_2(false))
        )
    }

    fun openActiveLogin() {
        router.c0(
            RouterTransaction.with(CommonLoginController(AccountListMode.ACTIVE_LOGIN))
        )
    }

    fun openSettingsScreen() {
        router.T(
            RouterTransaction.with(WhatsNewFragment())
                .f(b_2(true))
                .h(b_2(false)))
    }

    fun setChangeHandler() {
        if (!router.u()) {
            router.c0(
                RouterTransaction
                    .with(SplashFragment())
            )
        }

        router.b(object : ControllerChangeHandler.ControllerChangeListener {
            override fun a(
                from: Controller?,
                to: Controller?,
                isPush: Boolean,
                container: ViewGroup,
                handler: ControllerChangeHandler
            ) {
                (from as? BaseView)?.setLoading(true)
                (to as? BaseView)?.setLoading(false)

                if (from !is BaseView) return

                if (to is MapSettingsController) return
                if (to is PelveToController) return
                if (to is StreamSelectDialog<*>) return
                if (to is VideoFilesFragment) from.setActive(true)
                if (to is UnitDetailsFragment) {
                    if (from is RootController) {
                        from.setActive(panelExpanded)
                        if (panelExpanded.not()) panelExpanded = true
                    } else {
                        from.setActive(true)
                    }
                } else {
                    from.setActive(true)
                }

                if (to is BaseView)
                    to.setActive(false)
            }

            override fun b(
                from: Controller?,
                to: Controller?,
                isPush: Boolean,
                container: ViewGroup,
                handler: ControllerChangeHandler
            ) {
            }
        })
    }

    fun pushNotification(
        unitId: Long,
        unitName: String,
        notificationName: String,
        text: String,
        driver: String?,
        iconUrl: String
    ) {
        router.T(
            RouterTransaction.with(
                NotificationFragment(
                    unitName,
                    notificationName,
                    text,
                    driver,
                    iconUrl
                )
            )
                .f(b_2(true))
                .h(b_2(false))
        )
    }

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
        router.T(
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
                .f(b_2(true))
                .h(b_2(false))
        )
    }

    var panelExpanded = true
    fun openUnitDetails(
        unitModel: Long,
        unitName: String,
        expanded: Boolean = true,
        subUser: UnitModel?
    ) {
        panelExpanded = expanded
        hideKeyboard(router.h())
        router.T(
            RouterTransaction.with(
                UnitDetailsFragment(
                    unitModel,
                    unitName,
                    subUser
                )
            )
                .f(b_2(false))
                .h(b_2(false))
        )
    }

    fun openUnitInfo(
        unitModel: Long,
        unitName: String,
        expanded: Boolean,
        subUser: UnitModel?
    ) {
        hideKeyboard(router.h())
        router.T(
            RouterTransaction.with(
                UnitInfoFragment(
                    unitModel,
                    unitName,
                    subUser
                )
            )
                .f(b_2(true))
                .h(b_2(false))
        )
    }

    fun openUnitSettings(unitId: Long, settings: VideoSettingsPresentation) {
        hideKeyboard(router.h())
        router.T(
            RouterTransaction.with(VideoSettingsFragment(unitId, settings))
                .f(b_2(false))
                .h(b_2(false))
        )
    }

    fun openAnalytics(analytics: UnitCardEntryPoint) {
        hideKeyboard(router.h())
        router.T(
            RouterTransaction.with(UnitCardConfigurationController(analytics))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun clearBackstack() {
        hideKeyboard(router.h())
    }

    fun openVideoTimeline(
        videoTimelineDomain: VideoTimelineDomain,
        minute: Long,
        line: Int,
        cameraName: String
    ) {
        router.T(
            RouterTransaction.with(
                VideoTimelineFragment(
                    videoTimelineDomain,
                    minute,
                    line,
                    cameraName
                )
            )
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openVideoPlayback(videoSettings: VideoSettingsPresentation, canal: Int, playbackController: TimelineFragment) {
        router.T(
            RouterTransaction.with(StreamSelectDialog(canal, videoSettings, playbackController))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openPlaybackAt(dateAndTime: Calendar, seconds: Long?, playbackController: TimelineFragment) {
        router.T(
            RouterTransaction.with(DateTimeDialog(dateAndTime, seconds, playbackController))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openPlaybackRange(
        dateAndTime: Calendar,
        isFromVisible: Boolean,
        it: Long?,
        it2: Long?,
        playbackController: TimelineFragment
    ) {
        router.T(
            RouterTransaction.with(
                DateTimePickerDialog(
                    dateAndTime,
                    isFromVisible,
                    it,
                    it2,
                    playbackController
                )
            )
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openUnitIds(unitsIds: LongArray) {
        router.T(
            RouterTransaction.with(UnitLinkDialogFragment(unitsIds))
                .f(b_2(true))
                .h(b_2(false))
        )
    }

    fun showRootWithItems(itemIds: List<Long>) {
        val controller = router.m("RootController")
        // pop everything that lies above the root screen
        if (router.backstack.size > 1) {
            for (i in 1 until router.backstack.size) router.N()
        }
        controller as RootController

        val selectedItem = 2
        controller.showTabPanel(selectedItem, itemIds)
    }

    fun sendCommand(unitId: LongArray, commandName: String) {
        router.T(
            RouterTransaction.with(CommandFragment(unitId, commandName))
                .f(b_2(true))
                .h(b_2(false))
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
        router.T(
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
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openVideoList(
        unitModel: UnitModel,
        titleTime: String,
        videoFiles: List<VideoFilesModel>
    ) {
        router.T(
            RouterTransaction.with(PelveToFragment(unitModel, titleTime, videoFiles))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openVideoPlayer(
        file: VideoFilesModel,
        unit: UnitModel,
        isDirect: Boolean,
        quality: Int,
        isReplace: Boolean
    ) {
        router.T(
            RouterTransaction.with(VideoFilesFullScreenController(file, unit, isDirect, quality, isReplace))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openUnitEditor(unit: UnitModel) {
        router.T(
            RouterTransaction.with(UnitEditController(unit))
                .tag("UnitEditController")
                .h(b_2(false))
                .f(b_2(true))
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
        router.T(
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
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openVideoFile(filePath: String) {
        router.T(
            RouterTransaction.with(PdfViewerFragment(filePath))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openUnitAddress(
        geoFenceCache: GeoFencesBaseController<*, *, *>?,
        it: GeoFencesGroupModel?,
        camera: MutableCameraPosition?,
        timeSlider: Boolean
    ) {
        router.T(
            RouterTransaction.with(
                GeoFenceGroupFragment(
                    geoFenceCache,
                    it,
                    timeSlider,
                    camera
                )
            )
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun <T> openDialog(
        checkedItem: Int,
        totalVisible: Int,
        listener: T
    ) where T : Controller, T : GeoFenceVisibilityDialog.VisibilityListener {
        router.T(
            RouterTransaction.with(
                GeoFenceVisibilityDialog(
                    checkedItem,
                    totalVisible,
                    listener
                )
            )
                .h(b_2(false))
                .f(b_2(true))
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
        router.T(
            RouterTransaction.with(
                IsLocalVersionLowerThan2204UseCase(geoFenceCache, it, isShow, timeSlider, camera, isHovered)
            )
                .h(b_2(false))
                .f(b_2(true))
        )
    }
}
