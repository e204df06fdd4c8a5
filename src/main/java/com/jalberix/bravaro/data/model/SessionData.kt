/*
 * Mutable holder for a session's id, versions, start time and user; the URL and GIS fields may be
 * null.
 */
package com.jalberix.bravaro.data.model

class SessionData(
    var sessionId: String,
    var ajaxVersion: String,
    var localVersion: String,
    var sessionStartTime: Long,
    var user: UserData,
    var baseUrl: String?,
    var videoApiUrl: String?,
    var gisSessionId: String?,
    var gisGeocode: String?,
    var gisRender: String?
)
