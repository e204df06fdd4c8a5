/*
 * Receives the created link; an empty url signals that creation failed.
 */
package app.monitoring

import app.appupdate.BaseView

interface ShareLinkView : BaseView {

    fun shareLink(url: String)
}
