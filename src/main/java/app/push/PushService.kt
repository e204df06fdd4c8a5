/*
 * Shows a built notification under the given id for the Firebase path.
 */
package app.push

import android.app.Notification

interface PushService {

    fun show(notification: Notification, notificationId: Int)
}
