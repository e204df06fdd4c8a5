/*
 * Fetches visible group ids from the session store, filtered by a flag that setFlag can supply.
 */
package app.session3

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure

class SessionFlagApplyUseCase(
    private val session: SessionStore
) : UseCase<List<Long>>() {

    private var flag: Boolean? = null

    override suspend fun run(): Either<Failure, List<Long>> {
        // A null flag is filled from isRememberMe and kept, so later runs reuse that value until
        // setFlag is called again.
        val rememberFlag = flag ?: session.isRememberMe().also { flag = it }
        return session.getVisibleGroupIds(rememberFlag).asRight()
    }

    fun setFlag(flag: Boolean?): SessionFlagApplyUseCase {
        this.flag = flag
        return this
    }
}
