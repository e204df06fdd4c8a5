/*
 * One form input's description and limits; validator holds the FieldView whose hashCode
 * FormSubmitter uses to key the value.
 */
package app.command

import app.params.FieldView

class FormField(
    val title: String?,
    val key: String?,
    private val hint: String?,
    val defaultValue: String?,
    val unit: String?,
    val minValue: Double?,
    val maxValue: Double?,
    val maxLength: Int?,
    val required: Boolean,
    val type: String?,
    val format: String?
) {
    var validator: FieldView? = null
}
