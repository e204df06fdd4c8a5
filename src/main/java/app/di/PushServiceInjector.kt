/*
 * Injects Firebase and Huawei push services: get an instance from Factory.build, then pass each
 * service to its method.
 */
package app.di

import com.jalberix.bravaro.pushes.FirebasePushService
import com.jalberix.bravaro.pushes.HuaweiPushService

interface PushServiceInjector {

    interface Factory {
        fun build(): PushServiceInjector
    }

    fun injectFirebase(service: FirebasePushService)

    fun injectHuawei(service: HuaweiPushService)
}
