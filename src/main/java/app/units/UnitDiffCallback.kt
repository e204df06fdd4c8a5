/*
 * Tells RecyclerView's DiffUtil how two unit lists differ: units match by id, and matching units
 * count as unchanged only when their raw fields and formatted display texts agree. The formatted
 * texts are compared so that any change altering what a row shows makes DiffUtil report a content
 * change, and the context is held to format speed, distance and time.
 */
package app.units

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import app.model.UnitModel
import app.ui.unit.SensorValueFormatter

class UnitDiffCallback(
    private val context: Context,
    private val oldUnitList: List<UnitModel>,
    private val newUnitList: List<UnitModel>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldUnitList.size

    override fun getNewListSize(): Int = newUnitList.size

    /**
     * Identity is the id alone, so a renamed unit still counts as the same row.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldUnitList[oldItemPosition]
        val new = newUnitList[newItemPosition]
        return old.id == new.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldUnitList[oldItemPosition]
        val new = newUnitList[newItemPosition]

        // Two hidden units are treated as unchanged without comparing their data.
        if (SensorValueFormatter.isHidden(old) && SensorValueFormatter.isHidden(new)) return true

        return old.name == new.name &&
            old.iconUrl == new.iconUrl &&
            old.serverTimeInMs == new.serverTimeInMs &&
            old.lastMessageTime == new.lastMessageTime &&
            old.position?.latitude == new.position?.latitude &&
            old.position?.longitude == new.position?.longitude &&
            SensorValueFormatter.statusText(old) == SensorValueFormatter.statusText(new) &&
            SensorValueFormatter.speedText(old, context) == SensorValueFormatter.speedText(new, context) &&
            SensorValueFormatter.ignitionText(old) == SensorValueFormatter.ignitionText(new) &&
            SensorValueFormatter.distanceText(old, context) == SensorValueFormatter.distanceText(new, context) &&
            SensorValueFormatter.timeText(old, context) == SensorValueFormatter.timeText(new, context) &&
            old.state?.sensorStates == new.state?.sensorStates
    }
}
