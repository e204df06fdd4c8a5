/*
 * Receives Firebase Cloud Messaging callbacks and hands each one to a presenter, which this
 * service also serves as the PushService that posts notifications. onCreate must run first: it
 * takes the injector from the app component, injects this service, then attaches itself to the
 * presenter. Messages and new tokens are then passed straight through, and a new token also
 * triggers a registration call with app and device details.
 */
package com.jalberix.bravaro.pushes

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jalberix.bravaro.App
import app.push.FcmMessagingService
import app.push.PushService
import app.format.getDeviceName
import com.gpstrackingstore.trackhawkgps.R

class FirebasePushService : FirebaseMessagingService(), PushService {

    /**
     * Reading this lateinit field before it is assigned throws, so every callback relies on
     * onCreate having run the injection first.
     */
    lateinit var pushPresenter: FcmMessagingService

    /**
     * Lazy, so the app component is looked up once, on first use in onCreate, when the service
     * already has a context.
     */
    private val appComponent by lazy {
        App.componentOf(this).component.appGraph().pushInjector()
    }

    /**
     * Posts through the system NotificationManager; reusing an id replaces the notification
     * already shown under it.
     */
    override fun show(notification: Notification, id: Int) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as
            NotificationManager
        notificationManager.notify(id, notification)
    }

    override fun onCreate() {
        super.onCreate()
        appComponent.injectFirebase(this)
        pushPresenter.attachService(this)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        pushPresenter.onMessageReceived(message)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        pushPresenter.onNewToken(token)
        // The app name, package name and device name go with every token refresh.
        pushPresenter.registerToken(getString(R.string.app_name), packageName, getDeviceName())
    }
}
