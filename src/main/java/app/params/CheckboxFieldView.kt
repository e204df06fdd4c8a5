package app.params

import android.content.Context
import android.widget.CheckBox

/** A yes/no field of the command form; its value is "1" when checked, else "0". */
class CheckboxFieldView(context: Context) : FieldView(context) {

    override val inputView = CheckBox(context)

    override var value: String
        get() = if (inputView.isChecked) "1" else "0"
        set(text) {
            inputView.isChecked = text == "1" || text.equals("true", ignoreCase = true)
        }

    init {
        addView(inputView)
    }
}
