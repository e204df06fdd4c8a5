/*
 * Calls block with the value only when it is not null; otherwise nothing runs.
 */
package common

inline fun <T : Any> letIfNotNull(value: T?, block: (T) -> Unit) {
    if (value != null) {
        block(value)
    }
}
