/*
 * Suspending task that reads the app id from the AppGallery Connect config, asks HMS for a push
 * token for that id, and passes a non-empty token to the view model with the credentials and the
 * forceRefresh flag. An ApiException is logged, not rethrown.
 */
package app.settings

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException

import kotlinx.coroutines.CoroutineScope

internal class HuaweiPushTokenFetcher(
        val context: Context,
        val viewModel: SettingsViewModel,
        val login: String,
        val password: String,
        val host: String,
        val forceRefresh: Boolean
) : suspend (CoroutineScope) -> Any {

    override suspend fun invoke(scope: CoroutineScope): Any {
        return try {
            val appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id")
            val token = HmsInstanceId.getInstance(context)
                .getToken(appId, "HCM")
            Log.i("RootController", "Huawei push token received")
            // TextUtils.isEmpty is true for null as well as "", so the view model is called only
            // with a real token.
            if (!TextUtils.isEmpty(token)) {
                viewModel.handleHuaweiToken(
                    context,
                    token,
                    login,
                    password,
                    host,
                    forceRefresh
                )
            }
            // Unit is the value on success; on ApiException the try expression yields the Int
            // returned by Log.e instead.
            Unit
        } catch (e: ApiException) {
            Log.e("RootController", "Could not get Huawei push token, $e")
        }
    }
}
