/*
 * Returns the session store's info sections as a success value, passing the list through
 * unchanged.
 */
package app.interactor

import app.api.SessionStore
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight
import com.jalberix.bravaro.domain.entities.InfoSectionItem

class GetSessionDetails(sessionRepository: SessionStore) : UseCase<List<InfoSectionItem>>() {

    private val session = sessionRepository

    override suspend fun run(): Either<PasswordChangeResult, List<InfoSectionItem>> {
        return asRight(session.getInfoSections())
    }
}
