package app.params

import android.R
import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Spinner

/** A field that picks one of the template's choices from a drop-down list. */
class ListFieldView(context: Context) : FieldView(context) {

    override val inputView = Spinner(context)

    private val adapter = ArrayAdapter<String>(context, R.layout.simple_spinner_item)

    override var value: String
        get() = inputView.selectedItem as String? ?: ""
        set(text) {
            val position = adapter.getPosition(text)
            if (position >= 0) {
                inputView.setSelection(position)
            }
        }

    init {
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        inputView.adapter = adapter
        addView(inputView)
    }

    // The template gives the choices of a list in its value
    override fun displayDescription(description: String) {
        adapter.clear()
        adapter.addAll(parseOptions(description))
        value = defaultValue
    }
}
