/*
 * Converts domain entities (units, unit states, sensors, addresses, drivers, video settings and
 * timelines) into presentation models. It also sorts unit, group and simple-unit lists by name
 * with NaturalOrderComparator. toUnitModel and toUnitModelWithState fill the same UnitModel slots
 * in the same order; only the state slot differs, null versus mapped from UnitState. Both hand
 * nested collections to the small per-entity mappers further down. Nullable domain lists generally
 * stay null, but video settings default to an empty list, so a settings object is always present.
 */
package app.mapper2

import app.core.NaturalOrderComparator
import app.model.AddressModel
import app.model.DriverModel
import app.model.GroupModel
import app.model.ItemModel
import app.model.LocationPoint
import app.model.NameValue
import app.model.ProfileField2
import app.model.Sensor2
import app.model.SensorState2
import app.model.TimelinePresentation
import app.model.UnitModel
import app.model.UnitStateModel
import app.model.VideoTimelinePresentationModel
import app.videosettings.VideoCameraPresentation
import app.videosettings.VideoSettingsPresentation
import app.visibility.UnitItem
import com.jalberix.bravaro.domain.entities.Address
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Driver
import com.jalberix.bravaro.domain.entities.Parameter
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.ProfileField
import com.jalberix.bravaro.domain.entities.Sensor
import com.jalberix.bravaro.domain.entities.SimpleUnit
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain

/**
 * sortedWith is stable, so units whose names compare equal keep their input order.
 */
fun List<UnitModel>.sortUnits(): List<UnitModel> = sortedWith(::compareUnits)

private fun compareUnits(o1: UnitModel, o2: UnitModel) =
    NaturalOrderComparator().compare(o1.name, o2.name)

/**
 * Every simple unit becomes a non-group item, and the result is ordered by name rather than by
 * input position.
 */
fun List<SimpleUnit>.toSimpleUnitItems(): List<UnitItem> {
    val result = this.map {
        UnitItem(
            ItemModel(
                id = it.id,
                name = it.name,
                iconUrl = it.iconUrl,
                isGroup = false
            )
        )
    }
    return result.sortedWith(::compareSimpleUnitItems)
}

private fun compareSimpleUnitItems(u1: UnitItem, u2: UnitItem) =
    NaturalOrderComparator().compare(u1.name, u2.name)

/**
 * Each triple is read as (optional id, flag bits, camera name), and only bit 0 of the flags drives
 * the main-stream button: flags 3 gives 3 and 1 = 1, so true; flags 2 gives 0, so false. The raw
 * flags are still passed through unchanged.
 */
fun List<Triple<Int?, Int, String>>.toVideoSettingsList(): VideoSettingsPresentation {
    val result = VideoSettingsPresentation(mutableListOf())
    this.forEachIndexed { index, setting ->
        val showMainStreamButton = (setting.second and 1) != 0
        // the list position stands in for a missing id
        result.cameras.add(VideoCameraPresentation(setting.first ?: index, setting.third, setting.second, showMainStreamButton))
    }
    return result
}

fun List<GroupModel>.sortEntries(): List<GroupModel> = sortedWith(::compareEntries)

private fun compareEntries(e1: GroupModel, e2: GroupModel) =
    NaturalOrderComparator().compare(e1.name, e2.name)

fun Address.toAddressModel() = AddressModel(name, color)
fun Parameter.toParameterModel() = NameValue(name, value, time)
fun Position.toPositionModel() =
    LocationPoint(latitude, longitude, altitude, satellitesCount, course, speed, time, flag)

fun ProfileField.toProfileFieldModel() = ProfileField2(id, name, value)
fun Sensor.toSensorModel() = Sensor2(
    unitId, sensorId, name, type, description, metrics, sensorFlags, parameter,
    appearInPopup, position, value
)

/**
 * A null uid becomes an empty string and the state slot is always null. Other nullable members
 * pass null through instead of empty lists; video settings are the exception. Keep the argument
 * order in step with toUnitModelWithState when UnitModel changes.
 */
fun AppUnit.toUnitModel(): UnitModel {
    return UnitModel(
        id,
        uid ?: "",
        name,
        hardware,
        firstPhoneNumber,
        secondPhoneNumber,
        iconUrl,
        changeIconCounter,
        userAccessLevel,
        measureSystem,
        userMeasureSystem,
        position?.let { it.toPositionModel() },
        null,
        sensor?.toSensorModels(),
        profileFields?.toProfileFieldModels(),
        mileageCounter,
        engineHoursCounter,
        gprsCounter,
        trailer,
        parameters?.toParameterModels(),
        customFields,
        adminFields,
        isIconRotate,
        address?.toAddressModels(),
        showDirection,
        hasCommands,
        hasReportTemplates,
        connectionStatus,
        serverTime?.timeInMs,
        serverTime?.timeZone,
        lastUpdate,
        videoCommands,
        (videoSettings ?: emptyList()).toVideoSettingsList(),
        videoTimeline?.toVideoTimelineModel(),
        attachedDrivers?.toDriverModels()
    )
}

/**
 * Identical to toUnitModel except that the state slot is filled when state is non-null.
 */
fun AppUnit.toUnitModelWithState(state: UnitState?): UnitModel {
    return UnitModel(
        id,
        uid ?: "",
        name,
        hardware,
        firstPhoneNumber,
        secondPhoneNumber,
        iconUrl,
        changeIconCounter,
        userAccessLevel,
        measureSystem,
        userMeasureSystem,
        position?.toPositionModel(),
        state?.toUnitStateModel(),
        sensor?.toSensorModels(),
        profileFields?.toProfileFieldModels(),
        mileageCounter,
        engineHoursCounter,
        gprsCounter,
        trailer,
        parameters?.toParameterModels(),
        customFields,
        adminFields,
        isIconRotate,
        address?.toAddressModels(),
        showDirection,
        hasCommands,
        hasReportTemplates,
        connectionStatus,
        serverTime?.timeInMs,
        serverTime?.timeZone,
        lastUpdate,
        videoCommands,
        (videoSettings ?: emptyList()).toVideoSettingsList(),
        videoTimeline?.toVideoTimelineModel(),
        attachedDrivers?.toDriverModels()
    )
}

/**
 * A null from or to endpoint nulls all three of its time, longitude and latitude fields. A null
 * sensorStates list yields null, not an empty list.
 */
fun UnitState.toUnitStateModel() =
    UnitStateModel(
        from?.timeMs,
        from?.longitude,
        from?.latitude,
        to?.timeMs,
        to?.longitude,
        to?.latitude,
        state,
        ignition,
        fuelLevel,
        maxSpeed,
        currSpeed,
        avgSpeed,
        avgSpeedWithMetrics,
        distance,
        distanceWithMetrics,
        odometer,
        course,
        altitude,
        serverTime?.timeInMs,
        serverTime?.timeZone,
        sensorStates?.map {
            SensorState2(
                it.sensorId,
                it.type, it.name,
                it.value,
                it.areTextParams,
                it.intervalDescriptions.map {
                    SensorState2.IntervalDescription(it.value, it.color, it.text)
                },
                it.appearInPopup
            )
        }
    )

/**
 * The output is in name order, not input order, because the list is sorted after mapping.
 */
fun List<AppUnit>.toUnitModels(): List<UnitModel> {
    return this.map { it.toUnitModel() }
        .sortedWith { u1, u2 -> NaturalOrderComparator().compare(u1.name, u2.name) }
}

fun Driver.toDriverModel() = DriverModel(id, name, phone, boundUnitId, resourceId)

fun Collection<Parameter>.toParameterModels() = map { it.toParameterModel() }

/**
 * Segments keep their domain order and carry only start and end times.
 */
fun VideoTimelineDomain.toVideoTimelineModel() = VideoTimelinePresentationModel(
    updateTime,
    startTime,
    endTime,
    timelineSegments.map { TimelinePresentation(it.startTime, it.endTime) }
)

fun List<Address>.toAddressModels() = map { it.toAddressModel() }
fun Collection<Driver>.toDriverModels() = this.map { it.toDriverModel() }

/**
 * distinct keeps the first of any fields that ProfileField2 equality treats as equal, so the
 * result can be shorter than the input.
 */
fun Collection<ProfileField>.toProfileFieldModels() =
    this.map { it.toProfileFieldModel() }.distinct()

fun Collection<Sensor>.toSensorModels() = map { it.toSensorModel() }
