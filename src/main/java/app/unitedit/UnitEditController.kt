/*
 * Edits one unit inside a Conductor controller that hosts a Compose navigation graph with a "main"
 * edit screen and an "icon" picker screen, and both screens share one view model and its uiState.
 * When the view is created, injectPickerView runs first, then the promo balloon is built, then the
 * unit is bound, and only then is content set. The lateinit fields are read only after that call.
 * The balloon appears at most once per showIconPromo call, the first time the icon screen composes
 * and the availability check says so. Back presses pop the inner graph before leaving the
 * controller.
 */
package app.unitedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.interactor.CheckPromoAvailability
import app.interactor.ClearSessionUseCase
import app.model.UnitModel
import app.resources2.ErrorLogger
import app.theme.AppThemeAccessor
import app.theme.BravaroTheme
import app.units.icons.UnitIconScreen
import address2.PromoView
import com.jalberix.bravaro.presentation.MainActivity
import com.gpstrackingstore.trackhawkgps.R
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.showAlignBottom
import com.bluelinelabs.conductor.Controller
import com.skydoves.balloon.overlay.BalloonOverlayEmpty
import app.format.dpToPx
import app.format.hideKeyboard

/**
 * The unit is also written into args so that the Bundle constructor can rebuild this controller
 * from them.
 */
class UnitEditController(private val unit: UnitModel) : Controller() {
    lateinit var viewModel: UnitEditViewModel

    lateinit var isNeedToShowIconPromo: CheckPromoAvailability
    lateinit var setDoNotShowIconTooltip: ClearSessionUseCase

    /**
     * Stays null until showIconPromo builds it, and it is rebuilt on each onCreateView.
     */
    var balloon: Balloon? = null
        private set
    /**
     * Reset to true in showIconPromo and cleared after the first successful availability result,
     * so recompositions of the icon screen stop re-querying.
     */
    var shouldShowPromo: Boolean = true

    /**
     * The JvmName keeps this getter from clashing with Controller.getActivity(). The first access
     * throws if the controller is detached, and later accesses reuse the cached activity.
     */
    @get:JvmName("getAttachedActivity")
    private val activity by lazy {
        getActivity() ?: throw IllegalStateException("Controller is not attached to activity")
    }

    /**
     * Hosting this controller in any activity other than MainActivity makes this cast fail.
     */
    val mainViewModel by lazy { (activity as MainActivity).appComponent }

    /**
     * Restoration path, which throws when PARAM_UNIT is missing from the bundle.
     */
    constructor(args: Bundle) : this(
        args.getParcelable<UnitModel>(PARAM_UNIT)
            ?: throw IllegalStateException("Argument is not initialized")
    )

    /**
     * Runs for both constructors, so args always carry the unit.
     */
    init {
        args.apply {
            putParcelable(PARAM_UNIT, unit)
        }
    }

    /**
     * Assigned only during composition, so calling handleBack before the first composition throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navHostController: NavHostController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Must come first, because the lines below read viewModel and the promo use cases.
        mainViewModel.injectPickerView(this)
        showIconPromo()
        val view = ComposeView(activity).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Binds the unit before setContent, so the first collected uiState already reflects
            // it.
            viewModel.bindUnit(unit)
            setContent {
                BravaroTheme {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(AppThemeAccessor.colors.background)
                    ) {
                        // rememberNavController returns the same controller across recompositions,
                        // so reassigning the field here is harmless.
                        navHostController = rememberNavController()
                        NavHost(
                            navController = navHostController,
                            startDestination = "main"
                        ) {
                            // Main screen destination
                            composable("main") {
                                val uiState by viewModel.uiState.collectAsState()
                                UnitEditScreen(
                                    uiState = uiState,
                                    handleUiEvent = viewModel::handleUiEvent,
                                    navigateBack = { savedState ->
                                        val mainActivity = getActivity() as MainActivity
                                        if (savedState == SaveStatus.SAVED_SUCCESSFULLY) {
                                            // Only SAVED_SUCCESSFULLY and ERROR show a message;
                                            // any other status just closes the screen.
                                            val text =
                                                resources?.getString(R.string.successfully_updated) ?: ""
                                            mainActivity.showSuccessToast(text)
                                        }
                                        if (savedState == SaveStatus.ERROR) {
                                            val text =
                                                resources?.getString(R.string.description_update_error)
                                                    .orEmpty()
                                            mainActivity.showError(text)
                                        }
                                        mainActivity.hideKeyboard()
                                        router.popCurrentController()
                                    },
                                    unit = unit,
                                    onSelectIconClick = { navHostController.navigate("icon") })
                            }

                            // Icon list screen destination
                            composable("icon") {
                                // The icon screen collects the same uiState as the main screen, so
                                // a chosen icon is already there when the user pops back.
                                val uiState by viewModel.uiState.collectAsState()
                                UnitIconScreen(
                                    viewState = uiState,
                                    eventHandler = viewModel::handleUiEvent,
                                    onBackPressed = { navHostController.popBackStack() })
                                // Called from the composable body, so it runs again on every
                                // recomposition until shouldShowPromo turns false.
                                showPromoIfNeeded()
                            }
                        }
                    }
                }
            }
        }
        return view
    }

    /**
     * Returns true only while "icon" is current, which pops back to "main"; returning false lets
     * the router pop this controller.
     */
    override fun handleBack(): Boolean {
        if (navHostController.currentDestination?.route == "icon") {
            navHostController.navigateUp()
            return true
        }
        return false
    }

    /**
     * Returns early without an activity, leaving any previous balloon in place. The touch-outside
     * and overlay dismissals are off, so only the PromoView callback closes the balloon.
     */
    private fun showIconPromo() {
        val context = getActivity() ?: return
        shouldShowPromo = true
        val resource = resources
        val icon =
            PromoView(
                (resource?.getString(R.string.promo_icons) + "\n"),
                context
            ) { balloon?.dismiss() }
        // With no resources the width is 0, which selects the ratio branch.
        val width = resource?.displayMetrics?.widthPixels ?: 0
        val builder = Balloon.Builder(context).setOverlayShape(BalloonOverlayEmpty)
            .setOverlayColor(ContextCompat.getColor(context, R.color.overlay_default_dark)).setLayout(icon)
            .setMarginLeft(context.resources.getDimension(R.dimen.margin_small).toInt())
            .setMarginRight(context.resources.getDimension(R.dimen.margin_small).toInt())
            .setHeight(Int.MIN_VALUE)
            .setIsVisibleArrow(false).setIsVisibleOverlay(true)
            .setDismissWhenTouchOutside(false).setDismissWhenOverlayClicked(false)

        // For example, if dpToPx(440f) is 880 and the screen is 1080 px wide, the fixed width is
        // used; a 720 px screen takes the full-width ratio instead.
        if (width > dpToPx(440f)) {
            builder.setWidth(440)
        } else {
            builder.setWidthRatio(1F)
        }

        balloon = builder.build()
    }

    private fun showPromoIfNeeded() {
        if (shouldShowPromo) {
            // On failure the error is only logged and shouldShowPromo stays true, so the next
            // recomposition tries again.
            isNeedToShowIconPromo.execute {
                it.fold(
                    { ErrorLogger.log("Something wrong") },
                    { isNeedToShow ->
                        if (isNeedToShow) {
                            // If view is null the balloon is skipped, but the do-not-show flag is
                            // still set.
                            balloon?.let { promo ->
                                view?.showAlignBottom(promo)
                            }
                            setDoNotShowIconTooltip.execute { }
                        }
                        // Cleared whether or not the promo was needed, so the check happens once
                        // per view creation.
                        shouldShowPromo = false
                    }
                )
            }
        }
    }

    companion object {
        /**
         * Bundle key shared by init and the Bundle constructor.
         */
        const val PARAM_UNIT = "unit"
    }
}
