/*
 * Bound service that, on every bind, creates a new AccountAuthenticator with this service and
 * returns its binder.
 */
package com.jalberix.internal.oauth_android

import android.app.Service
import android.content.Intent
import android.os.IBinder
import authenticator.AccountAuthenticator

class BravaroAuthenticatorService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        return AccountAuthenticator(this).iBinder
    }
}
