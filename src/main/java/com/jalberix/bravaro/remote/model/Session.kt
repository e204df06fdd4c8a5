/*
 * Keeps a session's identifiers, versions, start time and user as mutable properties; features,
 * URLs and gis fields may be null.
 */
package com.jalberix.bravaro.remote.model

class Session(
        var sessionId: String,
        var ajaxVersion: String,
        var localVersion: String,
        var sessionStartTime: Long,
        var user: Item,
        var features: Features?,
        var baseUrl: String?,
        var videoApiUrl: String?,
        var gisSessionId: String?,
        var gisGeocode: String?,
        var gisRender: String?
)
