package app.camera.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemLiveStreamBinding
import app.model.UnitModel
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.video.StreamCamera

/**
 * The live-stream tab's grid: one tile per camera of [unit] shown. The tile's play button starts or stops
 * the camera's stream in place (errors go to [showMessage]); a tap on the picture opens the camera full
 * screen through [onPlayClick] with the link being played, if any.
 */
class VideoFragment(
    private val showMessage: (String) -> Unit,
    private val unit: UnitModel,
    private val onPlayClick: (streamLink: String?, unitId: Long, chId: Int, cameraName: String) -> Unit
) : ListAdapter<StreamCamera, VideoFragment.StreamHolder>(StreamCameraDiffCallback<StreamCamera>()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamHolder {
        return StreamHolder(ItemLiveStreamBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: StreamHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class StreamHolder(private val binding: ItemLiveStreamBinding) : RecyclerView.ViewHolder(binding.root) {

        fun itemBinding(): ItemLiveStreamBinding = binding

        fun bind(camera: StreamCamera) {
            val context = binding.root.context
            val cameraName = if (camera.name.isNotBlank()) camera.name else "${context.getString(R.string.cam)} ${camera.id}"
            val streamingView = binding.streamingView
            streamingView.chId = camera.id
            streamingView.setStreamName(cameraName)
            streamingView.binding.playButton.setOnClickListener {
                streamingView.toggleStream(camera.id, unit.id, showMessage)
            }
            streamingView.binding.videoView.setOnClickListener {
                onPlayClick(streamingView.streamLink, unit.id, camera.id, cameraName)
            }
        }
    }
}
