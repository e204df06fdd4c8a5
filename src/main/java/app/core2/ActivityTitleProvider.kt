/*
 * Builds an AccountService repository for the activity, passing the account type read from the
 * app's string resources.
 */
package app.core2

import account.AccountService
import android.app.Activity
import com.gpstrackingstore.trackhawkgps.R
import domain.account.AccountRepository

class ActivityTitleProvider(private val activity: Activity) {

    fun createTitle(): AccountRepository {
        val accountType = activity.getString(R.string.account_type)
        return AccountService(activity = activity, accountType = accountType)
    }
}
