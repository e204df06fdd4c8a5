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

    constructor(value: T) {
        this.value = value
        this.error = null
    }

    val isSuccess: Boolean
        get() = error == null
}
