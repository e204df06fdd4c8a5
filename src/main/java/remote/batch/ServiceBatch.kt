package remote.batch

import com.google.gson.JsonElement
import remote.client.BaseResultParser
import remote.client.Result

class ServiceBatch {

    private val requests: MutableList<Triple<String, String?, BaseResultParser<*>>> = mutableListOf()

    private val responses: MutableList<Triple<String, String?, Result<*>>> = mutableListOf()

    fun getResponses() = responses.map { it.third }

    fun findByKey(key: String) = responses.find { it.second == key }?.third

    fun findByService(svc: String) = responses.find { it.first == svc }?.third

    fun parseResponses(jeRoot: JsonElement) {
        val jar = jeRoot.asJsonArray
        requests.forEachIndexed { i, req ->
            val jobj = jar[i]
            responses.add(Triple(req.first, req.second, req.third.parse(jobj)))
        }
    }

    fun addRequest(svc: String, key: String?, responseParser: BaseResultParser<*>) =
        requests.add(Triple(svc, key, responseParser))
}
