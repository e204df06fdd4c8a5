/*
 * Talks to the video service over HTTP for one device id: it resolves playback URLs, lists and
 * updates recorded files, and posts manual event tags. Every request URL starts from
 * EndpointConfig.videoServiceUrl(), and most carry the caller's base URL, percent-encoded, as a
 * query parameter. Each method runs inside execute, passes non-success responses to checkResponse,
 * and returns an error Result when ErrorParser finds one in the body. Getting a playback URL takes
 * two calls: getPlaybackUrl opens a stream and reads its stream_id, then fetchStreamUrl polls that
 * stream until its link can be used. The class holds no state beyond the HttpClient.
 */
package video2

import app.json.parseJson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.repository.video.VideoFilesData
import com.jalberix.bravaro.remote.model.Error
import java.net.URLEncoder
import remote.client.BaseRemoteClient
import remote.client.ErrorParser
import remote.client.HttpClient
import remote.client.Result
import app.config.EndpointConfig

class VideoRemoteClient(private val client: HttpClient) : BaseRemoteClient(), VideoFilesService {

    companion object {
        private const val WAIT_INTERVAL_MS = 1_500L
        // 40 waits of 1.5 s: a stream not ready within a minute fails, as the playback timeline's wait does
        private const val MAX_WAIT_ATTEMPTS = 40
    }

    override fun getPlaybackUrl(
        time: Long?,
        baseUrl: String,
        id: Long,
        channel: Int,
        token: String,
    ): Result<String> = execute {

        val encodedBaseUrl = URLEncoder.encode(baseUrl, "utf-8")

        // A null time asks for the live stream; any other value is sent as a number, so 1700000
        // becomes "time=1700000".
        val timeParam = if (time == null) "live" else time.toString()
        val url =
            "${EndpointConfig.videoServiceUrl()}/v1/streams/$id?cha_n=$channel&substream=1&time=$timeParam&base_url=$encodedBaseUrl"

        val response = client.postEmpty(url = url, auth = token)
        val data = response.body?.parseJson()

        if (!response.isSuccessful) {
            checkResponse(response)
        }

        ErrorParser.parseError(data)?.let { return@execute Result(it) }

        val dataObject = data!!
        // Only the first stream's stream_id is used. A body with no "streams" field gives an empty
        // id, which is still passed on to fetchStreamUrl.
        val streamId = if (dataObject.isJsonObject && dataObject.asJsonObject.has("streams")) {
            dataObject.asJsonObject.get("streams").asJsonArray.first().asJsonObject.get("stream_id").asString
        } else {
            ""
        }

        fetchStreamUrl(baseUrl = baseUrl, id = id, streamId = streamId, token = token)
    }

    override fun updateVideoFiles(
        baseUrl: String,
        fileNames: List<String>,
        id: Long,
        token: String,
    ): Result<Unit> = execute {
        val responses =
            mutableListOf<Result<Unit>>()
        // Each file gets its own PUT. Errors are collected rather than returned at once, so every
        // file is sent before a failure is reported.
        fileNames.forEach {
            val url = "${EndpointConfig.videoServiceUrl()}/v1/files/$id/$it"

            val response = client.put(url = url, token = token)

            if (response.isSuccessful) {
                val data = response.body?.parseJson()
                val error = ErrorParser.parseError(data)
                if (error != null) {
                    responses.add(Result(error))
                } else {
                    responses.add(Result(Unit))
                }
            } else {
                checkResponse(response)
            }

            // This only matches after the last file has added its result. The first error found is
            // then returned, otherwise success.
            if (responses.size == fileNames.size) {
                responses.firstOrNull { it.error != null }
                    ?.let { return@execute it }
                return@execute Result(Unit)
            }
        }
        // Reached when fileNames is empty, because the loop never runs.
        return@execute Result(Unit)
    }

    /**
     * Polls one stream until its link ends in ".m3u8" or "redirect_me". attempt starts at 0, and
     * each retry is a nested call, so a stream that never becomes ready makes 41 requests.
     */
    fun fetchStreamUrl(
        baseUrl: String,
        id: Long,
        streamId: String,
        token: String,
        attempt: Int = 0,
    ): Result<String> = execute {
        val encodedBaseUrl = URLEncoder.encode(baseUrl, "utf-8")
        val url = "${EndpointConfig.videoServiceUrl()}/v1/streams/$id/$streamId?base_url=$encodedBaseUrl"

        val response = client.get(url = url, token = token)
        val data = response.body?.parseJson()

        if (!response.isSuccessful) {
            checkResponse(response)
        }

        ErrorParser.parseError(data)?.let { return@execute Result(it) }

        val dataObject = data!!
        val link = if (dataObject.isJsonObject && dataObject.asJsonObject.has("streams")) {
            val streams = dataObject.asJsonObject.get("streams").asJsonArray

            // An empty streams array fails at once, with no retry. A body without "streams" gives
            // an empty link, which is retried.
            if (streams.size() == 0) {
                return@execute Result(Error())
            } else {
                streams.first().asJsonObject.get("stream_link").asString
            }
        } else {
            ""
        }

        if (link.endsWith(".m3u8")) {
            // The returned link is relative, so it is appended to this stream's own path.
            val downloadLink = "${EndpointConfig.videoServiceUrl()}/v1/streams/$id/$streamId/$link"
            return@execute Result(downloadLink)
        }

        if (link.endsWith("redirect_me")) {
            val downloadLink = "${EndpointConfig.videoServiceUrl()}/v1/streams/$id/$streamId/$link"
            // For a redirect link, the value from getLocation is returned as the playback URL
            // instead of the built path.
            return@execute Result(client.getLocation(url = downloadLink, auth = token))
        }

        // The stream link is not ready yet: wait and ask again, until MAX_WAIT_ATTEMPTS waits have passed
        if (attempt >= MAX_WAIT_ATTEMPTS) return@execute Result(Error())
        Thread.sleep(WAIT_INTERVAL_MS)

        fetchStreamUrl(baseUrl = baseUrl, id = id, streamId = streamId, token = token, attempt = attempt + 1)
    }

    override fun getVideoFiles(
        baseUrl: String,
        id: Long,
        timeFrom: Long,
        timeTo: Long,
        token: String,
    ): Result<List<VideoFilesData>> = execute {
        val encodedBaseUrl = URLEncoder.encode(baseUrl, "utf-8")
        val url =
            "${EndpointConfig.videoServiceUrl()}/v1/files/$id?time_from=$timeFrom&time_to=$timeTo&base_url=$encodedBaseUrl"

        val response = client.get(url = url, token = token)

        if (!response.isSuccessful) {
            checkResponse(response)
        }

        parseVideoFiles(response)
    }

    override fun addVideoEvent(
        baseUrl: String,
        id: Long,
        tag: String,
        channel: Int,
        eventTime: Double,
        startTime: Double,
        duration: Int,
        token: String,
    ): Result<Unit> = execute {
        val encodedBaseUrl = URLEncoder.encode(baseUrl, "utf-8")
        val url =
            "${EndpointConfig.videoServiceUrl()}/v1/files/$id?cha_n=$channel&time=${startTime}&duration=$duration&base_url=$encodedBaseUrl"

        val event = JsonObject().apply {
            add(
                "tags",
                JsonArray().apply {
                    // The body holds one tag, marked manual with 1. Its start_time and duration
                    // repeat the values sent in the URL.
                    add(JsonObject().apply {
                        addProperty("duration", duration)
                        addProperty("event_time", eventTime)
                        addProperty("manual", 1)
                        addProperty("start_time", startTime)
                        addProperty("type", tag)
                    })
                })
        }

        val response = client.postJson(url = url, json = event, auth = token)

        if (!response.isSuccessful) {
            checkResponse(response)
        }

        val data = response.body?.parseJson()

        ErrorParser.parseError(data)?.let { return@execute Result(it) }

        return@execute Result(Unit)
    }
}
