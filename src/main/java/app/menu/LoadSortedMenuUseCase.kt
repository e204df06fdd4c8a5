/*
 * Reads the navigation menu items from the session store and returns them ordered by position,
 * always as a success value.
 */
package app.menu

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight
import com.jalberix.bravaro.domain.entities.menu.NavigationMenuItem

class LoadSortedMenuUseCase(private val sessionRepository: SessionStore) : UseCase<List<NavigationMenuItem>>() {

    /**
     * sortedWith is a stable sort, so items with the same position keep the order the store
     * returned them in.
     */
    override suspend fun run(): Either<PasswordChangeResult, List<NavigationMenuItem>> =
        sessionRepository.getMenuItems().sortedWith(PositionComparator()).asRight()

    class PositionComparator : Comparator<NavigationMenuItem> {

        override fun compare(o1: NavigationMenuItem, o2: NavigationMenuItem): Int {
            return compareValues(o1.position, o2.position)
        }
    }
}
