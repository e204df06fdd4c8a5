/*
 * Shows one video tile per VideoFilesModel, with each holder preparing its url in a
 * VideoFilesView, labelling it by camera and opening full screen on double tap. Every prepare
 * result, success or failure, is recorded per channel in offsets. onVideoPrepared fires once those
 * records match the item count. setItems resets both lists together so that a new batch counts
 * from zero, and recycling a holder releases its player.
 */
package app.ui.selection

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoFilesItemBinding
import app.format.getColorCompat
import app.model.UnitModel
import app.model.VideoFilesModel
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.support.views.videofiles.VideoFilesView

class VideoFilesAdapter(
    val unit: UnitModel,
    private val onFullScreen: (VideoFilesModel) -> Unit,
    private val onVideoPrepared: (channel: Int, channelsCount: Long) -> Unit,
    private val onStreamError: (String) -> Unit
) :
    RecyclerView.Adapter<VideoFilesAdapter.VideoViewHolder>() {

    private var items = mutableListOf<VideoFilesModel>()
    private var offsets = mutableListOf<Pair<Int, Int>>()

    // Once every item has reported, the channel with the largest value is passed on
    private fun reportPrepared(channel: Int, channelsCount: Int) {
        // Dropping any earlier pair for the channel makes a repeated report replace rather than
        // add, so the size counts distinct channels.
        offsets.removeAll { it.first == channel }
        offsets.add(Pair(channel, channelsCount))
        if (offsets.size == items.size) {
            // For reports (1, 40), (2, 90) and (3, 0) on three items, the descending sort puts (2,
            // 90) first and onVideoPrepared(2, 90) is called; sortedWith is stable, so on a tie
            // the earlier report wins.
            val (topChannel, topCount) = offsets.sortedWith(DescendingComparator()).first()
            onVideoPrepared(topChannel, topCount.toLong())
        }
    }

    fun setItems(list: List<VideoFilesModel>) {
        this.items.clear()
        // Clearing offsets here keeps reports from the old list from counting toward the new one.
        this.offsets.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(items[position], position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val binding = VideoFilesItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return VideoViewHolder(binding)
    }

    override fun onViewRecycled(holder: VideoViewHolder) {
        super.onViewRecycled(holder)
        // Frees the player when the row leaves; bind prepares again on reuse.
        holder.binding.videoFilesView.release()
    }


    inner class VideoViewHolder(itemBinding: VideoFilesItemBinding) :
        RecyclerView.ViewHolder(itemBinding.rootLayout) {

        var binding: VideoFilesItemBinding = itemBinding
            private set

        fun bind(videoFilesModel: VideoFilesModel, i: Int) {
            binding.videoFilesView.apply {
                val detector =
                    GestureDetector(
                        this@VideoViewHolder.binding.rootLayout.context,
                        object : GestureDetector.SimpleOnGestureListener() {

                            // Returning true claims the gesture, so the detector keeps getting the
                            // events it needs to spot a double tap.
                            override fun onDown(e: MotionEvent): Boolean {
                                return true
                            }

                            override fun onDoubleTap(e: MotionEvent): Boolean {
                                binding.videoFilesView.setState(VideoFilesView.State.LOADING)
                                binding.videoFilesView.setChId(videoFilesModel.channel)
                                onFullScreen(videoFilesModel)
                                return super.onDoubleTap(e)
                            }

                            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                                return super.onSingleTapConfirmed(e)
                            }
                        })

                setOnTouchListener { _, event ->
                    detector.onTouchEvent(event)
                }

                // Uses the camera whose cameraId equals the channel; with no video settings or no
                // match, the label falls back to the cam string plus the channel number.
                val camera = unit.videoSettings?.cameras?.find { item -> item.cameraId == videoFilesModel.channel }
                setStreamName(
                    camera?.getDisplayName(context)
                        ?: (context.getString(R.string.cam) + " ${videoFilesModel.channel}")
                )
                prepare(
                    videoFilesModel.url,
                    { prepared ->
                        binding.videoFilesView.apply {
                            setBackgroundColor(getColorCompat(context, R.color.black))
                        }
                        reportPrepared(videoFilesModel.channel, prepared)
                    }, {
                        binding.videoFilesView.apply {
                            setBackgroundColor(getColorCompat(context, R.color.black))
                        }
                        // A failed prepare still reports, with 0, so the completion count can be
                        // reached and this channel ranks lowest.
                        reportPrepared(videoFilesModel.channel, 0)
                    }
                )
            }
        }

        fun startStream(obj: VideoFilesModel) {
            binding.videoFilesView.startStream(obj.channel, obj.url) { message ->
                onStreamError(message)
            }
        }

        fun stopPlayback() {
            binding.videoFilesView.stopPlayback()
        }

        /**
         * Hands offset unchanged to onSeekComplete once the view finishes seeking.
         */
        fun seekTo(millis: Int, offset: Int, onSeekComplete: (Int) -> Unit) {
            binding.videoFilesView.seekTo(millis) {
                onSeekComplete(offset)
            }
        }

        fun reset() {
            stopPlayback()
            // Seeks to 1 ms with offset -1 and an empty callback, so no caller is notified.
            seekTo(1, -1) {}
        }

    }

    /**
     * Orders pairs by their second value, largest first, by swapping the arguments to
     * compareValues.
     */
    class DescendingComparator : Comparator<Pair<Int, Int>> {
        override fun compare(o1: Pair<Int, Int>, o2: Pair<Int, Int>): Int {
            return compareValues(o2.second, o1.second)
        }
    }

}
