package app.core2

import account.AccountService
import android.app.Activity
import app.resources.StringResources
import domain.account.AccountRepository

class ActivityTitleProvider(private val activity: Activity) {

    fun createTitle(): AccountRepository {
        val accountType = activity.getString(StringResources.accountType)
        return AccountService(context = activity, accountType = accountType)
    }
}
