package app.gis

/**
 * The value analytics gets for the user's geodata source (the user property `geodata_source`). Nothing in the app
 * names the sources the server sends, so the source goes to analytics under its own name.
 */
object GeoSourceMapper {

    fun toAnalyticsValue(source: String): String = source.trim()
}
