/*
 * Draws the saved accounts as a Compose list under an optional error row. AccountList turns the
 * screen state into one AccountItem per account, and splitAccountName breaks each stored name into
 * a user line and a server line. Every tap or menu press goes back to the caller through the
 * callbacks, carrying the Account it came from.
 */
package app.accountlist

import android.accounts.Account
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.Dimens.paddingMedium
import app.theme.Dimens.paddingSmall
import com.gpstrackingstore.trackhawkgps.R

/**
 * The saved accounts: each row logs in with its account, its menu offers to remove it; the account
 * being logged in shows a progress mark. An access-denied or blocked-account error stands above the list.
 */
@Composable
fun AccountList(
    uiState: AccountListUiState,
    modifier: Modifier = Modifier,
    onAccountClick: (Account) -> Unit,
    onAccountMenuClick: (Account) -> Unit,
    onDismissError: () -> Unit,
) {
    Column(modifier = modifier) {
        // Only one message fits, so when both flags are set the access-denied text wins because
        // the when stops at its first true branch.
        val error = when {
            uiState.accessDenied -> stringResource(R.string.access_denied)
            uiState.localExpired -> stringResource(R.string.settings_account_expires)
            else -> null
        }
        // With neither flag set no row is drawn; the close button only calls onDismissError, and
        // the row stays until the state clears the flag.
        if (error != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingMedium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight gives the text the width left over, which keeps the close button at
                // the row's end however long the message is.
                Text(
                    text = error,
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.error,
                )
                IconButton(onClick = onDismissError) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
            }
        }
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // Rows are keyed by account name, so names must be unique in the list because
            // LazyColumn rejects repeated keys. The name also picks the loading row, so with
            // accountForLogin null no row is busy.
            items(uiState.accounts, key = { it.name }) { account ->
                val (userName, server) = splitAccountName(account.name)
                AccountItem(
                    name = userName,
                    isLoading = uiState.accountForLogin?.name == account.name,
                    serverUrl = server,
                    onClick = { onAccountClick(account) },
                    onMenuClick = { onAccountMenuClick(account) },
                )
            }
        }
    }
}

/** One account of the list: its user name, the server it is on, and its menu button. */
@Composable
fun AccountItem(
    name: String,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    serverUrl: String,
    onClick: () -> Unit,
    onMenuClick: () -> Unit,
) {
    // A loading row ignores taps, so a second login on the same account cannot start while one is
    // under way.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = !isLoading, onClick = onClick)
            .padding(horizontal = paddingMedium, vertical = paddingSmall),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = name, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // A name with no server part gives an empty serverUrl, and the row then has one line.
            if (serverUrl.isNotEmpty()) {
                Text(
                    text = serverUrl,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // The spinner takes the menu button's place, so the account cannot be removed while it is
        // logging in.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp))
        } else {
            IconButton(onClick = onMenuClick) {
                Icon(Icons.Default.MoreVert, contentDescription = null)
            }
        }
    }
}

// The login page names an account "user\server" when the user may pick the server
private fun splitAccountName(accountName: String): Pair<String, String> {
    // With limit 2 the name is split at the first backslash only. For example, "user\host" gives
    // ("user", "host"), "user\host\x" gives ("user", "host\x"), and a name without a backslash
    // gives (name, "") through getOrElse.
    val parts = accountName.split("\\", limit = 2)
    return parts[0] to parts.getOrElse(1) { "" }
}
