/*
 * Shows a built notification under the given id for the Huawei path.
 */
package app.push

import android.app.Notification

interface HuaweiPushService2 {

   fun show(notification: Notification, notificationId: Int)
}
