package app.interactor

import app.api.AnalyticsTracker
import app.core.Either
import app.core.UseCase
import app.core.asRight

internal class SetScreenNameUseCase(private val analyticsRepository: AnalyticsTracker) : UseCase() {

    private lateinit var screenName: String

    override suspend fun run(): Either<Exception, Any> {
        analyticsRepository.trackScreen(screenName)
        return asRight(Unit)
    }

    fun setScreenName(screenName: String) = apply {
        this.screenName = screenName
    }
}
