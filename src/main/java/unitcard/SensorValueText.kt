package unitcard

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

/**
 * A value with its measure ("42 km/h") for a unit-card widget: the number in [valueColor], the measure after
 * the first space in [unitColor]; a text without a measure is all value.
 */
fun formatSensorValue(valueWithMeasure: String, valueColor: Color, unitColor: Color): AnnotatedString {
    val split = valueWithMeasure.indexOf(' ')
    val value = if (split < 0) valueWithMeasure else valueWithMeasure.substring(0, split)
    val measure = if (split < 0) "" else valueWithMeasure.substring(split)
    return buildAnnotatedString {
        withStyle(SpanStyle(color = valueColor)) { append(value) }
        withStyle(SpanStyle(color = unitColor)) { append(measure) }
    }
}
