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
import h4.j_2
import i4.b_2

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
        this.W3().putParcelable("videoSettingsModel", settings)
        this.W3().putLong("unitId", unitId)
    }

    constructor(args: Bundle) : this(
        args.getLong("unitId"),
        args.getParcelable("videoSettingsModel")!!
    ) {
    }

    override fun createPresenter(): VideoSettingsPresenter {
        return component.presenter
    }

    override fun createViewState(): VideoSettingsViewState {
        return VideoSettingsViewState()
    }

    override fun G4(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = VideoSettingsBinding.inflate(inflater, container, false).also(::bind)
        return binding.root
    }

    override fun H4() {
        presenter.applyCameraSettings(unitId, VideoSettingsPresentation.toLabels(settings, U3()!!))
        super.H4()
    }

    override fun y4(view: View) {
        super.y4(view)
        videoSettingsListAdapter.setSelectedPosition(-1)
    }

    override fun onSettingsUpdated() {
    }

    override fun onCamerasSelected(cameras: VideoSettingsPresentation) {
        settings.cameras = cameras.cameras
        videoSettingsListAdapter.updateSettings(cameras)
    }

    private fun bind(binding: VideoSettingsBinding) {
        binding.toolbar.setNavigationOnClickListener(::onBackClicked)

        videoSettingsListAdapter = VideoSettingsAdapter(settings, object: VideoSettingsAdapter.SettingsChangeListener {
            override fun onSettingsChanged(settings: VideoSettingsPresentation) {
                this@VideoSettingsFragment.settings = settings
                this@VideoSettingsFragment.W3().putParcelable("videoSettingsModel", settings)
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
                    onScrolled()
                }
            })
        }

        binding.setOfCameras.setOnClickListener(::onSaveClicked)
    }

    private fun onBackClicked(view: View) {
        U3()?.onBackPressed()
    }

    private fun onSaveClicked(view: View) {
        k4().T(
            j_2.g.a(
                CameraSelectionFragment(settings, this)
            )
                .h(b_2(false))
                .f(b_2(true)))
    }

    companion object
}
