/*
 * Turns an HTTP response body into a Result holding a list of video files, each with a URL and its
 * tags. The body is parsed to JSON once and checked by parseError first. Only when no error is
 * found is the "files" object walked, with each array value contributing its entries and each tag
 * object read field by field.
 */
package video2

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.jalberix.bravaro.data.repository.video.VideoFilesData
import com.jalberix.bravaro.data.repository.video.VideoFilesTagsData
import app.json.mapIfPresent
import app.json.optFlagInt
import app.json.parseJson
import remote.client.Result
import remote.client.ErrorParser.parseError
import okhttp3.Response as HttpResponse

// Reads the file arrays under "files" into video file entries with their tags.
fun parseVideoFiles(response: HttpResponse): Result<List<VideoFilesData>> {
    val json = response.body?.parseJson()
    val jError = parseError(json)
    // An error found by parseError ends parsing here, before "files" is touched.
    if (jError != null) return Result(jError)
    val vObj = json!!.asJsonObject
    val files = vObj.mapIfPresent("files", JsonElement::getAsJsonObject)
    val list = mutableListOf<VideoFilesData>()
    // The keys of the "files" object are ignored, and entries from all its arrays go into one list
    // in iteration order.
    files!!.entrySet().forEach { (_, value) ->
        if (value.isJsonArray) {
            value.asJsonArray.forEach {
                val url = it.asJsonObject["url"].asString
                val tagsList = mutableListOf<VideoFilesTagsData>()
                val tagsArray: JsonArray = it.asJsonObject["tags"].asJsonArray
                tagsArray.forEach { tags ->
                    VideoFilesTagsData().apply {
                        startTime = tags.asJsonObject.mapIfPresent("start_time", JsonElement::getAsLong)
                        type = tags.asJsonObject.mapIfPresent("type", JsonElement::getAsString)
                        // The event_time double is truncated toward zero by toLong, so 12.9
                        // becomes 12.
                        eventTime = tags.asJsonObject
                            .mapIfPresent("event_time", JsonElement::getAsDouble)
                            ?.toLong()
                        duration = tags.asJsonObject.mapIfPresent("duration", JsonElement::getAsLong)
                        manual = tags.asJsonObject.mapIfPresent("manual", JsonElement::getAsInt)
                        channelNumber = tags.asJsonObject.mapIfPresent("cha_n", JsonElement::getAsInt)
                        dur = tags.asJsonObject.mapIfPresent("dur", JsonElement::getAsLong)
                        size = tags.asJsonObject.mapIfPresent("size", JsonElement::getAsLong)
                        starred = tags.asJsonObject.optFlagInt("starred")
                        // Only &lt; and &gt; are unescaped, so "a&lt;b&gt;" becomes "a<b>", while
                        // &amp; stays as written.
                        name = tags.asJsonObject.mapIfPresent("name") { jElement ->
                            jElement.asString.replace("&lt;", "<").replace("&gt;", ">")
                        }
                        tagsList.add(this)
                    }
                }
                // A file whose tags array is empty is dropped, so every returned entry has at
                // least one tag.
                if (tagsList.isNotEmpty()) list.add(VideoFilesData(url, tagsList))
            }
        }
    }
    // The list is empty when no array under "files" has an entry with tags.
    return Result(list)
}
