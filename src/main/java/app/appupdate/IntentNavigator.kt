package app.appupdate

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** Hands things to the system from the activity: the clipboard, a share sheet, the back button. */
class IntentNavigator(private val activity: Activity) {

    fun copyToClipboard(text: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }

    /** Offers the file at [filePath] (a saved report) to the apps that take it. */
    fun shareFile(filePath: String) {
        val uri = FileProvider.getUriForFile(activity, activity.packageName + FILE_PROVIDER_SUFFIX, File(filePath))
        val share = Intent(Intent.ACTION_SEND)
            .setType(activity.contentResolver.getType(uri))
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(share, null))
    }

    fun navigateBack() {
        activity.onBackPressed()
    }

    private companion object {
        const val FILE_PROVIDER_SUFFIX = ".fileprovider"
    }
}
