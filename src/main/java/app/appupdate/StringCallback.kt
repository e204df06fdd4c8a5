/*
 * Single-method callback delivering a nullable string, usable as a lambda.
 */
package app.appupdate

fun interface StringCallback {
    fun onText(text: String?)
}
