package app.textfield

import kotlin.jvm.internal.Lambda

/**
 * The arity 1 given to Lambda matches Function1; TextFieldPreview passes this object as
 * onValueChange.
 */
object PreviewValueChangeIgnorer : Lambda<Unit>(1),
    Function1<String, Unit> {

    // Input is ignored in the preview.
    public override operator fun invoke(it: String) {}
}
