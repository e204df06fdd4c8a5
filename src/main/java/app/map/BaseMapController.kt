package app.map

/** The map screen under the name the units screens use. */
typealias BaseMapController = MapController
