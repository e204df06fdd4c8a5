package info

/**
 * What a feedback message carries besides the user's text: who sends it, from which server,
 * app build and device, so that support can tell where it comes from.
 */
data class ErrorInfo(
    val userName: String,
    val server: String,
    val appVersion: String,
    val device: String,
    val osVersion: String,
)
