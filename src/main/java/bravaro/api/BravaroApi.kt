/*
 * Declares the remote calls to the bravaro service: four of them take an endpoint or URL, a JSON
 * params string and a session id and return a Result, while updateNotifications gathers several
 * param objects into a batch.
 */
package bravaro.api

import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.bravaro.remote.model.MobileAppModel
import remote.batch.BatchBuilder
import remote.client.Result

interface BravaroApi {

    fun updateNotification(endpoint: String, paramsJson: String, sid: String): Result<Unit>

    fun updateNotifications(params: List<JsonObject>): BatchBuilder

    fun updateDataFlags(resourceId: Long, apiUrl: String, paramsJson: String, sid: String): Result<List<ResourceData>>

    fun getNotificationData(endpoint: String, paramsJson: String, sid: String): Result<List<NotificationTemplateDetailed>>

    fun updateMobileApp(endpoint: String, paramsJson: String, sid: String): Result<MobileAppModel>

}
