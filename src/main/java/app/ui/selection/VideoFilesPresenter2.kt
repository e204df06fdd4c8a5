package app.ui.selection

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

internal interface VideoFilesPresenter2 : MvpPresenter<PelveToView> {
    fun loadUnit(id: Long)
}
