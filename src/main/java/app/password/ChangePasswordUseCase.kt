package app.password

import app.api.CommandSender
import app.common.ApiException2 as ApiException
import app.common.ApiErrors
import app.core.ReasonedErrorException
import app.session2.SessionContract

class ChangePasswordUseCase(
        private val sessionLocal: SessionContract,
        private val userRemote: UserRemoteSource
) : CommandSender {

    override fun sendCommand(id: Long, currentPassword: String, newPassword: String) = try {
        // The session id is read at each call, so a renewed session is picked up.
        userRemote.updatePassword(id, currentPassword, newPassword, sessionLocal.getSid())
    } catch (e: ApiException) {
        // A refusal the server gives its reason for (remote.client.ResponseHandler passes on the reason of the codes
        // it doesn't name) is the view model's reasoned failure; other errors keep their code
        val reason = e.message.orEmpty()
        if (reason.matches(REASON)) throw ReasonedErrorException(e.code, reason)
        throw ApiErrors.wrap(e)
    }
}

/**
 * Full match of upper-case words joined by underscores, at least two: "TOO_SHORT" matches, but
 * "SHORT" or lower case does not.
 */
private val REASON = Regex("[A-Z]+(_[A-Z]+)+")
