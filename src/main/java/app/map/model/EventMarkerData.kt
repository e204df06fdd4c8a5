package app.map.model

/**
 * Holds one event's map objects; only the start marker is required.
 */
data class EventMarkerData(
    var startMarker: Any,
    var endMarker: Any? = null,
    var route: Any? = null,
    var speedingRoute: Any? = null,
    var routeBg: Any? = null
) {
    // the Google Maps engine's names for the route and its outline
    var track: Any? by this::route
    var trackOutline: Any? by this::routeBg
}
