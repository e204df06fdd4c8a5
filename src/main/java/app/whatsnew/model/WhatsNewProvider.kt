/*
 * Adapts a WhatsNewLocal to StringArrayProvider by returning its items unchanged.
 */
package app.whatsnew.model

import app.api.StringArrayProvider

class WhatsNewProvider(
    private val whatsNewLocal: WhatsNewLocal
) : StringArrayProvider {
    override fun getValues(): Array<String> = whatsNewLocal.getItems()
}
