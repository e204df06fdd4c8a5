/*
 * Display flags for one camera stream: visible and enabled default to true, and the full-screen
 * map flag starts null.
 */
package com.jalberix.bravaro.domain.entities.video

data class StreamCamera(
        var id: Int,
        var name: String,
        var isVisible: Boolean = true,
        var isEnabled: Boolean = true,
        var isMapVisibleOnFullScreen: Boolean? = null
)
