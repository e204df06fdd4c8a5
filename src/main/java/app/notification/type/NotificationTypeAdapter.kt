/*
 * Lists the notification types the current user may pick and reports a tap through a callback. The
 * row list is built once, at construction, from FeatureFlags checks. onCreateViewHolder inflates
 * each row. onBindViewHolder passes that row's item and the shared callback to the view holder,
 * which sets the icon and label and wires the click. The item count is simply the size of that
 * list, so it can be zero.
 */
package app.notification.type

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.features.FeatureFlags
import app.format.inflate
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.presentation.support.views.IconImageView

internal class NotificationTypeAdapter(private val onItemClick: (NotificationType) -> Unit) :
    RecyclerView.Adapter<NotificationTypeAdapter.NotificationTypeViewHolder>() {

    /**
     * Filled only in init and never changed afterwards, so flag changes after construction do not
     * alter the rows.
     */
    private val items = mutableListOf<NotificationTypeItem>()

    /**
     * A super user passes every check and gets all four rows in this order. Otherwise each row
     * depends on its own flag: fleet access alone yields only the SPEED row, and no matching flags
     * leaves the list empty.
     */
    init {
        items.run {
            if (FeatureFlags.getSuperUser() || FeatureFlags.hasDriverAccess()) {
                add(
                    NotificationTypeItem(
                        icon = R.drawable.ic_notification_type_geofences,
                        type = NotificationType.GEOFENCES
                    )
                )
            }
            if (FeatureFlags.getSuperUser() || FeatureFlags.hasFleetAccess()) {
                add(
                    NotificationTypeItem(
                        icon = R.drawable.ic_notification_type_speed,
                        type = NotificationType.SPEED
                    )
                )
            }
            if (FeatureFlags.getSuperUser() || FeatureFlags.isPlaybackEnabled()) {
                add(
                    NotificationTypeItem(
                        icon = R.drawable.ic_notification_type_sos,
                        type = NotificationType.SOS
                    )
                )
            }
            if (FeatureFlags.getSuperUser() || FeatureFlags.isCommandsEnabled()) {
                add(
                    NotificationTypeItem(
                        icon = R.drawable.ic_notification_type_parameter_in_message,
                        type = NotificationType.PARAMETER_IN_MESSAGE
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = NotificationTypeViewHolder(parent.inflate(R.layout.item_notification_type))

    override fun onBindViewHolder(holder: NotificationTypeViewHolder, position: Int) =
        holder.bind(items[position], onItemClick)

    override fun getItemCount() = items.size

    internal class NotificationTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Sets icon, label and listener on every bind, so a recycled holder shows nothing from its
         * previous item.
         */
        fun bind(item: NotificationTypeItem, onItemClick: (NotificationType) -> Unit) = with(itemView) {
            // Any type other than these four gets a null label, which leaves the text view empty.
            val name = when (item.type) {
                NotificationType.GEOFENCES -> context.getString(R.string.notification_geofences_name)
                NotificationType.SPEED -> context.getString(R.string.notification_speed_name)
                NotificationType.SOS -> context.getString(R.string.alarm_sos)
                NotificationType.PARAMETER_IN_MESSAGE -> context.getString(R.string.notification_param_in_msg_name)
                else -> null
            }
            findViewById<IconImageView>(com.facebook.stetho.R.id.icon)?.setImageDrawable(context.getDrawable(item.icon))
            findViewById<TextView>(R.id.name)?.text = name
            // The click reports the item's type, not its adapter position, so the callback does
            // not depend on row order.
            findViewById<ViewGroup>(R.id.notification_type).setOnClickListener { onItemClick(item.type) }
        }
    }
}
