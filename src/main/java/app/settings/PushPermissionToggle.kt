/*
 * Handles the push notification switch. When it is turned on without the notification permission,
 * it asks the activity to request that permission. In every case it then emits the enable event
 * with the new value, without waiting for the permission result.
 */
package app.settings

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jalberix.bravaro.presentation.MainActivity

internal class PushPermissionToggle(
    private val context: Context,
    private val onEvent: (SettingsEvent) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) =
        onPushToggle(value)

    private fun onPushToggle(value: Boolean) {
        // Ask for the notification permission when enabling pushes without it
        if (value &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            // The context must be a MainActivity here, or the cast throws ClassCastException.
            ActivityCompat.requestPermissions(
                context as MainActivity,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                112
            )
        }
        // Runs whether or not permission was requested or granted, so turning the switch off
        // always reaches the handler.
        onEvent(SettingsEvent.EnablePushNotifications(enabled = value))
    }
}
