/*
 * Wraps an EditText as a form field whose value is its text. Errors show as the EditText's own
 * error marker, and a null message clears it.
 */
package app.params

import android.content.Context
import android.widget.EditText

/** A text (or textarea) field of the command form. */
class TextFieldView(context: Context) : FieldView(context) {

    override val inputView = EditText(context)

    override var value: String
        get() = inputView.text.toString()
        set(text) {
            inputView.setText(text)
        }

    init {
        addView(inputView)
    }

    override fun showError(message: String?) {
        inputView.error = message
    }
}
