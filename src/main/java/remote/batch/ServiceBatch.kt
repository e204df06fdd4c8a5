/*
 * Holds the calls of one batch and, once parsed, their results, each tagged with its service name
 * and optional key.
 */
package remote.batch

import com.google.gson.JsonElement
import remote.client.BaseResultParser
import remote.client.Result

class ServiceBatch {

    private val requests: MutableList<Triple<String, String?, BaseResultParser<*>>> = mutableListOf()

    private val results: MutableList<Triple<String, String?, Result<*>>> = mutableListOf()

    val responses get() = results.map { it.third }

    /**
     * When several results share a key or service, the first one added is returned. When nothing
     * matches, the result is null.
     */
    fun findByKey(key: String) = results.find { it.second == key }?.third

    fun findByService(svc: String) = results.find { it.first == svc }?.third

    fun parseResponses(jeRoot: JsonElement) {
        val jar = jeRoot.asJsonArray
        // Element i of the response array is parsed by the parser of request i, so the reply needs
        // at least as many elements as there are requests.
        requests.forEachIndexed { i, req ->
            val jobj = jar[i]
            results.add(Triple(req.first, req.second, req.third.parse(jobj)))
        }
    }

    fun addRequest(svc: String, key: String?, responseParser: BaseResultParser<*>) =
        requests.add(Triple(svc, key, responseParser))
}
