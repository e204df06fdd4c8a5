package account2

import app.api.SessionStore
import app.core.Either
import app.network.UrlHelper
import app.password.ChangePasswordUseCase
import app.password.UserApiImpl
import app.password.UserRemoteRepository
import app.session2.SessionContract
import com.jalberix.bravaro.domain.entities.AppUser
import com.jalberix.bravaro.domain.entities.Settings
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import password.PasswordChangeResult
import java.lang.reflect.Proxy
import fleetserver.StubServer
import org.junit.Rule

/**
 * A password change under a session the server does not know: the server's error 1 comes back through the
 * remote source, ApiErrors and the use case as the failure UseCase maps code 1 to.
 */
class ChangePasswordErrorAgainstStubTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun invalidSessionReachesTheCallerAsItsFailure() {
        // Only the user object matters here; the Settings values are not read on this path.
        val user = AppUser("user", null, Settings(1, "", 0, false, false, false, false, false, false, false, false,
            false, 0, 0, false, "", false, false, 0), 1)
        val sessionStore = only<SessionStore>("getCurrentUser" to user)
        // The stub does not know this sid, so it answers the password call with error 1.
        val sessionLocal = only<SessionContract>("getSid" to "no-such-session")
        val userRepository = ChangePasswordUseCase(sessionLocal,
            UserRemoteRepository(UserApiImpl(stub.client), UrlHelper()))

        // single() fails unless the flow emits exactly one value.
        val result = runBlocking { ChangePasswordInteractor(sessionStore, userRepository).changePassword("old", "new").single() }

        // Error 1 arrives as Timeout: that is what the use case maps code 1 to.
        assertEquals(Either.Left(PasswordChangeResult.Timeout), result)
    }

    /** An instance of [T] that answers only the named getters (other calls fail the test). */
    private inline fun <reified T> only(vararg answers: Pair<String, Any>): T {
        val byName = answers.toMap()
        // Proxy works only for interfaces, so SessionStore and SessionContract must stay
        // interfaces. Any call not named here fails loudly.
        return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            byName[method.name] ?: throw UnsupportedOperationException(method.name)
        } as T
    }
}
