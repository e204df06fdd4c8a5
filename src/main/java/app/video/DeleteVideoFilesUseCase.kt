/*
 * Deletes a list of video files for one unit through the repository, passing the session language
 * code. The call returns Right(Unit) once the repository call returns.
 */
package app.video

import app.api.SessionStore
import app.api.VideoRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as UseCaseError

class DeleteVideoFilesUseCase(
    private val videoRepository: VideoRepository,
    private val sessionRepository: SessionStore
) : UseCase<Unit>() {

    /**
     * Calling run before setArguments throws UninitializedPropertyAccessException here, or
     * NullPointerException on unitId.
     */
    private lateinit var fileNames: List<String>
    private var unitId: Long? = null

    override suspend fun run(): Either<UseCaseError, Unit> {
        videoRepository.deleteVideoFiles(fileNames, unitId!!, sessionRepository.getLanguageCode())
        return Unit.asRight()
    }

    /**
     * Returns this so that arguments and execution can be chained.
     */
    fun setArguments(fileNames: List<String>, unitId: Long): DeleteVideoFilesUseCase {
        this.fileNames = fileNames
        this.unitId = unitId
        return this
    }
}
