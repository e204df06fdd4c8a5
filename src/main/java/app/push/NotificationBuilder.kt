package app.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import app.api.NotificationRepository
import app.api.SessionStore
import app.api.StreamSettingsRepository
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.presentation.MainActivity

class NotificationBuilder(
        private val context: Context,
        private val sessionRepository: SessionStore,
        private val notificationsRepository: NotificationRepository,
        private val settingsDataRepository: StreamSettingsRepository
) {

    private fun buildNotification(notification: NotificationModel): Notification {
        val notificationBuilder =
                NotificationCompat.Builder(context, "")

        val inboxStyle = NotificationCompat.InboxStyle()
        inboxStyle.setBigContentTitle(notification.userName)

        val intent = Intent(context, MainActivity::class.java)


        var previousContent: String? = null

        val unreadNotifications = notification.unreadNotifications
        if (unreadNotifications.isNotEmpty()) {
            unreadNotifications.take(MAX_ITEMS).forEach {
                if (previousContent == null) previousContent = it.text
                inboxStyle.addLine(it.text)
            }
            intent.putExtra("notification_name", unreadNotifications.first().notificationName)
        }

        val count = unreadNotifications.size

        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.flags = flags


        val pendingIntent =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(context, REQUEST_CODE, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            PendingIntent.getActivity(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        notificationBuilder.setLargeIcon(
                BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.app_logo
                )
        )
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(notification.userName)
                .setColor(ResourcesCompat.getColor(context.resources, R.color.white, null))
                .setAutoCancel(true)
                .setNumber(count)
                .setStyle(inboxStyle)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVibrate(longArrayOf(300, 300))
                .setContentText(previousContent)
                .setContentIntent(pendingIntent)

        notification.soundPath?.let { notificationBuilder.setSound(it) }
        notification.channelId?.let { notificationBuilder.setChannelId(it) }

        return notificationBuilder.build()
    }

    private fun createChannel(
            notificationManager: NotificationManager,
            sound: Uri?,
            soundNumber: Int
    ): String {
        val notificationChannelName = context.getString(R.string.app_name)
        //Sound changed need to generate new channel in order for push to play new sound
        val notificationChannelId =
                "$CHANNEL_UNIQUE_ID$soundNumber"

        val importance = NotificationManager.IMPORTANCE_HIGH
        val notificationChannel = NotificationChannel(
                notificationChannelId,
                notificationChannelName,
                importance
        )

        sound?.let {
            val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            notificationChannel.setSound(sound, audioAttributes)
        }

        notificationManager.createNotificationChannel(notificationChannel)

        return notificationChannelId
    }

    private fun deleteChannels(notificationManager: NotificationManager) {
        notificationManager.notificationChannels.forEach {
            notificationManager.deleteNotificationChannel(it.id)
        }
    }

    private fun ensureChannel(sound: Uri?, soundNumber: Int): String? {
        var channelId: String? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            deleteChannels(notificationManager)
            channelId = createChannel(notificationManager, sound, soundNumber)
        }

        return channelId
    }

    private fun getSoundUri(soundPosition: Int): Uri? {
        val soundPaths = context.resources?.getStringArray(R.array.sounds_values)
        val soundName = soundPaths?.get(soundPosition)

        var resultUri: Uri? = null

        if (soundPosition != 0) {
            val resourceId =
                    context.resources!!
                            .getIdentifier(soundName, "raw", context.packageName)

            if (resourceId != 0) {
                resultUri = Uri.parse("android.resource://${context.packageName}/$resourceId")
            }
        }

        return resultUri
    }

    companion object {
        private const val MAX_ITEMS = 10
        private const val REQUEST_CODE = 1110
        private const val CHANNEL_UNIQUE_ID = "notifications_channel"
    }

    fun createNotification(message: NotificationMessage, unreadNotifications: List<NotificationMessage>): Notification? {
        val currentUserId = sessionRepository.getCurrentUser().userId
        val streamServer = if (settingsDataRepository.isVideoEnabled) settingsDataRepository.streamServer else ""
        val availableForStreaming = settingsDataRepository.isVideoEnabled

        val soundPosition = sessionRepository.getCurrentUser().settings.ringtoneId
        val sound = getSoundUri(soundPosition)
        val channelId = ensureChannel(sound, soundPosition)

        if (message.userId != currentUserId) {
            return null
        }

        if (message.serverHash != 0 && (!availableForStreaming || (message.serverHash != streamServer.hashCode()))) {
            return null
        }

        val notification = NotificationModel(
                message.userId,
                message.userName ?: "",
                unreadNotifications,
                channelId,
                sound
        )
        return buildNotification(notification)
    }
}
