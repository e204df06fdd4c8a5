package app.di

import app.accountlist.AccountListViewModel
import app.account.login.SingleLoginController
import app.accounts.SplashFragment
import app.appupdate.AppUpdatePresenter
import app.appupdate.ScreenRouter
import app.bindings.ReportPresenter
import app.bindings.ReportPresenter2
import app.bindings.TemplatesPresenter
import app.bindings.UnitBindingsPresenter
import app.camera.ui.CameraState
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
import app.navigation.NavigationAppsBottomSheet
import app.navigation.NavigationController
import app.notification.NotificationPresenter
import app.notification.paraminmessage.ParamInMessageNotificationViewModel
import app.notifications.NotificationsPresenter
import app.notifications.NotificationsPresenter2
import app.parameters.ParametersViewModel
import app.profile.ProfileSettingsViewModel
import app.pushes.ArePushNotificationsEnabledByUserUseCase
import app.api.SessionStore
import app.settings.infosection.InfoSectionController
import app.settings.infosection.InfoSectionsViewModel
import app.settings.navigationbar.NavigationBarSettingsViewModel
import app.ui.selection.StreamsSettingsPresenterImpl
import app.ui.selection.VideoArchivePresenter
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

    fun provideRouteRepository(): DashboardPresenter2

    fun provideDeviceRepository(): AccountListViewModel

    fun provideEventPresenter(): MonitoringPresenter

    fun provideSensorRepository(): DashboardZonesPresenterImpl

    fun provideMapStyleRepository(): MapPresenter

    fun provideTimeRepository(): MapSettingsViewModelImpl

    fun provideAuthRepository(): ArePushNotificationsEnabledByUserUseCase

    fun provideReportRepository(): CommandsPresenterImpl

    fun provideNetworkRepository(): UserMessagesViewModel

    fun provideStorageRepository(): UnitInfoPresenter

    fun provideHomeRepository(): GeoFencesPresenter

    fun provideRoleRepository(): ParamInMessageNotificationViewModel

    fun provideCameraRepository(): CameraState

    fun provideTaxonomyRepository(): UnitMenuPresenter

    fun provideConfigPresenter(): AlarmNotificationViewModel

    fun provideThemePresenter(): SessionStore

    fun provideStartupPresenter(): VideoTimelinePresenter

    fun provideGeoPresenter(): RootPresenter

    fun provideLoginPresenter(): GroupsPresenter2

    fun provideUnitsPresenter(): ui.unitmenu.UnitMenuPresenter

    fun provideCommandPresenter(): InfoSectionsViewModel

    fun provideRoutePresenter(): UnitsViewModel

    fun provideSearchPresenter(): VideoMapPresenter

    fun provideFilterPresenter(): NavigationController

    fun provideSubscriptionPresenter(): AppUpdatePresenter

    fun provideCurrencyPresenter(): TemplatesPresenter

    fun provideHistoryPresenter(): GeoFencesGroupPresenterImpl

    fun provideLicensePresenter(): VelraTorViewModel

    fun provideDashboardPresenter(): VideoArchivePresenter

    fun provideMenuPresenter(): UnitHistoryPresenter

    fun provideCredentialsPresenter(): GeoFenceDetailsPresenter

    fun provideTrackingPresenter(): PelveToPresenterImpl

    fun provideLocationPresenter(): GeoFenceNotificationViewModel

    fun provideGroupsPresenter(): VideoPlaybackPresenter

    fun provideAddressPresenter(): geofences.GeoFencesPresenter

    fun provideSupportPresenter(): geofence2.GeoFencesPresenter

    fun provideParkingPresenter(): GeoFenceSelectionViewModel

    fun provideLogPresenter(): WelmeRixPresenterImpl

    fun provideTimezonePresenter(): VideoFilesPresenterImpl

    fun provideNavPresenter(): MonitoringTabPresenter

    fun provideFuelPresenter(): ScreenRouter

    fun provideTripPresenter(): NotificationsPresenter2

    fun provideHelpPresenter(): NotificationsPresenter

    fun provideTargetPresenter(): StreamsSettingsPresenterImpl

    fun provideDriverPresenter(): app.geofence.view.NotificationsPresenter

    fun provideSettingsPresenter(): UnitCardViewModel

    fun provideReportPresenter(): GeoFencePresenter

    fun injectShareView(view: SplashFragment)

    fun provideSettingsPresenter2(): app.settings.SettingsViewModel

    fun provideSensorsPresenter(): app.notification.dialog.NotificationPresenter

    fun provideCameraPresenter(): UnitCardConfigurationViewModel

    fun provideChatPresenter(): UnitBindingsPresenter

    fun provideUnitCardPresenter(): ReportPresenter

    fun provideAlarmPresenter(): NotificationPresenter

    fun provideVideoPresenter(): NavigationBarSettingsViewModel

    fun provideProfilePresenter(): CommandPresenter

    fun provideMessagesPresenter(): ParametersViewModel

    fun provideProfileSettingsPresenter(): ProfileSettingsViewModel

    fun injectMainView(view: PelveToFragment)

    fun provideVehiclePresenter(): UnitGroupsViewModel

    fun provideRemindersPresenter(): ReportPresenter2

    fun injectDialogView(view: SingleLoginController)

    fun injectMenuView(view: InfoSectionController)

    fun provideDeepLinkPresenter(): app.units2.UnitMenuPresenter

    fun provideUnitsMapPresenter(): UnitsMapPresenter

    fun provideAnalyticsPresenter(): WhatsNewPresenter

    fun injectPlaybackView(view: NavigationAppsBottomSheet)

    fun injectPickerView(view: UnitEditController)

    fun injectChartView(view: MapSettingsController)

    fun injectAlertView(view: UnitCardConfigurationController)

    fun injectAddressView(view: AddressTextView)

    fun provideAppSettingsStore(): PasswordChangeViewModel

    fun injectSearchView(view: CommonLoginController)

    fun injectStatusView(view: ContentVisibilityController)

    interface Builder {

        fun withStorageModule(module: ActivityModule): Builder
        fun withNetworkModule(args: NavigationArgs): Builder

        fun build(): AppComponent
    }
}
