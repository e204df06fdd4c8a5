/*
 * Turns a FieldType into a new field view bound to the given context; TEXT and TEXTAREA both
 * produce a TextFieldView.
 */
package form

import android.content.Context
import app.params.CheckboxFieldView
import app.params.FieldView
import app.params.ListFieldView
import app.params.MultiListFieldView
import app.params.RadiosFieldView
import app.params.TextFieldView
import form.FieldType.*

object FieldFactory {

    // JSON and FILE have no branch, so they reach else and throw IllegalArgumentException with the
    // type name, for example "[type=JSON]".
    fun create(context: Context, type: FieldType): FieldView = when (type) {
        TEXT -> TextFieldView(context)
        TEXTAREA -> TextFieldView(context)
        LIST -> ListFieldView(context)
        CHECKBOX -> CheckboxFieldView(context)
        RADIOS -> RadiosFieldView(context)
        MULTILIST -> MultiListFieldView(context)
        else -> throw IllegalArgumentException(
                String.format("No such field type. [type=%s]", type.name))
    }

}
