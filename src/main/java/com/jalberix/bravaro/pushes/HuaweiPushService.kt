/*
 * Does for Huawei Mobile Services push what the Firebase service does for FCM. onCreate injects
 * this service and attaches it to the presenter, and the presenter calls back into show to post
 * notifications. A new token is only passed to the presenter, with no registration call.
 */
package com.jalberix.bravaro.pushes

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.jalberix.bravaro.App
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import app.push.HuaweiMessagingService
import app.push.HuaweiPushService2

class HuaweiPushService : HmsMessageService(), HuaweiPushService2 {

    /**
     * Lateinit, so it must be assigned by the injection in onCreate before any callback reads it.
     */
    lateinit var pushPresenter: HuaweiMessagingService

    private val appComponent by lazy {
        App.componentOf(this).component.appGraph().pushInjector()
    }

    override fun show(notification: Notification, id: Int) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as
            NotificationManager
        notificationManager.notify(id, notification)
    }

    /**
     * Injection has to come before attachService, because attachService reads pushPresenter.
     */
    override fun onCreate() {
        super.onCreate()
        appComponent.injectHuawei(this)
        pushPresenter.attachService(this)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        pushPresenter.onMessageReceived(message)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        pushPresenter.onNewToken(token)
    }
}
