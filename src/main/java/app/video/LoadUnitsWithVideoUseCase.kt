package app.video

import app.api.UnitDataSource
import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as UseCaseError
import com.jalberix.bravaro.domain.entities.AppUnit

/**
 * Loads all app units, then fetches command names and label settings for every unit id in one call
 * each. It attaches mutable copies of both to each unit, changing the units in place. It keeps
 * only units with a command containing "_video_". For example, commands ["a_video_1", "b"] keep
 * the unit, while null commands drop it. An empty unit list yields an empty result.
 */
class LoadUnitsWithVideoUseCase(
        private val repository: UnitRepository,
        private val commandRepository: UnitDataSource) : UseCase<List<AppUnit>>() {

    override suspend fun run(): Either<UseCaseError, List<AppUnit>> {
        val units = repository.appUnits
        val unitsNames = commandRepository.loadUnitNames(units.map { it.id }.toLongArray())
        val videoSettings = repository.getLabelsSettings(units.map { it.id }.toLongArray())
        for (item in units) {
            // A unit absent from either map gets null for that property.
            item.videoSettings = videoSettings[item.id]?.toMutableList()
            item.videoCommands = unitsNames[item.id]?.toMutableList()
        }
        return units.filter { item ->
            item.videoCommands?.find { it.contains("_video_")} != null }
                    .asRight()
    }
}
