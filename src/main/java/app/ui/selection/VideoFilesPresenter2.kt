/*
 * Presenter contract with one action: loading a unit by id.
 */
package app.ui.selection

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface VideoFilesPresenter2 : MvpPresenter<PelveToView> {
    fun loadUnit(id: Long)
}
