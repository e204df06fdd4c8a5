/*
 * Builds a dialog whose list is a NotificationTypeAdapter, where picking a row closes the dialog
 * and forwards the chosen type. The created dialog is returned without being displayed by this
 * code.
 */
package app.notification.type

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalberix.bravaro.domain.entities.NotificationType
import com.gpstrackingstore.trackhawkgps.R

internal object NotificationTypeDialog {
    fun show(
        context: Context, onNotificationTypeSelect: (NotificationType) -> Unit
    ) = MaterialAlertDialogBuilder(context).create().also { dialog ->
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_notification_type_selection, null, false)
        dialogView.findViewById<RecyclerView>(R.id.notification_types).adapter = NotificationTypeAdapter {
            // Dismissing before the callback means one tap both closes the dialog and hands the
            // type to the caller.
            dialog.dismiss()
            onNotificationTypeSelect(it)
        }
        dialog.setView(dialogView)
    }
}
