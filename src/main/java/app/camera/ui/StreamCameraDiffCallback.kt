/*
 * Tells a list differ when two camera entries match: items are the same when id, visibility and
 * name all agree, and contents are the same when id and visibility agree.
 */
package app.camera.ui

import androidx.recyclerview.widget.DiffUtil
import com.jalberix.bravaro.domain.entities.video.StreamCamera

class StreamCameraDiffCallback<T> : DiffUtil.ItemCallback<StreamCamera>() {
    override fun areContentsTheSame(oldItem: StreamCamera, newItem: StreamCamera): Boolean {
        return oldItem.id == newItem.id && oldItem.isVisible == newItem.isVisible
    }

    override fun areItemsTheSame(oldItem: StreamCamera, newItem: StreamCamera): Boolean {
        return oldItem.id == newItem.id && oldItem.isVisible == newItem.isVisible && oldItem.name == newItem.name
    }
}
