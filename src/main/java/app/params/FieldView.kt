package app.params

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.validation.Validator

/**
 * A field of the command form: a label over the [inputView] that holds the value, an optional description and the
 * validators the value must pass. [setListener] reports the field's current value, valid or not, to the form.
 */
abstract class FieldView(context: Context) : LinearLayout(context) {

    // Told whether the value of a field passed its validators: the value (or the failure message) and the field view
    interface CameraSelectListener {
        fun onValueValid(value: String, view: View)
        fun onValueInvalid(value: String, view: View)
    }

    private val labelView = TextView(context)
    private val descriptionView = TextView(context)
    private val validators = ArrayList<Validator>()

    abstract val inputView: View

    // The value as it is sent with the command
    protected abstract var value: String

    var label: String
        get() = labelView.text.toString()
        set(text) {
            labelView.text = text
        }

    var defaultValue: String = ""
        set(text) {
            field = text
            value = text
        }

    init {
        orientation = VERTICAL
        addView(labelView)
    }

    fun addValidator(validator: Validator) {
        validators.add(validator)
    }

    open fun displayDescription(description: String) {
        descriptionView.text = description
        if (descriptionView.parent == null) {
            addView(descriptionView)
        }
    }

    // The message of the first validator the value fails, null when it passes them all
    private fun validate(): String? {
        val current = value
        for (validator in validators) {
            val result = validator.validate(current)
            if (!result.isValid) {
                return result.message
            }
        }
        return null
    }

    fun isValid(): Boolean {
        val message = validate()
        showError(message)
        return message == null
    }

    fun setListener(listener: CameraSelectListener) {
        val message = validate()
        showError(message)
        if (message == null) {
            listener.onValueValid(value, this)
        } else {
            listener.onValueInvalid(message, this)
        }
    }

    // Shows the failure message at the field, or clears it when null
    protected open fun showError(message: String?) {
        labelView.error = message
    }

    companion object {
        // The choices of a list, radios or multilist field, as the template's value gives them
        const val OPTION_SEPARATOR = "|"

        fun parseOptions(text: String): List<String> =
            text.split(OPTION_SEPARATOR).map { it.trim() }.filter { it.isNotEmpty() }
    }
}
