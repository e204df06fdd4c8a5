package app.ui.selection

import qk.MvpPresenter

internal interface VideoFilesPresenter2 : MvpPresenter<PelveToView> {
    fun loadUnit(id: Long)
}
