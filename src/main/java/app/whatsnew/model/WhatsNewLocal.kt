/*
 * Source of what's-new entries, returned as a string array.
 */
package app.whatsnew.model

interface WhatsNewLocal {
    fun getItems(): Array<String>
}
