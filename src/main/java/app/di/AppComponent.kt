package app.di

import app.accountlist.AccountListViewModel
import app.account.login.SingleLoginController
import app.accounts.SplashFragment
import app.appupdate.AppUpdatePresenter
import app.appupdate.ScreenRouter
import app.bindings.ReportPresenter
import app.bindings.ReportPresenter2
import app.bindings.TemplatesView
import app.bindings.UnitBindingsPresenter
import app.camera.ui.VideoMapPresenter
import app.command.CommandPresenter
import app.command.CommandsPresenterImpl
import app.dashboard.DashboardZonesPresenterImpl
import app.di2.ActivityModule
import app.di2.NavigationArgs
import app.geofence3.GeoFenceDetailsPresenter
import app.geofence3.GeoFencePresenter
import app.geofence2.GeoFenceNotificationViewModel
import app.geofences.GeoFencesGroupPresenterImpl
import app.geofences.GeoFencesPresenter
import app.home.RootPresenter
import app.map.MapPresenter
import app.mapsettings.MapSettingsController
import app.mapsettings.MapSettingsViewModelImpl
import app.messages.UserMessagesViewModel
import app.monitoring.MonitoringTabPresenter
import app.monitoring.UnitLinkPresenter
import app.navigation.NavigationAppsBottomSheet
import app.notification.NotificationPresenter
import app.notification.paraminmessage.ParamInMessageNotificationViewModel
import app.notifications.NotificationsPresenter
import notifications.NotificationsPresenter as NotificationsPresenter2
import app.parameters.ParametersViewModel
import app.pushes.ArePushNotificationsEnabledByUserUseCase
import app.api.SessionStore
import app.settings.infosection.InfoSectionController
import app.settings.infosection.InfoSectionsViewModel
import app.settings.navigationbar.NavigationBarSettingsViewModel
import app.ui.selection.StreamsSettingsPresenterImpl
import app.ui.selection.VideoFilesPresenter as VideoArchivePresenter
import app.ui.unitcard.UnitCardConfigurationController
import app.unitcard2.UnitCardViewModel
import app.unitedit.UnitEditController
import app.unitinfo.UnitInfoPresenter
import app.velrator.VelraTorViewModel
import app.pelveto.PelveToPresenterImpl
import app.units.MonitoringPresenter
import app.units.UnitMenuPresenter
import app.monitoring2.UnitsMapPresenter
import app.timeline.PelveToFragment
import app.timeline.VideoPlaybackPresenter
import app.timeline.VideoTimelinePresenter
import unitcard.UnitCardConfigurationViewModel
import app.videofiles.VideoFilesPresenterImpl
import app.visibility.ContentVisibilityController
import app.whatsnew.WhatsNewPresenter
import com.jalberix.bravaro.presentation.support.views.AddressTextView
import groups.GroupsPresenter2
import calendar.UnitHistoryPresenter
import unitselection.UnitGroupsViewModel
import unitselection.UnitsViewModel
import geofence.selection.GeoFenceSelectionViewModel
import alarm.notification.AlarmNotificationViewModel
import commonlogin.CommonLoginController
import welmerix.WelmeRixPresenterImpl
import passwordchange.PasswordChangeViewModel
import dashboard.DashboardPresenter2

interface AppComponent {

    fun dashboardPresenter(): DashboardPresenter2

    fun provideDeviceRepository(): AccountListViewModel

    fun logoutViewModel(): AccountListViewModel

    val monitoringPresenter: MonitoringPresenter

    fun dashboardZonesPresenter(): DashboardZonesPresenterImpl

    fun provideMapStyleRepository(): MapPresenter

    fun mapSettingsViewModel(): MapSettingsViewModelImpl

    fun provideAuthRepository(): ArePushNotificationsEnabledByUserUseCase

    fun commandsPresenter(): CommandsPresenterImpl

    fun userMessagesViewModel(): UserMessagesViewModel

    fun sectionsPresenter(): UnitInfoPresenter

    fun provideHomeRepository(): GeoFencesPresenter

    fun provideRoleRepository(): ParamInMessageNotificationViewModel

    fun unitPresenter(): UnitMenuPresenter

    fun provideConfigPresenter(): AlarmNotificationViewModel

    fun provideSpeedNotificationViewModel(): speedlimit.SpeedNotificationViewModel

    fun provideThemePresenter(): SessionStore

    fun timelinePresenter(): VideoTimelinePresenter

    fun rootPresenter(): RootPresenter

    fun provideLoginPresenter(): GroupsPresenter2

    fun unitsDashboardPresenter(): ui.unitmenu.UnitMenuPresenter

    fun unitInfoTabSettingsViewModel(): InfoSectionsViewModel

    fun provideRoutePresenter(): UnitsViewModel

    fun videoStreamPresenter(): app.camera.ui.VideoStreamPresenter
    fun videoMapPresenter(): VideoMapPresenter
    val presenter: app.videosettings.VideoSettingsUpdatePresenter

    fun provideSubscriptionPresenter(): AppUpdatePresenter

    fun getTemplatesPresenter(): TemplatesView

    fun geoFencesGroupNavigator(): GeoFencesGroupPresenterImpl

    val velraTorViewModel: VelraTorViewModel

    fun provideDashboardPresenter(): VideoArchivePresenter
    fun videoArchivePresenter(): app.ui.selection.VideoArchivePresenterImpl

    fun unitEventsPresenter(): UnitHistoryPresenter

    fun provideCredentialsPresenter(): GeoFenceDetailsPresenter

    fun pelveToPresenter(): PelveToPresenterImpl

    fun provideLocationPresenter(): GeoFenceNotificationViewModel

    fun videoPlaybackPresenter(): VideoPlaybackPresenter

    fun provideAddressPresenter(): geofences.GeoFencesPresenter

    fun provideSupportPresenter(): geofence2.GeoFencesPresenter

    fun provideParkingPresenter(): GeoFenceSelectionViewModel

    fun welmeRixPresenter(): WelmeRixPresenterImpl

    fun videoFilesPresenter(): VideoFilesPresenterImpl

    fun provideNavPresenter(): MonitoringTabPresenter

    fun navigator(): ScreenRouter

    fun notificationsPresenter(): NotificationsPresenter2

    fun getNotificationsPresenter(): app.notifications.NotificationsPresenterImpl

    fun streamsSettingsPresenter(): StreamsSettingsPresenterImpl

    fun provideDriverPresenter(): app.geofence.view.NotificationsPresenter

    fun unitCardViewModel(): UnitCardViewModel

    fun getDescriptionPresenter(): GeoFencePresenter

    fun injectShareView(view: SplashFragment)

    fun settingsViewModel(): app.settings.SettingsViewModel

    fun notificationPresenter(): app.notification.dialog.NotificationPresenter

    fun provideCameraPresenter(): UnitCardConfigurationViewModel

    fun bindingsView(): UnitBindingsPresenter

    fun provideUnitCardPresenter(): ReportPresenter

    fun provideAlarmPresenter(): NotificationPresenter

    fun navigationBarSettingsViewModel(): NavigationBarSettingsViewModel

    fun commandPresenter(): CommandPresenter

    fun provideMessagesPresenter(): ParametersViewModel

    fun inject(view: PelveToFragment)

    fun provideVehiclePresenter(): UnitGroupsViewModel

    fun reportPresenter(): ReportPresenter2

    fun injectDialogView(view: SingleLoginController)

    fun injectMenuView(view: InfoSectionController)

    fun unitsPresenter(): app.units2.UnitMenuPresenter

    fun provideUnitsMapPresenter(): UnitsMapPresenter

    fun provideAnalyticsPresenter(): WhatsNewPresenter

    fun inject(view: NavigationAppsBottomSheet)

    fun injectPickerView(view: UnitEditController)

    fun inject(view: MapSettingsController)

    fun injectAlertView(view: UnitCardConfigurationController)

    fun inject(view: AddressTextView)

    fun passwordChangeViewModel(): PasswordChangeViewModel

    fun injectSearchView(view: CommonLoginController)

    fun injectStatusView(view: ContentVisibilityController)

    fun unitLinkPresenter(): UnitLinkPresenter

    interface Builder {

        fun withStorageModule(module: ActivityModule): Builder
        fun withNetworkModule(args: NavigationArgs): Builder

        fun build(): AppComponent
    }
}
