package app.collections

/**
 * An iterator whose elements are produced on demand by [computeNext].
 *
 * [computeNext] is called at most once per element. It should call [setNext] when an element is
 * available or [setDone] when there are no more elements. An unhandled exception in [computeNext]
 * is propagated to the iterator consumer and leaves the iterator in a failed state, after which
 * [hasNext] throws.
 *
 * If [setDone] is called within [computeNext], any future calls to [hasNext] will return `false`
 * without calling [computeNext].
 */
abstract class StatefulIterator<T> : Iterator<T> {
    // this [Iterator]'s operative state
    private var state = State.NotReady
    // The next element in the sequence
    private var value: T? = null

    /** Called to compute the next item by calling [setNext] or [setDone]. */
    protected abstract fun computeNext()

    protected fun setDone() {
        state = State.Done
    }

    protected fun setNext(value: T) {
        this.value = value
        state = State.Ready
    }

    override fun hasNext(): Boolean {
        // Throws IllegalArgumentException when the last computeNext threw or set nothing.
        require(state != State.Failed)
        return when(state) {
            State.Done -> {
                false
            }
            State.Ready -> {
                true
            }
            else -> {
                tryToComputeNext()
            }
        }
    }

    override fun next(): T {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        // Back to NotReady so the next hasNext computes a fresh element instead of repeating this
        // one.
        state = State.NotReady
        // value is assigned only in setNext, so the cast holds even when T is nullable.
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    /**
     * Computes the next element and returns whether one is ready.
     */
    private fun tryToComputeNext(): Boolean {
        // Set before the call so an exception, or a computeNext that calls neither setNext nor
        // setDone, leaves the iterator Failed.
        state = State.Failed
        computeNext()
        return state == State.Ready
    }
}

/** Where a [StatefulIterator] stands: its next element computed, not yet asked for, at the end, or failed in [StatefulIterator.computeNext]. */
private enum class State { Ready, NotReady, Done, Failed }
