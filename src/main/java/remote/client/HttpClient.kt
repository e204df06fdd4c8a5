package remote.client

import com.google.gson.JsonObject
import java.io.IOException
import java.net.URLEncoder
import zr.a0_2
import zr.r_2
import zr.x_2
import zr.z_2

/**
 * Low-level HTTP client for the remote API.
 */
class HttpClient(private val client: x_2, private val clientWithLongTimeOut: x_2) {

    class QueryParams {
        private val params = mutableListOf<Pair<String,String>>()

        fun add(key: String, value: String, encode: Boolean = false) {
            params += Pair(key, if(encode) value.encode() else value)
        }

        override fun toString(): String {
            var result = ""
            params.forEachIndexed { index, param -> result = result + (if(index == 0) "?" else "&") + param.format() }
            return result
        }

        fun toFormBody(): a0_2 = r_2.a_2().apply {
            params.forEach { (k, v) -> a(k, v) }
        }.b()

        // Moves the parameter with the given key out of this list into a new one
        fun extract(key: String): QueryParams {
            val extraction = params.find { it.first == key } ?: return QueryParams()
            return QueryParams().apply {
                add(extraction.first, extraction.second)
                this@QueryParams.params.remove(extraction)
            }
        }

        private fun String.encode() = URLEncoder.encode(this, "UTF-8")
        private fun Pair<String, String>.format() = "$first=$second"
    }

    fun get(url: String, params: QueryParams? = null, auth: String? = null) = z_2.a_2().apply {
        if (params != null) {
            i(url + params.extract("svc"))
        } else {
            i(url)
        }
        c(null)
        auth?.let { a("cache-control", "no-cache"); a("Authorization", it) }
    }.b().let { client.B(it).e() }


    fun getPlain(url: String, params: QueryParams? = null, auth: String? = null) =
        (url + (params?.toString() ?: "")).let {  url ->
            z_2.a_2().apply {
                i(url)
                auth?.let { a("Authorization", it) }
            }.b()
        }.let { client.B(it).e() }

    fun postEmpty(url: String, params: QueryParams? = null, auth: String? = null, longTimeout: Boolean = false) =
        z_2.a_2().apply {
            if (params != null) {
                i(url + params.extract("svc"))
            } else {
                i(url)
            }
            g(params?.toFormBody() ?: a0_2.e(ByteArray(0), null, 0, 0))
            auth?.let { a("cache-control", "no-cache"); a("Authorization", it) }
        }.b().let { request ->
            if (longTimeout) {
                clientWithLongTimeOut.B(request).e()
            } else {
                client.B(request).e()
            }
        }

    @Throws(IOException::class)
    fun postJson(url: String, json: JsonObject?, auth: String?) =
        a0_2.f(json.toString()).let { body ->
            z_2.a_2().apply {
                i(url)
                g(body)
                auth?.let { a("cache-control", "no-cache"); a("Authorization", it) }
            }.b()
        }.let { client.B(it).e() }


    @Throws(IOException::class)
    fun getLocation(url: String, params: QueryParams? = null, auth: String? = null) =
        x_2().A()
            .f(false)
            .g(false)
            .b()
            .let { clientNoRedirect ->
                (url+(params?.toString() ?: "")).let { url ->
                    z_2.a_2().apply {
                        i(url)
                        auth?.let { a("Authorization", it) }
                    }.b()
                }.let { clientNoRedirect.B(it).e().p("Location") ?: "" }
            }
}
