/*
 * Reports a screen view to the analytics tracker. setScreenName stores the name and returns this
 * for chaining; it must be called before run, or the lateinit read throws.
 */
package app.interactor

import app.api.AnalyticsTracker
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight

class SetScreenNameUseCase(private val analyticsRepository: AnalyticsTracker) : UseCase<Any>() {

    private lateinit var screenName: String

    override suspend fun run(): Either<PasswordChangeResult, Any> {
        analyticsRepository.trackScreen(screenName)
        return asRight(Unit)
    }

    fun setScreenName(screenName: String) = apply {
        this.screenName = screenName
    }
}
