package app.core

sealed class Either<out L, out R> {
    data class Left<L>(val l: L) : Either<L, Nothing>()
    data class Right<R>(val r: R) : Either<Nothing, R>()

    /**
     * Both branches return Any, so callers must cast the result themselves.
     */
    fun fold(fnLeft: (L) -> Any, fnRight: (R) -> Any): Any {
        return when (this) {
            is Left -> fnLeft(l)
            is Right -> fnRight(r)
        }
    }

    /** The same as [fold], in the form some presenters call it. */
    fun either(fnLeft: (L) -> Any, fnRight: (R) -> Any): Any = fold(fnLeft, fnRight)
}
