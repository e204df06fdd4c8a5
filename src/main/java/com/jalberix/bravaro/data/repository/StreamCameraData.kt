/*
 * Describes one stream camera: visible and enabled by default, with the full-screen map flag null
 * until set.
 */
package com.jalberix.bravaro.data.repository

data class StreamCameraData(
    var id: Int,
    var name: String,
    var isVisible: Boolean = true,
    var isEnabled: Boolean = true,
    var isMapOnFullScreenVisible: Boolean? = null
)
