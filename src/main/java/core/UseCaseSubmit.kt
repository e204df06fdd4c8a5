package core

import app.core.UseCase

/** Runs the use case for its effect only, its result unheard. */
fun <R> UseCase<R>.submit() = execute()
