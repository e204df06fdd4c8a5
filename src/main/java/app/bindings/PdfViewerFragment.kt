/*
 * Shows a local PDF file in a PDF view, with the file name as the toolbar title and back and share
 * actions. The constructor takes the path and also puts it in the arguments under "filePath", so
 * the Bundle constructor can read it back. On a first open, FileState is filled with the path and
 * applied, which calls showMessage and loads the PDF. On restore, the PDF is loaded directly.
 * Sharing goes through the presenter, and tapped links open in a maps app or a general viewer.
 */
package app.bindings

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.appupdate.BaseFragment
import app.binding.ControllerReportViewerBinding
import app.format.show
import com.github.barteksc.pdfviewer.model.LinkTapEvent
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import java.io.File

class PdfViewerFragment : BaseFragment<MessageView, MessagePresenter, FileState>, MessageView {

    private lateinit var binding: ControllerReportViewerBinding
    private var filePath: String? = null

    /**
     * Narrows the type to ReportPresenter2, which provides the tracking and sharing used by
     * onShareClicked.
     */
    override fun createPresenter(): ReportPresenter2 = appComponent.reportPresenter()

    override fun createViewState(): FileState = FileState()

    constructor(filePath: String) : super() {
        this.filePath = filePath
        // The Bundle constructor below reads this key, so both ways of building the fragment end
        // with the same filePath.
        args.putString("filePath", filePath)
    }

    constructor(args: Bundle) : super(args) {
        filePath = args.getString("filePath")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        binding = ControllerReportViewerBinding.inflate(inflater, container, false)

        // Throws if no path was supplied; the title is only the last path segment, so
        // "/x/reports/trip.pdf" shows "trip.pdf".
        binding.toolbar.setTitle(File(filePath!!).name)
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
        binding.shareImageButton.setOnClickListener { onShareClicked(it) }

        return binding.root
    }

    private fun onBackClicked(ignoredView: View) {
        val activity = this.activity
        activity?.onBackPressed()
    }

    private fun onShareClicked(ignoredView: View) {
        // The event is tracked even when there is no path; sharing happens only for a non-null
        // path.
        presenter.trackScreen("path_report_share")
        val path = filePath
        if (path != null) {
            presenter.setMessage(path)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        view?.let { loadPdf(it) }
    }

    private fun loadPdf(view: View) {
        val file = File(filePath!!)
        // A missing file leaves the viewer untouched, and exceptions from loading are only
        // printed, so the screen then stays empty.
        if (file.exists()) {
            try {
                binding.pdfView.show()
                binding.pdfView.fromFile(file)
                    .spacing(10)
                    .scrollHandle(DefaultScrollHandle(view.context))
                    .linkHandler { event -> onLinkTapped(event) }
                    .load()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // A first open has no state to restore: the new state keeps the exported file and hands it to the viewer
    override fun onNewViewStateInstance() {
        filePath?.let { viewState?.setFileUri(it) }
        // With state 0, apply calls showMessage, which stores the path again and loads the PDF if
        // a view exists.
        viewState?.apply(this, true)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)

        // Loads from the filePath field, which the Bundle constructor has already read from the
        // arguments.
        loadPdf(view)
    }

    private fun onLinkTapped(event: LinkTapEvent) {
        val link: String? = event.link.uri
        // Links with a null or empty URI are ignored.
        if (link != null && link.length > 0) {
            openLink(link)
        }
    }

    // With Google Maps installed, a link whose "q" parameter holds "lat,lon" is shown there as a geo point
    private fun openLink(link: String) {
        if (hasMapsApp()) {
            val uri = Uri.parse(link)
            val query = uri.getQueryParameter("q")
            val parts = if (query != null) query.split(",") else null
            // A q value of "52.5,13.4" splits into two numbers. A missing q, a different number of
            // parts or non-numeric parts does nothing while the maps app is present.
            if (parts != null && parts.size == 2) {
                val lat = parts[0].toDoubleOrNull()
                val lon = parts[1].toDoubleOrNull()
                if (lat != null && lon != null) {
                    // With lat 52.5 and lon 13.4 this gives geo:52.5,13.4?q=52.5,13.4(52.5, 13.4),
                    // a pin labelled with its own coordinates.
                    val locationUrl = "geo:$lat,$lon?q=$lat,$lon($lat, $lon)"
                    val locationIntent = Intent(Intent.ACTION_VIEW, Uri.parse(locationUrl))
                    locationIntent.setPackage("com.google.android.apps.maps")
                    startActivity(locationIntent)
                }
            }
        } else {
            // Without the maps app, the whole link goes to whatever app handles ACTION_VIEW for
            // it.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
    }

    /**
     * The maps app counts as present when its package has a launch intent; with no activity
     * attached the result is false.
     */
    private fun hasMapsApp(): Boolean {
        val context = this.activity
        val packageManager = context?.packageManager
        val mapIntent = if (context != null && packageManager != null)
            packageManager.getLaunchIntentForPackage("com.google.android.apps.maps")
        else null
        return mapIntent != null
    }

    override fun handleBack(): Boolean {
        val activity = this.activity
        // Locks the orientation on leaving, which undoes the sensor-driven rotation turned on in
        // onAttach.
        activity?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR)

        return super.handleBack()
    }

    override fun showMessage(fileName: String?) {
        // Reached through FileState.apply; the value is a path, and it replaces the current one
        // before loading.
        filePath = fileName
        view?.let { loadPdf(it) }
    }

    override fun onAttach(v: View) {
        super.onAttach(v)

        val fileUri = filePath
        // Copies the path into the view state on each attach, so saveState has it to write.
        if (fileUri != null) {
            val state = this.viewState
            if (state != null) {
               state.setFileUri(fileUri)
            }
        }

        val activity = this.activity
        activity?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
    }

}
