package app.map

interface ValueCallback {
    /**
     * The response is untyped and nullable, so implementations must check it before casting.
     */
    fun onValueReceived(response: Any?)
}
