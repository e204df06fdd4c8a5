/*
 * Presenter contract: applies a unit's camera settings given as triples.
 */
package app.videosettings

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface VideoSettingsPresenter : MvpPresenter<VideoSettingsView> {
    fun applyCameraSettings(unitId: Long, settings: List<Triple<Int, Int, String>>)
}
