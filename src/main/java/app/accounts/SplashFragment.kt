package app.accounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.controller.BaseController
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.MainActivity
import javax.inject.Inject

/**
 * The first screen: shows the logo while [StartupViewModel] restores the session (or logs in with
 * the auth hash it was opened with) and opens the screen the app starts on.
 */
class SplashFragment(args: Bundle) : BaseController(args) {

    constructor(authHash: String = "") : this(bundleOf(KEY_AUTH_HASH to authHash))

    @Inject
    lateinit var startupViewModel: StartupViewModel

    // The startup runs once for this screen
    private var started = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        if (!::startupViewModel.isInitialized) (activity as MainActivity).appComponent.injectShareView(this)
        return inflater.inflate(R.layout.controller_splash, container, false)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        if (started) return
        started = true
        startupViewModel.start(args.getString(KEY_AUTH_HASH).orEmpty())
    }

    private companion object {
        const val KEY_AUTH_HASH = "auth_hash"
    }
}
