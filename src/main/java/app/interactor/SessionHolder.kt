/*
 * Holds a session store reference and exposes nothing else.
 */
package app.interactor

import app.api.SessionStore

class SessionHolder(sessionRepository: SessionStore) {
    private val session = sessionRepository
}
