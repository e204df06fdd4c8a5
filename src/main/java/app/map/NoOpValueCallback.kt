/*
 * A ValueCallback that discards every response; its constructor is internal to the module.
 */
package app.map

class NoOpValueCallback internal constructor() : ValueCallback {
    override fun onValueReceived(response: Any?) {
    }
}
