package remote.client

import com.jalberix.bravaro.remote.model.Error

/**
 * Result of an API call. Contains either error or value.
 */
class Result<T> {
    val error: Error?
    val value: T?

    constructor(error: Error) {
        this.error = error
        this.value = null
    }

    /**
     * Stores the value even when T is nullable. isSuccess depends only on error.
     */
    constructor(response: T) {
        this.value = response
        this.error = null
    }

    val isSuccess: Boolean
        get() = error == null
}
