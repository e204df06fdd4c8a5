/*
 * Requests an image with a size and session query but caches it under the bare URL.
 */
package app.format

import com.bumptech.glide.load.model.GlideUrl

class SessionImageUrl(url: String, sessionId: String?, density: Float = 2f) : GlideUrl("$url?b=${32 * density}&sid=$sessionId") {

    private val cacheKey = url

    override fun getCacheKey(): String? {
        return cacheKey
    }

    override fun toString(): String {
        return super.getCacheKey()
    }
}
