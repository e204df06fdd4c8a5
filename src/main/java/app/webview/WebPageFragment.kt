/*
 * Conductor controller that shows a web page under a toolbar. onCreateView inflates the binding,
 * titles the toolbar with the primary link and installs a client that shows a back arrow only
 * while the page has history. onAttach then loads the secondary link, and tapping the arrow steps
 * the web view back.
 */
package app.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import app.binding.CustomControllerBinding
import app.config.AppVersion
import app.model.NavigationItem
import com.gpstrackingstore.trackhawkgps.R
import com.bluelinelabs.conductor.Controller

class WebPageFragment: Controller() {

    /**
     * Set in onCreateView; onAttach, the page client and the back handler all read it, so they
     * depend on the view being created first.
     */
    private lateinit var binding: CustomControllerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = CustomControllerBinding.inflate(inflater, container, false)

        binding.toolbar.title = NavigationItem.getPrimaryLink()

        binding.customWebView.webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The back arrow is shown only while the web view has history to go back to
                val canGoBack = view?.canGoBack() == true
                if (canGoBack) {
                    binding.toolbar.navigationIcon = ContextCompat.getDrawable(activity!!, R.drawable.ic_back)
                } else {
                    binding.toolbar.navigationIcon = null
                }
            }
        }

        binding.customWebView.settings.apply {
            javaScriptEnabled = AppVersion.isJavaScriptEnabled()
            setSupportZoom(true)
        }

        binding.customWebView.apply {
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            isScrollbarFadingEnabled = false
        }

        // The toolbar starts without an arrow until a finished page reports history.
        binding.toolbar.navigationIcon = null

        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
        return binding.root
    }

    override fun onAttach(view: View) {
        // Runs on every attach, so the page reloads from the secondary link each time the view
        // comes back.
        binding.customWebView.loadUrl(NavigationItem.getSecondaryLink())
    }

    private fun onBackClicked(view: View) {
        // With no history, a tap does nothing.
        if (binding.customWebView.canGoBack()) {
            binding.customWebView.goBack()
        }
    }
}
