/*
 * Builds Material alert dialogs for plain messages, yes/no prompts, feedback entry, rating and
 * update notices, and routes each button to a caller lambda. The two message variants show
 * themselves and make URLs, emails and phone numbers in the text tappable. The feedback, rate and
 * update variants return an unshown AlertDialog, so the caller must call show(). Every dialog
 * except the yes/no prompt is non-cancelable, so the user can only leave through a button and its
 * callback.
 */
package app.ui.notice

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.format.toggleKeyboard
import app.home.HomeController
import com.gpstrackingstore.trackhawkgps.R
import com.gpstrackingstore.trackhawkgps.R.id as ViewIds
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder

fun showMessageDialog(
    context: Context,
    message: String,
    title: String? = null,
    onOk: () -> Unit = {}
) {
    val spannableString = SpannableString(message)
    // Linkify.ALL wraps matching web URLs, email addresses and phone numbers in URLSpans. They
    // only respond to taps once LinkMovementMethod is set on the message view below.
    Linkify.addLinks(spannableString, Linkify.ALL)
    val builder = DialogBuilder(context)
    if (!title.isNullOrEmpty()) builder.setTitle(title)
    val dialog = builder
        .setMessage(spannableString)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
        .create()
    dialog.show()
    // The message TextView is looked up only after show(), once the dialog's content exists. If
    // the view is not found, the safe call leaves the links visible but untappable.
    dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
}

fun showYesNoDialog(
    context: Context,
    message: String,
    onYes: () -> Unit = {},
    onNo: () -> Unit = {}
) {
    // Unlike the other dialogs, this one uses the R.style.AlertDialog theme and keeps the
    // builder's default cancelable setting. Back or an outside tap therefore dismisses it without
    // calling onYes or onNo.
    DialogBuilder(context, R.style.AlertDialog)
        .setMessage(message)
        .setPositiveButton(context.getString(R.string.yes)) { _, _ -> onYes() }
        .setNegativeButton(context.getString(R.string.no)) { _, _ -> onNo() }
        .show()
}

/**
 * Used by showRateDialog. The title is skipped when null or empty, and the dialog is returned
 * unshown and non-cancelable.
 */
private fun buildThreeButtonDialog(
    context: Context,
    message: String,
    title: String?,
    positiveText: String,
    neutralText: String,
    negativeText: String,
    onPositive: () -> Unit,
    onNeutral: () -> Unit,
    onNegative: () -> Unit
): AlertDialog {
    val builder = DialogBuilder(context)
    if (!title.isNullOrEmpty()) builder.setTitle(title)
    return builder
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(positiveText) { _, _ -> onPositive() }
        .setNeutralButton(neutralText) { _, _ -> onNeutral() }
        .setNegativeButton(negativeText) { _, _ -> onNegative() }
        .create()
}

fun showFeedbackDialog(
    context: Context,
    title: String,
    viewGroup: ViewGroup,
    onSubmit: (String) -> Unit,
    onCancel: () -> Unit
): AlertDialog {
    val builder = DialogBuilder(context)
    builder.setTitle(title)
    builder.setCancelable(false)
    val content = LayoutInflater.from(context)
        .inflate(R.layout.feedback_layout, viewGroup, false)
    val feedbackInput: EditText = content.findViewById(ViewIds.input)
    builder.setView(content)
    // The raw, untrimmed text is passed to onSubmit. The keyboard is toggled first whenever
    // HomeController.shouldHideKeyboard() allows it.
    builder.setPositiveButton(context.getString(R.string.submit)) { dialog, _ ->
        if (HomeController.shouldHideKeyboard())
            toggleKeyboard(context)
        onSubmit(feedbackInput.text.toString())
        dialog.dismiss()
    }
    builder.setNegativeButton(context.getString(R.string.cancel)) { dialog, _ ->
        if (feedbackInput.hasFocus() && HomeController.shouldHideKeyboard())
            toggleKeyboard(context)
        dialog.cancel()
        onCancel()
    }
    val dialog = builder.create()
    // The listener is attached after create() so that it can capture the dialog. After each edit,
    // the positive button is enabled only while the text has a non-whitespace character: "   "
    // disables it and " a" enables it. Before the first edit, the button keeps its default enabled
    // state.
    feedbackInput.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!s.isBlank())
        }
    })
    return dialog
}

fun showRateDialog(
    context: Context,
    message: String,
    title: String,
    onRate: () -> Unit,
    onRateLater: () -> Unit,
    onNeedsWork: () -> Unit
): AlertDialog {
    return buildThreeButtonDialog(
        context = context,
        message = message,
        title = title,
        positiveText = context.getString(R.string.like_it),
        neutralText = context.getString(R.string.ask_me_later),
        negativeText = context.getString(R.string.needs_work),
        onPositive = onRate,
        onNeutral = onRateLater,
        onNegative = onNeedsWork
    )
}

fun showUpdateDialog(
    context: Context,
    message: String,
    title: String,
    onUpdate: () -> Unit,
    onSkipThisVersion: () -> Unit
): AlertDialog {
    // There is no negative button, and the dialog is non-cancelable, so the user must pick either
    // update or skip.
    return DialogBuilder(context)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(context.getString(R.string.update)) { _, _ -> onUpdate() }
        .setNeutralButton(context.getString(R.string.skip_this_version)) { _, _ -> onSkipThisVersion() }
        .create()
}

/**
 * Same flow as showMessageDialog, plus a neutral "show all" button that calls onShowAll instead of
 * onOk.
 */
fun showMessageWithShowAll(
    context: Context,
    message: String,
    title: String?,
    onOk: () -> Unit,
    onShowAll: () -> Unit
) {
    val spannableString = SpannableString(message)
    Linkify.addLinks(spannableString, Linkify.ALL)
    val builder = DialogBuilder(context)
    if (!title.isNullOrEmpty()) builder.setTitle(title)
    val dialog = builder
        .setMessage(spannableString)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
        .setNeutralButton(context.getString(R.string.show_all)) { _, _ -> onShowAll() }
        .create()
    dialog.show()
    dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
}
