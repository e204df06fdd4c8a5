/*
 * Link-sharing presenter contract; expires arrives in seconds from the dialog.
 */
package app.monitoring

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface UnitLinkPresenterContract : MvpPresenter<ShareLinkView> {
    fun createLinks(expires: Long, unitIds: LongArray)
}
