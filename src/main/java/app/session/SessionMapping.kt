/*
 * Converts a remote Session into SessionData, copying its fields in constructor order and mapping
 * the user together with the session's features into user data.
 */
package app.session

import app.remote.parse.BravaroMappers
import com.jalberix.bravaro.data.model.SessionData
import com.jalberix.bravaro.remote.model.Session

fun Session.toSessionData(): SessionData = SessionData(
    sessionId,
    ajaxVersion,
    localVersion,
    sessionStartTime,
    with(BravaroMappers) { user.toUserData(features) },
    baseUrl,
    videoApiUrl,
    gisSessionId,
    gisGeocode,
    gisRender
)
