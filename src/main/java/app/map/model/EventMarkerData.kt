package app.map.model

data class EventMarkerData(
    var startMarker: Any,
    var endMarker: Any? = null,
    var route: Any? = null,
    var speedingRoute: Any? = null,
    var routeBg: Any? = null
)
