/*
 * Configures a FieldView in place through chained calls. Each method changes the wrapped view at
 * once and returns the same builder, so the order of calls is the order of effects. build hands
 * back that same view instance.
 */
package form

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import app.params.FieldView
import app.validation.Validator

class FieldBuilder(private val fieldView: FieldView) {

    fun withDefaultValue(defaultValue: String?): FieldBuilder {
        // A null default is skipped, so it leaves any earlier default in place rather than
        // clearing it.
        if (defaultValue != null) {
            fieldView.defaultValue = defaultValue
        }
        return this
    }

    fun withInputType(inputType: Int): FieldBuilder {
        (fieldView.inputView as? EditText)?.let {
            it.inputType = inputType
        }
        return this
    }

    fun withLabel(label: String): FieldBuilder {
        // TextUtils.isEmpty is true for both null and "", so an empty label keeps the previous
        // label.
        if (!TextUtils.isEmpty(label)) {
            fieldView.label = label
        }
        return this
    }

    /**
     * Any TextView, EditText included, is switched to single line; other input views are left
     * unchanged.
     */
    fun withSingleLine(): FieldBuilder {
        (fieldView.inputView as? TextView)?.setSingleLine()
        return this
    }

    fun withValidator(validator: Validator): FieldBuilder {
        fieldView.addValidator(validator)
        return this
    }

    fun withDescription(description: String?): FieldBuilder {
        // Like the default value, a null description is ignored rather than cleared.
        if (description != null) {
            fieldView.displayDescription(description)
        }
        return this
    }

    fun build(): FieldView = fieldView

}
