package com.jalberix.bravaro.presentation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy
import app.appupdate.AppUpdatePresenter
import app.appupdate.IntentNavigator
import app.appupdate.ScreenRouter
import app.appupdate.VideoPlaybackPresenterContract
import app.di.AppComponent
import app.di2.ActivityModule
import app.di2.NavigationArgs
import app.format.isCharging
import app.home.HomeController
import app.pushes.ArePushNotificationsEnabledByUserUseCase
import app.ui.notice.showUpdateDialog
import app.velrator.VelraTorViewModel
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.material.snackbar.Snackbar
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.App

/**
 * The launcher activity and the host of every screen: the screens are Conductor controllers in
 * [router] (the app's screens) and [lceRouter] (what is laid over them), both handed to the
 * [ScreenRouter] the activity-level [appComponent] navigates with. A tap on a push notification
 * opens the notifications tab of the main screen. It hosts the view of the [AppUpdatePresenter] ([AppUpdateView]):
 * the user's screen auto-lock and night mode settings are applied and the new-version dialog is shown.
 */
class MainActivity : AppCompatActivity() {

    private val screenRouter = ScreenRouter()

    private lateinit var router: Router

    lateinit var lceRouter: Router
        private set

    /** The activity-level graph the screens take their presenters and injections from. */
    val appComponent: AppComponent by lazy {
        App.from(this).component.provideMainFactory()
            .withStorageModule(ActivityModule(this))
            .withNetworkModule(NavigationArgs(screenRouter, IntentNavigator(this)))
            .build()
    }

    /** Keeps the traces of the units for the map screens; kept across configuration changes. */
    val mainViewModel: VelraTorViewModel by ViewModelLazy(
        VelraTorViewModel::class,
        ViewModelStoreProvider(this),
        { BackstackViewModelFactory(this) },
        CreationExtrasProvider(null, this)
    )

    /** Posts analytics events by name for the screens (the app update presenter tracks them). */
    val eventTracker: ArePushNotificationsEnabledByUserUseCase by lazy {
        appComponent.provideAuthRepository()
    }

    /** Hands a screen's events to the screens that listen for them. */
    val stateHolder = ControllerEventDispatcher { listOf(router, lceRouter) }

    /** Map views kept by the map controllers between their views, by controller key. */
    val layoutViews: MutableMap<String, Set<View>> = HashMap()

    private var message: Snackbar? = null

    private val appUpdatePresenter: AppUpdatePresenter by lazy { appComponent.provideSubscriptionPresenter() }

    private var updateDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        router = Conductor.attachRouter(this, findViewById(R.id.controller_container), savedInstanceState)
            .setPopRootControllerMode(Router.PopRootControllerMode.NEVER)
        lceRouter = Conductor.attachRouter(this, findViewById(R.id.lce_container), savedInstanceState)

        screenRouter.initRouters(router, lceRouter)
        screenRouter.setChangeHandler()
        appUpdatePresenter.attachView(appUpdateView)
    }

    override fun onStart() {
        super.onStart()
        appUpdatePresenter.onStart()
        requestStoreVersion()
    }

    /**
     * Asks the store (Play's in-app update service) for the version it offers; a newer one is handed to the
     * presenter, which prompts unless the user skipped it. Where no store answers, nothing is shown.
     */
    private fun requestStoreVersion() {
        updateManagerFactory(this).appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                appUpdatePresenter.onVersionCodeReceived(info.availableVersionCode())
            }
        }
    }

    override fun onDestroy() {
        appUpdateView.closeDialog()
        appUpdatePresenter.detachView()
        appUpdatePresenter.destroy()
        super.onDestroy()
    }

    /** The new-version dialog and the settings the host applies (Activity's own showDialog(Int) is final). */
    private val appUpdateView = AppUpdateView()

    private inner class AppUpdateView : VideoPlaybackPresenterContract {

        override fun showDialog(versionCode: Int) {
            closeDialog()
            updateDialog = showUpdateDialog(
                this@MainActivity,
                getString(R.string.update_available_message),
                getString(R.string.update_available),
                onUpdate = {
                    appUpdatePresenter.onUpdateClick()
                    appUpdatePresenter.onOpenUpdateScreen()
                },
                onSkipThisVersion = { appUpdatePresenter.onSkipVersion(versionCode) }
            ).also { it.show() }
        }

        override fun closeDialog() {
            updateDialog?.dismiss()
            updateDialog = null
        }

        override fun dismiss() {
            closeDialog()
        }

        /** The app's page in the store, or on the store's web site where no store app is installed. */
        override fun openUpdateScreen() {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        }

        /**
         * The settings' auto-lock mode (0 off while charging, 1 off, 2 on: [settings.AutoLockMode]) keeps the screen on
         * or not; the night mode ([settings.ThemeMode]: 0 as the system, 1 light, 2 dark; -1 unchanged) is applied.
         */
        override fun applySettings(blockScreenMode: Int, darkMode: Int) {
            val keepScreenOn = when (blockScreenMode) {
                0 -> isCharging(this@MainActivity)
                1 -> true
                else -> false
            }
            if (keepScreenOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            if (darkMode != -1) {
                AppCompatDelegate.setDefaultNightMode(
                    when (darkMode) {
                        1 -> AppCompatDelegate.MODE_NIGHT_NO
                        2 -> AppCompatDelegate.MODE_NIGHT_YES
                        else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    }
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)

        val notificationName = intent.getStringExtra(EXTRA_NOTIFICATION_NAME) ?: return
        (router.getControllerWithTag(ROOT_CONTROLLER_TAG) as? HomeController)?.openNotificationTab(notificationName)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!lceRouter.handleBack() && !router.handleBack()) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    fun pushController(controller: Controller) {
        hideKeyboard()
        router.pushController(
            RouterTransaction.with(controller)
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /** Shows [screen] on top of the current one, or in place of all of them when it is not to be kept in the back stack. */
    fun showScreen(screen: Controller, addToBackStack: Boolean) {
        if (addToBackStack) {
            pushController(screen)
        } else {
            hideKeyboard()
            router.setRoot(RouterTransaction.with(screen))
        }
    }

    fun showCriticalMessage(text: String, onDismissed: () -> Unit) {
        showMessage(text, R.color.background_critical, onDismissed)
    }

    fun showSuccessMessage(text: String, onDismissed: () -> Unit) {
        showMessage(text, R.color.background_success, onDismissed)
    }

    fun showError(text: String) {
        showMessage(text, R.color.background_critical, null)
    }

    fun dismissMessage() {
        message?.dismiss()
        message = null
    }

    fun showSuccessToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    fun hideKeyboard() {
        val view = currentFocus ?: findViewById(R.id.layout) ?: return
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun showMessage(text: String, @ColorRes colorRes: Int, onDismissed: (() -> Unit)?) {
        val snackbar = Snackbar.make(findViewById<ViewGroup>(R.id.layout), text, Snackbar.LENGTH_LONG)
        // Messages stand at the top of the screen, as the screens' own snackbars do
        (snackbar.view.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.gravity = Gravity.TOP
            snackbar.view.layoutParams = it
        }
        snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE)
        snackbar.setBackgroundTint(ContextCompat.getColor(this, colorRes))
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                if (message === transientBottomBar) message = null
                onDismissed?.invoke()
            }
        })
        message = snackbar
        snackbar.show()
    }

    companion object {
        /** Set by the push notification builder: the notification whose tap opened the app. */
        const val EXTRA_NOTIFICATION_NAME = "notification_name"

        private const val ROOT_CONTROLLER_TAG = "RootController"

        /** Makes the store's in-app update service: Play's; a test hands in the library's fake. */
        var updateManagerFactory: (Context) -> AppUpdateManager = AppUpdateManagerFactory::create
    }
}
