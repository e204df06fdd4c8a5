package app.interactor

import android.os.Build
import app.api.AccountRepository
import app.config.AppVersion
import app.config.EndpointConfig
import app.core.Either
import app.core.UseCase
import app.core.asRight
import app.format.getDeviceName
import info.ErrorInfo
import password.PasswordChangeResult

/** What a feedback message carries besides its text: the account, the server, the app's build and the device. */
class GetErrorInfo(
    private val accountRepository: AccountRepository,
) : UseCase<ErrorInfo>() {
    override suspend fun run(): Either<PasswordChangeResult, ErrorInfo> = ErrorInfo(
        userName = accountRepository.currentAccount?.name.orEmpty(),
        server = EndpointConfig.getServerUrl(),
        appVersion = "${AppVersion.versionName} (${AppVersion.versionCode})",
        device = getDeviceName(),
        osVersion = Build.VERSION.RELEASE,
    ).asRight()
}
