/*
 * Drives the video files view. setUnit stores the unit and shows the given items. deleteFiles
 * sends the selected files' names to a delete use case and shows progress while it runs.
 */
package app.videofiles

import app.appupdate.BasePresenter
import app.event.EventSubscriber
import app.model.UnitModel
import app.model.VideoFilesItem
import app.video.DeleteVideoFilesUseCase

class VideoFilesPresenterImpl(
    private val subscriber: EventSubscriber,
    private val deleteVideoFile: DeleteVideoFilesUseCase
) : BasePresenter<VideoFilesView2>(subscriber), VideoFilesPresenter {
    /**
     * Set by setUnit; reading it in deleteFiles before that throws.
     */
    lateinit var unitModel: UnitModel

    override fun deleteFiles(videoItems: List<VideoFilesItem>) {
        withView { view -> deleteSelectedFiles(videoItems, view) }
    }
    override fun setUnit(unitModel: UnitModel, videoItems: List<VideoFilesItem>?) {
        this.unitModel = unitModel
        withView { view -> showRemainingFiles(videoItems, view) }
    }

    private fun deleteSelectedFiles(videoItems: List<VideoFilesItem>, view: VideoFilesView2) {
        view.setProgressVisible(true)
        // file names are the last path segment of each selected video url
        val names = videoItems.filter { it.isSelected }
            .flatMap { it.videoModels }
            .map { videoFileModel -> videoFileModel.url.split("/").last() }
        // Deletes by name under the unit id: URLs ending /a/clip1.mp4 and /a/clip2.mp4 send
        // clip1.mp4 and clip2.mp4. A failure only hides the progress and leaves the list
        // unchanged.
        deleteVideoFile.setArguments(names, unitModel.id).execute(
            onResult = { either ->
                either.fold({ view.setProgressVisible(false) }, {
                    // On success the unselected items from the passed list replace the shown list
                    // without a reload.
                    view.showFiles(videoItems.filter { !it.isSelected })
                    view.setProgressVisible(false)
                })
            }
        )
    }

    private fun showRemainingFiles(videoItems: List<VideoFilesItem>?, view: VideoFilesView2) {
        view.showFiles(videoItems)
    }
}
