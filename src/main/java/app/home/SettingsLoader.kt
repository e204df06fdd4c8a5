package app.home

import com.jalberix.bravaro.domain.entities.Settings
import app.core.Either
import password.PasswordChangeResult

internal class SettingsLoader(private val presenter: RootPresenter) {
    fun onLoaded(it: Either<PasswordChangeResult, Settings>) {
        it.fold(IgnoreFailureHandler::accept, SettingsExpirationHandler(presenter)::onSettings)
    }
}
