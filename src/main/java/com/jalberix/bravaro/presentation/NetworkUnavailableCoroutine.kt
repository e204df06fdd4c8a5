/*
 * Suspend block that checks the router's backstack and, when its top entry holds an app-update
 * controller, asks the load-error controller to show the update dialog.
 */
package com.jalberix.bravaro.presentation

import app.appupdate.AppUpdateController
import kotlinx.coroutines.CoroutineScope

class NetworkUnavailableCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val backstack = activity.lceRouter.backstack
        // A null or empty backstack skips the check, because last() would throw on an empty list.
        if (!backstack.isNullOrEmpty()) {
            when (backstack.last().controller) {
                is AppUpdateController -> {
                    activity.getLoadErrorController()?.setUpdateDialogVisible(true)
                }
            }
        }
    }
}
