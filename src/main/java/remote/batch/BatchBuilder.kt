/*
 * Builds a batch request. Each added call becomes an object with "svc" and "params" that is
 * appended to a JSON array. At the same time, its service name, optional key and parser are
 * registered on a ServiceBatch in the same order. toJson gives the request body, and getBatch
 * gives the batch that later reads the responses by position.
 */
package remote.batch

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import remote.client.BaseResultParser

class BatchBuilder {

    private val gson = JsonArray()

    private val batch = ServiceBatch()

    fun addCall(
        method: String,
        params: JsonObject,
        resultParser: BaseResultParser<*>
    ): BatchBuilder {
        enqueue(method, params, null, resultParser)
        return this
    }

    fun addKeyedCall(
        svc: String,
        key: String?,
        params: JsonObject,
        parser: BaseResultParser<*>
    ): BatchBuilder {
        enqueue(svc, params, key, parser)
        return this
    }

    fun addMapCall(
        svc: String,
        params: Map<String, JsonElement>,
        parser: BaseResultParser<*>
    ): BatchBuilder {
        val jobj = JsonObject()
        params.forEach {
            jobj.add(
                it.key,
                it.value
            )
        }
        enqueue(
            svc,
            jobj,
            null,
            parser
        )
        return this
    }

    /**
     * The key is kept only on the ServiceBatch side and never goes into the JSON, so it is used
     * only for local lookup of results.
     */
    private fun enqueue(svc: String, params: JsonObject, key: String?, parser: BaseResultParser<*>) {
        val serviceCall = JsonObject()
        serviceCall.addProperty("svc", svc)
        serviceCall.add("params", params)
        gson.add(serviceCall)
        batch.addRequest(svc, key, parser)
    }

    fun toJson(): String {
        return gson.toString()
    }

    fun getBatch() = batch
}
