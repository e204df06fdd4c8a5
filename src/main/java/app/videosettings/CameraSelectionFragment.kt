/*
 * Shows a fixed list of camera rows, one per camera id from 1 to MAX_CAMERAS, each with a checkbox
 * showing whether that camera is available in the shared VideoSettingsPresentation. Tapping a
 * checkbox activates or deactivates that camera id directly on the same presentation object. The
 * object is also put into args, so a controller rebuilt from its Bundle gets it back. When the
 * controller is destroyed, the presentation is handed to the target controller set in the first
 * constructor.
 */
package app.videosettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.binding.CameraVisibilityItemBinding
import app.binding.ControllerCamerasVisibilityBinding
import com.gpstrackingstore.trackhawkgps.R
import com.bluelinelabs.conductor.Controller

/**
 * The bound requires the listener to be a Controller, so it can serve as targetController, and a
 * CameraSelectListener, so onDestroy can call it.
 */
class CameraSelectionFragment<T> : Controller
        where T : Controller,
              T : CameraSelectionFragment.CameraSelectListener {

    interface CameraSelectListener {
        fun onCamerasSelected(cameras: VideoSettingsPresentation)
    }

    // Row count is fixed and does not depend on the data: row position p always stands for camera
    // id p + 1.
    inner class CameraListAdapter : RecyclerView.Adapter<CameraListAdapter.CameraViewHolder>() {
        inner class CameraViewHolder(
            private val itemBinding: CameraVisibilityItemBinding,
        ) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bind(position: Int) {
                itemBinding.unitNameTextView.text = itemBinding.root.context.getString(R.string.cam) + " " + (position + 1)
                // A camera id with no matching entry shows as unchecked, as does one marked
                // unavailable; for example position 0 looks up cameraId 1.
                itemBinding.checkBox.isChecked = cameras.cameras.firstOrNull { it.cameraId == position + 1 }?.isAvailable == true
                // The listener is set again on every bind because holders are reused for other
                // positions.
                itemBinding.checkBox.setOnClickListener { view -> onCameraClicked(position, view) }
            }

            private fun onCameraClicked(position: Int, view: View) {
                val camera = cameras.cameras.firstOrNull { it.cameraId == position + 1 }
                // A missing or unavailable camera is activated and any other is deactivated; the
                // CheckBox flips its own check mark, so the row is not rebound.
                if(camera == null || camera.isAvailable.not()) {
                    cameras.activate(position + 1)
                } else {
                    cameras.deactivate(position + 1)
                }
            }
        }

        override fun getItemCount(): Int {
            return MAX_CAMERAS
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CameraViewHolder {
            return CameraViewHolder(
                CameraVisibilityItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: CameraViewHolder, position: Int) {
            holder.bind(position)
        }
    }

    // Starts as an empty presentation so the field is never unset; both constructors replace it.
    private var cameras: VideoSettingsPresentation = VideoSettingsPresentation(mutableListOf())
    private lateinit var binding: ControllerCamerasVisibilityBinding

    constructor(
        cameras: VideoSettingsPresentation,
        listener: T,
    ) {
        this@CameraSelectionFragment.cameras = cameras
        // Storing the model in args lets the Bundle constructor restore it when the controller is
        // recreated.
        this.args.putParcelable("cameras", cameras)
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        // Falls back to an empty camera list if the Bundle has no "cameras" entry.
        this@CameraSelectionFragment.cameras = args.getParcelable("cameras") ?: VideoSettingsPresentation(mutableListOf())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerCamerasVisibilityBinding.inflate(inflater, container, false).also(::bind)
        return binding.root
    }

    private fun bind(binding: ControllerCamerasVisibilityBinding) {
        binding.toolbar.setNavigationOnClickListener(::onBackClicked)
        binding.camerasRecyclerView.also {
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager(binding.root.context)
            it.adapter = CameraListAdapter()
            // Every row uses view type 0, so an unbounded pool keeps every inflated row for reuse.
            it.recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
        }
    }

    // The safe cast skips the callback when there is no target or the target is not a listener.
    override fun onDestroy() {
        super.onDestroy()
        // hands the current selection back to the target controller
        (targetController as? CameraSelectListener)?.onCamerasSelected(cameras)
    }

    private fun onBackClicked(view: View) {
        // Throws if the controller is not attached to an activity.
        activity!!.onBackPressed()
    }

    companion object {
        private const val MAX_CAMERAS = 16
    }
}
