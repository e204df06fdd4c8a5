/*
 * Forwards every broadcast it gets as a fixed restore-state broadcast.
 */
package com.jalberix.bravaro.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class RestoreTrackerStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The incoming intent is not read, so any trigger yields the same outgoing broadcast.
        val intent = Intent("com.jalberix.wiatag.RESTORE_SERVICE_STATE")
        // Lets receivers in packages that are in the stopped state get it too.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        context.sendBroadcast(intent)
    }
}
