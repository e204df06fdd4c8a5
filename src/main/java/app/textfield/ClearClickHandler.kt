/*
 * Wraps a no-argument callback as a function object; invoking it just runs that callback.
 */
package app.textfield

import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

internal class ClearClickHandler(private val onClick: () -> Unit) : Lambda<Unit>(0),
    Function0<Unit> {

    public override fun invoke() {
        onClick()
    }
}
