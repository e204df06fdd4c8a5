/*
 * Maps remote points to data points, scaling time and passing y before x, and copies a remote
 * Field's label, type, limits, value and id into FieldData.
 */
package app.mapping

import com.jalberix.bravaro.data.model.item.Point
import com.jalberix.bravaro.data.repository.command.FieldData
import com.jalberix.bravaro.remote.commands.Field
import com.jalberix.bravaro.remote.model.Point as RemotePoint

// Remote time is in seconds, the data point keeps milliseconds
fun RemotePoint.toDataPoint(): Point = Point(
  time * 1000L,
  y,
  x
)

fun Field.toFieldData(): FieldData = FieldData(
  label = label,
  type = type,
  title = title,
  defaultValue = defaultValue,
  validate = validate,
  min = min,
  max = max,
  maxLength = maxLength,
  required = required,
  value = value,
  id = id
)
