/*
 * Sends bravaro service calls through an HttpClient. Each single call makes a GET to the
 * endpoint's /bravaro/ajax.html with svc, params and sid query parameters, runs inside execute,
 * and hands an unsuccessful response to throwOnError. Successful bodies go to a parser, either
 * ErrorParser, ResourceDataParser or NotificationParser, which produces an error Result or a typed
 * value. updateNotifications sends nothing itself: it returns a BatchBuilder holding one
 * resource/update_notification call per param object, for the caller to run.
 */
package bravaro.api

import app.json.ResourceDataParser
import app.json.parseJson
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.bravaro.remote.model.MobileAppModel
import remote.batch.BatchBuilder
import remote.client.ApiResponseParser
import remote.client.BaseRemoteClient
import remote.client.ErrorParser
import remote.client.HttpClient
import remote.client.HttpClient.QueryParams
import remote.client.Result

class BravaroApiClient(private val client: HttpClient) : BaseRemoteClient(), BravaroApi {

    override fun updateNotification(endpoint: String, paramsJson: String, sid: String): Result<Unit> = execute {


        val url = endpoint + "/bravaro/ajax.html"
        val queryParams = QueryParams()
        // svc selects the server-side service; in this class the URL path is the same for every
        // call and only this value changes.
        queryParams.add("svc", "resource/update_notification")
        queryParams.add("params", paramsJson)
        queryParams.add("sid", sid)


        val httpResponse = client.get(url = url, paramsMap = queryParams)
        if (!httpResponse.isSuccessful) {
            throwOnError(httpResponse)
        } else {

            // A missing body leaves json null, and ErrorParser receives that null as it is.
            val json = httpResponse.body?.let { parseJson(it) }

            val error = ErrorParser.parseError(json)
            // A successful call carries no data back, so the outcome depends only on whether an
            // error was found in the body.
            if (error != null) Result<Unit>(error) else Result(Unit)
        }
    }


    override fun updateNotifications(params: List<JsonObject>): BatchBuilder{
        val batchBuilder = BatchBuilder()
        // The batch calls follow the order of params, and an empty list yields a builder with no
        // calls.
        params.forEach {
            batchBuilder.addCall(
                    "resource/update_notification",
                    it, ApiResponseParser(Gson())
            )
        }
        return batchBuilder
    }

    override fun updateDataFlags(resourceId: Long, apiUrl: String, paramsJson: String, sid: String): Result<List<ResourceData>> = execute {

        val url = apiUrl + "/bravaro/ajax.html"
        val queryParams = QueryParams()
        queryParams.add("svc", "core/update_data_flags")
        queryParams.add("params", paramsJson)
        queryParams.add("sid", sid)


        val httpResponse = client.get(url = url, paramsMap = queryParams)
        if (!httpResponse.isSuccessful){
            throwOnError(httpResponse)
        } else {
            // resourceId is not sent in the request; it is only passed to ResourceDataParser along
            // with the response.
            ResourceDataParser(Gson(), resourceId).parseResponse(httpResponse)
        }
    }

    override fun getNotificationData(endpoint: String, paramsJson: String, sid: String): Result<List<NotificationTemplateDetailed>> = execute {

        val url = endpoint + "/bravaro/ajax.html"
        val queryParams = QueryParams()
        queryParams.add("svc", "resource/get_notification_data")
        queryParams.add("params", paramsJson)
        queryParams.add("sid", sid)


        val httpResponse = client.get(url = url, paramsMap = queryParams)
        if (!httpResponse.isSuccessful){
            throwOnError(httpResponse)
        } else {
           NotificationParser.parseDetailedTemplates(httpResponse)
        }

    }

    override fun updateMobileApp(endpoint: String, paramsJson: String, sid: String): Result<MobileAppModel> = execute {


        val url = endpoint + "/bravaro/ajax.html"
        val queryParams = QueryParams()
        queryParams.add("svc", "user/update_mobile_app")
        queryParams.add("params", paramsJson)
        queryParams.add("sid", sid)


        val httpResponse = client.get(url = url, paramsMap = queryParams)
        // Unlike the other calls, the body is parsed before the success check, but the parsed json
        // is read only on the success branch.
        val json = httpResponse.body?.let { parseJson(it) }

        if (!httpResponse.isSuccessful) {
            throwOnError(httpResponse)
        } else {
            val error = ErrorParser.parseError(json)
            // return@execute leaves only the execute lambda, so the error Result becomes that
            // lambda's value instead of returning from updateMobileApp directly.
            if (error != null) return@execute Result<MobileAppModel>(error)
            val mobileApp: MobileAppModel
            // The body is read as an array whose element 0 is a number and whose element 1 is an
            // object or JSON null.
            val jsonArray = json!!.asJsonArray
            // The second element holds the app data; without it only the id from the first element is known
            if (!jsonArray[1].isJsonNull) {
                // The TypeToken gives Gson the target type. For example, [42, {...}] is
                // deserialised from the object, while [42, null] takes the else branch and gives
                // MobileAppModel(42).
                mobileApp = Gson().fromJson<MobileAppModel>(jsonArray[1].asJsonObject, object: TypeToken<MobileAppModel>(){}.type)
            } else {
                mobileApp = MobileAppModel(jsonArray.get(0).asLong)
            }
           Result(mobileApp)
        }
    }


}
