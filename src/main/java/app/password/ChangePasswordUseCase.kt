package app.password

import app.api.CommandSender
import app.common.ApiException2 as ApiException
import app.common.ApiErrors
import app.session2.SessionContract

class ChangePasswordUseCase(
        private val sessionLocal: SessionContract,
        private val userRemote: UserRemoteSource
) : CommandSender {

    override fun sendCommand(id: Long, currentPassword: String, newPassword: String) = try {
        userRemote.updatePassword(id, currentPassword, newPassword, sessionLocal.getToken())
    } catch (e: ApiException) {
        throw ApiErrors.wrap(e)
    }
}
