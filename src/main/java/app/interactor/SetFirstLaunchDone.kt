package app.interactor

import app.api.SettingsStore
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult

/** Marks the app's first launch as done: from now on it starts as for a returning user (see [GetIntSetting]). */
class SetFirstLaunchDone(
    private val appSettingsRepository: SettingsStore,
) : UseCase<Unit>() {
    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        appSettingsRepository.setFirstLaunchDone()
        return Unit.asRight()
    }
}
