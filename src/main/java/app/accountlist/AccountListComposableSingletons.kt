/*
 * Holds three shared composable lambda instances, each wrapping one content object under a fixed
 * integer key that matches the key in that object's trace call, so the two should change together.
 */
package app.accountlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

public object AccountListComposableSingletons {
    /**
     * The false argument is the tracked flag of composableLambdaInstance.
     */
    public val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        848134821,
        false,
        ToolbarTextComposable,
    ) as Function2<Composer, Int, Unit>

    public val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -342789821,
        false,
        LoginFormComposable,
    ) as Function2<Composer, Int, Unit>

    public val `lambda-3`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -155499378,
        false,
        AccountPickerComposable,
    ) as Function2<Composer, Int, Unit>
}
