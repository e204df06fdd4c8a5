package app.params

import android.content.Context
import android.widget.CheckBox
import android.widget.LinearLayout

/** A field that picks any number of the template's choices; its value lists the checked ones, comma separated. */
class MultiListFieldView(context: Context) : FieldView(context) {

    override val inputView = LinearLayout(context)

    private val checkBoxes = ArrayList<CheckBox>()

    override var value: String
        get() = checkBoxes.filter { it.isChecked }.joinToString(",") { it.text.toString() }
        set(text) {
            val checked = text.split(",").map { it.trim() }
            checkBoxes.forEach { it.isChecked = it.text.toString() in checked }
        }

    init {
        inputView.orientation = VERTICAL
        addView(inputView)
    }

    // The template gives the choices in its value
    override fun displayDescription(description: String) {
        inputView.removeAllViews()
        checkBoxes.clear()
        parseOptions(description).forEach { option ->
            val checkBox = CheckBox(context)
            checkBox.text = option
            checkBoxes.add(checkBox)
            inputView.addView(checkBox)
        }
        value = defaultValue
    }
}
