package app.video

import app.api.SessionStore
import app.api.VideoRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as UseCaseError

/**
 * Sends a video request for a unit through the video repository, with a tag, mode, coordinates,
 * quality and the session language code. It returns Right(Unit) after the call. Each of the six
 * fields starts null and is dereferenced with !! in run, so setArguments must come first.
 */
class SendVideoCommandUseCase(
    private val videoRepository: VideoRepository,
    private val sessionRepository: SessionStore
) : UseCase<Unit>() {

    private var unitId: Long? = null
    private var tag: String? = null
    private var mode: Int? = null
    /**
     * Longitude is declared before latitude, but both setArguments and requestVideo take latitude
     * first.
     */
    private var longitude: Double? = null
    private var latitude: Double? = null
    private var quality: Int? = null

    override suspend fun run(): Either<UseCaseError, Unit> {
        // Latitude is passed before longitude here, matching the setArguments order.
        videoRepository.requestVideo(
                unitId!!, tag!!, mode!!, latitude!!, longitude!!, quality!!, sessionRepository.getLanguageCode())
        return Unit.asRight()
    }

    fun setArguments(id: Long,
                     tag: String,
                     mode: Int,
                     latitude: Double,
                     longitude: Double,
                     quality: Int): SendVideoCommandUseCase {
        unitId = id
        this.tag = tag
        this.mode = mode
        this.latitude = latitude
        this.longitude = longitude
        this.quality = quality
        return this
    }
}
