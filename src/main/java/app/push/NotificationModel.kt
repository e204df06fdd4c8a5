/*
 * Carries what buildNotification needs: user name, unread entries, optional channel id and
 * optional sound URI.
 */
package app.push

import android.net.Uri
import com.jalberix.bravaro.domain.entities.NotificationMessage

data class NotificationModel(
        val notificationUserId: Long,
        val userName: String,
        val unreadNotifications: List<NotificationMessage>,
        val channelId: String?,
        val soundPath: Uri?
)
