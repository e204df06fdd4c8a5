package id

/**
 * Which command types a user may send from the app. Types starting with "_" are the server's service commands the
 * app sends by itself (as the video timeline request "_video_timeline"), not offered in the unit's command list.
 */
object NetworkModule {

    private const val SERVICE_PREFIX = "_"

    fun isEnabled(type: String): Boolean = !type.startsWith(SERVICE_PREFIX)
}
