/*
 * Shows a template's choices as radio buttons in a RadioGroup and reports the checked button's
 * label as the field's value, or an empty string when nothing is checked. Each time a description
 * is displayed the buttons are rebuilt and the default value is selected.
 */
package app.params

import android.content.Context
import android.widget.RadioButton
import android.widget.RadioGroup

/** A field that picks one of the template's choices with radio buttons. */
class RadiosFieldView(context: Context) : FieldView(context) {

    override val inputView = RadioGroup(context)

    override var value: String
        get() = inputView.findViewById<RadioButton>(inputView.checkedRadioButtonId)?.text?.toString() ?: ""
        set(text) {
            // Every button is compared by label. If two buttons share a label, each is checked in
            // turn and the last one stays checked. If no label matches, the current selection is
            // kept.
            for (index in 0 until inputView.childCount) {
                val button = inputView.getChildAt(index) as RadioButton
                if (button.text.toString() == text) {
                    inputView.check(button.id)
                }
            }
        }

    init {
        addView(inputView)
    }

    // The template gives the choices in its value
    override fun displayDescription(description: String) {
        inputView.removeAllViews()
        parseOptions(description).forEach { option ->
            val button = RadioButton(context)
            // check() and checkedRadioButtonId both work by view id, so each new button needs a
            // unique id.
            button.id = generateViewId()
            button.text = option
            inputView.addView(button)
        }
        value = defaultValue
    }
}
