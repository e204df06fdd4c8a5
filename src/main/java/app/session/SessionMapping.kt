package app.session

import app.remote.parse.BravaroMappers
import com.jalberix.bravaro.data.model.SessionData
import com.jalberix.bravaro.remote.model.Session

fun Session.toSessionData(): SessionData = SessionData(
    sessionId,
    ajaxVersion,
    localVersion,
    sessionStartTime,
    BravaroMappers.toUserData(user, features),
    baseUrl,
    videoApiUrl,
    gisSessionId,
    gisGeocode,
    gisRender
)
