/*
 * Intent filter matching the power-connected and power-disconnected broadcasts, both added at
 * construction.
 */
package com.jalberix.bravaro.presentation

import android.content.Intent
import android.content.IntentFilter

class PowerConnectionIntentFilter : IntentFilter() {

    init {
        addAction(Intent.ACTION_POWER_CONNECTED)
        addAction(Intent.ACTION_POWER_DISCONNECTED)
    }

}
