/*
 * Saves a list of bottom menu items to the session store as a success value, and needs the list
 * set through withBottomMenuItems before run.
 */
package app.menu

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight
import com.jalberix.bravaro.domain.entities.menu.NavigationMenuItem

class SaveBottomMenuUseCase(private val sessionRepository: SessionStore) : UseCase<Unit>() {

    private var bottomMenuItems: List<NavigationMenuItem>? = null

    /**
     * Returns this, so the list can be set in the same chain that runs the use case.
     */
    fun withBottomMenuItems(bottomMenuItems: List<NavigationMenuItem>): SaveBottomMenuUseCase {
        this.bottomMenuItems = bottomMenuItems
        return this
    }

    /**
     * If withBottomMenuItems was never called, the !! throws NullPointerException instead of
     * saving.
     */
    override suspend fun run(): Either<PasswordChangeResult, Unit> =
        sessionRepository.setMenuItems(bottomMenuItems!!).asRight()

}
