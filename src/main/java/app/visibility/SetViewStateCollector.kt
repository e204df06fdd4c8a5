/*
 * Suspending collector that folds each Either result into one of two handlers, both built from the
 * same view model and flag.
 */
package app.visibility

import app.core.Either
import password.PasswordChangeResult as Failure

internal class SetViewStateCollector(
    private val viewModel: ContentVisibilityViewModel,
    private val flag: Boolean,
) : suspend (Either<Failure, Int>) -> Unit {
    override suspend fun invoke(it: Either<Failure, Int>) {
        it.fold(
            ViewStateSuccessHandler(viewModel, flag),
            ViewStateModeHandler(viewModel, flag),
        )
    }
}
