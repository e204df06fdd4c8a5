/*
 * Controller for a unit's camera settings. It keeps unitId and the settings model in args so it
 * can be rebuilt from a Bundle, and it shows them through VideoSettingsAdapter. The setOfCameras
 * button pushes CameraSelectionFragment with this controller as target; when that screen is
 * destroyed, onCamerasSelected swaps in its camera list. Scrolling and reattaching end any name
 * edit. When this controller is destroyed, the settings are turned into labels and sent to the
 * presenter with the unit id.
 */
package app.videosettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.appupdate.BaseFragment
import app.binding.VideoSettingsBinding
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler

class VideoSettingsFragment :
    BaseFragment<VideoSettingsView, VideoSettingsPresenter, VideoSettingsViewState>,
        VideoSettingsView,
        CameraSelectionFragment.CameraSelectListener {

    override fun onRetry() {
    }

    override fun setRefreshing(refreshing: Boolean) {
    }

    override fun setEmpty(empty: Boolean) {
    }

    private val unitId: Long
    private lateinit var binding: VideoSettingsBinding

    private var settings: VideoSettingsPresentation

    lateinit var videoSettingsListAdapter: VideoSettingsAdapter

    constructor(
        unitId: Long,
        settings: VideoSettingsPresentation,
    ) : super() {
        this.unitId = unitId
        this.settings  = settings
        // Stored in args so the Bundle constructor can rebuild the controller with the same data.
        this.args.putParcelable("videoSettingsModel", settings)
        this.args.putLong("unitId", unitId)
    }

    /**
     * Throws if the Bundle has no "videoSettingsModel"; a missing "unitId" reads as 0.
     */
    constructor(args: Bundle) : this(
        args.getLong("unitId"),
        args.getParcelable("videoSettingsModel")!!
    ) {
    }

    override fun createPresenter(): VideoSettingsPresenter {
        return appComponent.presenter
    }

    override fun createViewState(): VideoSettingsViewState {
        return VideoSettingsViewState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = VideoSettingsBinding.inflate(inflater, container, false).also(::bind)
        return binding.root
    }

    override fun onDestroy() {
        // Runs before super.onDestroy while the activity is still needed by toLabels; throws if
        // there is no activity.
        presenter.applyCameraSettings(unitId, with(VideoSettingsPresentation) { settings.toLabels(activity!!) })
        super.onDestroy()
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Leaves edit mode on reattach, for example when coming back from the camera selection
        // screen.
        videoSettingsListAdapter.setSelectedPosition(-1)
    }

    override fun onSettingsUpdated() {
    }

    override fun onCamerasSelected(cameras: VideoSettingsPresentation) {
        // Updates the fragment's model and the adapter's model, then has the adapter rebind every
        // row.
        settings.cameras = cameras.cameras
        videoSettingsListAdapter.updateSettings(cameras)
    }

    private fun bind(binding: VideoSettingsBinding) {
        binding.toolbar.setNavigationOnClickListener(::onBackClicked)

        videoSettingsListAdapter = VideoSettingsAdapter(settings, object: VideoSettingsAdapter.SettingsChangeListener {
            override fun onSettingsChanged(settings: VideoSettingsPresentation) {
                // Keeps args in step with flag changes so a recreated controller restores the
                // latest settings.
                this@VideoSettingsFragment.settings = settings
                this@VideoSettingsFragment.args.putParcelable("videoSettingsModel", settings)
            }
        })
        binding.camerasRecyclerView.also {
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager(binding.root.context)
            it.adapter = videoSettingsListAdapter
            it.recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)

            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any change of scroll state, including the return to idle, ends name editing.
                    onScrolled()
                }
            })
        }

        binding.setOfCameras.setOnClickListener(::onSaveClicked)
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    /** Scrolling the list ends the editing of a camera's name. */
    private fun onScrolled() {
        videoSettingsListAdapter.setSelectedPosition(-1)
    }

    private fun onSaveClicked(view: View) {
        // Passes the current settings and this controller as target, so the selection comes back
        // through onCamerasSelected.
        router.pushController(
            RouterTransaction.with(
                CameraSelectionFragment(settings, this)
            )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true)))
    }

    companion object
}
