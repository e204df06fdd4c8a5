package id

/** A field of a command template, as the command form shows it ([key] is the field type, [format] its JSON key). */
class CommandField(
    val title: String?,
    val key: String?,
    val hint: String?,
    val defaultValue: String?,
    val unit: String?,
    val minValue: Double?,
    val maxValue: Double?,
    val maxLength: Int?,
    val required: Boolean,
    val type: String?,
    val format: String?
)
