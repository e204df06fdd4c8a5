package remote.client

import com.google.gson.JsonObject
import java.io.IOException
import java.net.URLEncoder
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Low-level HTTP client for the remote API.
 */
class HttpClient(private val client: OkHttpClient, private val clientWithLongTimeOut: OkHttpClient) {

    class QueryParams {
        private val params = mutableListOf<Pair<String,String>>()

        /**
         * With encode=true the stored value is already URL-encoded. toString emits stored values
         * as they are.
         */
        fun add(key: String, value: String, encode: Boolean = false) {
            params += Pair(key, if(encode) value.encode() else value)
        }

        override fun toString(): String {
            var result = ""
            // The first pair gets "?" and the rest get "&". For example a=1,b=2 gives "?a=1&b=2".
            params.forEachIndexed { index, param -> result = result + (if(index == 0) "?" else "&") + param.format() }
            return result
        }

        /**
         * FormBody.Builder encodes each pair itself, so stored values go in unencoded.
         */
        fun toFormBody(): RequestBody = FormBody.Builder().apply {
            params.forEach { (k, v) -> add(k, v) }
        }.build()

        // Moves the parameter with the given key out of this list into a new one
        fun extract(key: String): QueryParams {
            // Only the first matching pair moves. An absent key yields an empty list whose
            // toString is "".
            val extraction = params.find { it.first == key } ?: return QueryParams()
            return QueryParams().apply {
                add(extraction.first, extraction.second)
                this@QueryParams.params.remove(extraction)
            }
        }

        /** The query with each value URL-encoded, as a GET carries it (a POST's form body encodes them likewise). */
        fun toEncodedString(): String = params.mapIndexed { index, (key, value) ->
            (if (index == 0) "?" else "&") + key + "=" + value.encode()
        }.joinToString("")

        private fun String.encode() = URLEncoder.encode(this, "UTF-8")
        private fun Pair<String, String>.format() = "$first=$second"
    }

    /**
     * With followRedirect false, a derived client is built on every call. It shares the base
     * client's connection pool.
     */
    fun get(url: String, paramsMap: QueryParams? = null, token: String? = null, followRedirect: Boolean = true) = Request.Builder().apply {
        if (paramsMap != null) {
            // Values are encoded here, so callers add them raw.
            url(url + paramsMap.toEncodedString())
        } else {
            url(url)
        }
        get()
        // cache-control no-cache is sent only when a token is present.
        token?.let { addHeader("cache-control", "no-cache"); addHeader("Authorization", it) }
    }.build().let { (if (followRedirect) client else client.newBuilder().followRedirects(false).build()).newCall(it).execute() }

    fun put(url: String, token: String? = null) = Request.Builder().apply {
        url(url)
        // OkHttp rejects a PUT without a body, so an empty body is sent.
        put(ByteArray(0).toRequestBody(null, 0, 0))
        token?.let { addHeader("Authorization", it) }
    }.build().let { client.newCall(it).execute() }


    fun getPlain(url: String, params: QueryParams? = null, auth: String? = null) =
        (url + (params?.toString() ?: "")).let {  url ->
            Request.Builder().apply {
                url(url)
                auth?.let { addHeader("Authorization", it) }
            }.build()
        }.let { client.newCall(it).execute() }

    fun postEmpty(url: String, params: QueryParams? = null, auth: String? = null, longTimeout: Boolean = false) =
        Request.Builder().apply {
            if (params != null) {
                // Only "svc" goes into the URL. extract removes it from the caller's params, so
                // the form body carries the rest.
                url(url + params.extract("svc"))
            } else {
                url(url)
            }
            // POST needs a body, so an empty one is used when there are no params.
            post(params?.toFormBody() ?: ByteArray(0).toRequestBody(null, 0, 0))
            auth?.let { addHeader("cache-control", "no-cache"); addHeader("Authorization", it) }
        }.build().let { request ->
            if (longTimeout) {
                // Same request, sent through the client with the longer timeouts.
                clientWithLongTimeOut.newCall(request).execute()
            } else {
                client.newCall(request).execute()
            }
        }

    @Throws(IOException::class)
    fun postJson(url: String, json: JsonObject?, auth: String?) =
        json.toString().toRequestBody().let { body ->
            Request.Builder().apply {
                url(url)
                post(body)
                auth?.let { addHeader("cache-control", "no-cache"); addHeader("Authorization", it) }
            }.build()
        }.let { client.newCall(it).execute() }


    /**
     * Neither HTTP nor HTTPS redirects are followed, so the 3xx Location header can be read.
     * Returns "" when it is absent, and the response is always closed.
     */
    @Throws(IOException::class)
    fun getLocation(url: String, params: QueryParams? = null, auth: String? = null) =
        client.newBuilder()
            .followRedirects(false)
            .followSslRedirects(false)
            .build()
            .let { clientNoRedirect ->
                (url+(params?.toString() ?: "")).let { url ->
                    Request.Builder().apply {
                        url(url)
                        auth?.let { addHeader("Authorization", it) }
                    }.build()
                }.let { clientNoRedirect.newCall(it).execute().use { response -> response.header("Location") ?: "" } }
            }
}
