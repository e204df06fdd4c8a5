package app.videosettings

import qk.c_2

interface VideoSettingsPresenter : c_2<VideoSettingsView> {
    fun applyCameraSettings(unitId: Long, settings: List<Triple<Int, Int, String>>)
}
