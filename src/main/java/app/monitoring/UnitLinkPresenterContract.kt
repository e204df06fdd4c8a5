package app.monitoring

import app.mvp.MvpPresenter

interface UnitLinkPresenterContract : MvpPresenter<ShareLinkView> {
    fun createLinks(expires: Long, unitIds: LongArray)
}
