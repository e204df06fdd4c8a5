/*
 * Copies each field of a CommandField into the FormField field of the same name, with no
 * conversion or defaults.
 */
package app.mapper2

import app.command.FormField
import id.CommandField

fun CommandField.toFormField(): FormField = FormField(
    title = title,
    key = key,
    hint = hint,
    defaultValue = defaultValue,
    unit = unit,
    minValue = minValue,
    maxValue = maxValue,
    maxLength = maxLength,
    required = required,
    type = type,
    format = format,
)
