/*
 * Collects validated values from the fields' FieldViews and joins them into one result string.
 * startValidation must run first: it stores the listener and registers one shared callback on each
 * validator. Each valid report stores the value under the reporting view's hashCode and counts up;
 * when the count equals the number of fields, the result is built and passed to onAllValid. An
 * invalid report resets the count and goes to onFieldInvalid.
 */
package app.command

import android.view.View
import app.params.FieldView
import com.google.gson.JsonObject

class FormSubmitter(val fields: ArrayList<FormField>, private val jsonFlag: Int?) {

    private val valuesById: MutableMap<Int, String> = HashMap()
    private var listener: ResultListener? = null
    /**
     * Valid reports since the last reset; it returns to 0 after a full result or any invalid
     * report.
     */
    private var pendingCount = 0

    interface ResultListener {
        fun onAllValid(value: String)
        fun onFieldInvalid(value: String, view: View)
    }

    private inner class ValidationCallback : FieldView.CameraSelectListener {
        override fun onValueValid(value: String, view: View) {
            valuesById[view.hashCode()] = value
            pendingCount += 1
            if (pendingCount == fields.size) {
                val result = buildResult()
                pendingCount = 0
                listener!!.onAllValid(result)
            }
        }

        override fun onValueInvalid(value: String, view: View) {
            pendingCount = 0
            listener!!.onFieldInvalid(value, view)
        }
    }

    private fun buildResult(): String {
        // A null or 0 flag gives the values in field order joined by pipes, e.g. 5 and on give
        // 5|on.
        if (jsonFlag == null || jsonFlag == 0) {
            val builder = StringBuilder()
            for (index in 0..fields.lastIndex) {
                builder.append(valuesById[fields[index].validator.hashCode()])
                if (index < fields.size - 1) {
                    builder.append("|")
                }
            }
            return builder.toString()
        }
        // Otherwise it builds a JSON object keyed by each field's format, leaving out fields with
        // no format or value; integer text becomes a number, so "12" gives 12 but "1.5" stays a
        // string.
        val json = JsonObject()
        for (index in 0..fields.lastIndex) {
            val key = fields[index].format
            val value = valuesById[fields[index].validator.hashCode()]
            if (key != null && value != null) {
                val number = value.toIntOrNull()
                if (number == null) {
                    json.addProperty(key, value)
                } else {
                    json.addProperty(key, number)
                }
            }
        }
        return json.toString()
    }

    fun startValidation(resultListener: ResultListener) {
        this.listener = resultListener
        val callback = ValidationCallback()
        fields.forEach { it.validator?.setListener(callback) }
    }

    /**
     * A field with no validator counts as invalid; an empty field list is valid.
     */
    fun isValid(): Boolean = fields.all { it.validator?.isValid() ?: false }
}
