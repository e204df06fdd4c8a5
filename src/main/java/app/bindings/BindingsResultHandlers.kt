/*
 * Four function objects, each holding the presenter and forwarding one load result unchanged to
 * the matching handle method. Each result is an Either of a failure or the loaded data. Because
 * each class implements the function type, an instance can be passed wherever a callback of that
 * shape is expected. The failure side is PasswordChangeResult, imported under the alias Failure.
 */
package app.bindings

import app.core.Either
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.SimpleUnit
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import password.PasswordChangeResult as Failure

// The results of the loads TemplateSelectionCallback starts, handed to the presenter's handlers

internal class UnitsResultHandler(
    private val presenter: UnitBindingsPresenter,
) : (Either<Failure, List<SimpleUnit>>) -> Unit {
    /**
     * Nothing is unwrapped here; telling failure from data is left to the presenter's handler.
     */
    override fun invoke(p1: Either<Failure, List<SimpleUnit>>) = presenter.handleUnitsResult(p1)
}

internal class GroupsAndUnitsResultHandler(
    private val presenter: UnitBindingsPresenter,
) : (Either<Failure, Pair<List<Group>, List<SimpleUnit>>>) -> Unit {
    override fun invoke(p1: Either<Failure, Pair<List<Group>, List<SimpleUnit>>>) = presenter.handleGroupsAndUnitsResult(p1)
}

internal class GeoFencesResultHandler(
    private val presenter: UnitBindingsPresenter,
) : (Either<Failure, List<GeoFenceDomainEntity>>) -> Unit {
    override fun invoke(p1: Either<Failure, List<GeoFenceDomainEntity>>) = presenter.handleGeoFencesResult(p1)
}

internal class GeoFencesGroupsResultHandler(
    private val presenter: UnitBindingsPresenter,
) : (Either<Failure, List<GeoFencesGroup>>) -> Unit {
    override fun invoke(p1: Either<Failure, List<GeoFencesGroup>>) = presenter.handleGeoFencesGroupsResult(p1)
}
