package com.jalberix.bravaro.presentation.map.base

/** The map screen under the name the video screens use. */
typealias BaseMapController = app.map.MapController
