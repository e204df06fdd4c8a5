package app.mapper2

import app.command.FormField
import id.CommandField

fun CommandField.toSnapshot(): FormField = FormField(
    title = title,
    key = key,
    hint = hint,
    defVal = defaultValue,
    unit = unit,
    minValue = minValue,
    maxValue = maxValue,
    maxLen = maxLength,
    required = required,
    type = type,
    format = format,
)
