package app.remote.parse

import app.access.ObjectType
import com.jalberix.bravaro.data.model.CommandData
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.data.model.ProfileFieldData
import com.jalberix.bravaro.data.model.ProfileTypeLibraryItemData
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.UserData
import com.jalberix.bravaro.data.model.UserServicesData
import com.jalberix.bravaro.data.model.VideoParamsData
import com.jalberix.bravaro.data.model.item.MobileAppData
import com.jalberix.bravaro.data.model.item.Trailer
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.model.item.UnitPropertyData
import com.jalberix.bravaro.data.model.item.UserPropertyData
import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.bravaro.data.repository.reports.BindingData
import com.jalberix.bravaro.data.repository.reports.ItemTypeData
import com.jalberix.bravaro.data.repository.reports.ReportTemplateData
import com.jalberix.bravaro.data.repository.reports.ReportTemplateDetailsData
import com.jalberix.bravaro.remote.commands.Command
import com.jalberix.bravaro.remote.item.ProfileType
import com.jalberix.bravaro.remote.model.Features
import com.jalberix.bravaro.remote.model.Item
import com.jalberix.bravaro.remote.model.MobileAppCustomProperty
import com.jalberix.bravaro.remote.model.MobileAppModel
import com.jalberix.bravaro.remote.model.MobileAppSettings
import com.jalberix.bravaro.remote.model.NotificationTemplate
import com.jalberix.bravaro.remote.model.Position
import com.jalberix.bravaro.remote.model.ProfileField
import com.jalberix.bravaro.remote.model.Property
import com.jalberix.bravaro.remote.model.Sensor
import com.jalberix.bravaro.remote.model.VideoParams
import com.jalberix.bravaro.remote.model.reports.ReportBindingModel
import com.jalberix.bravaro.remote.model.reports.ReportTemplateDetailsModel
import com.jalberix.bravaro.remote.model.reports.ReportTemplateModel

object BravaroMappers {

    // =========================================================================
    // JSON / REMOTE MODEL -> DATA MODEL MAPPERS
    // =========================================================================

    /** Maps a list of remote [Item] objects to domain [ResourceData] models. */
    fun Collection<Item>.toResourceDataList(): List<ResourceData> = map { it.toResourceData() }

    /** Maps a remote [Item] to a domain [ResourceData] wrapping the resource's [id]. */
    fun Item.toResourceData(): ResourceData {
        // An item without an id throws here, and in toResourceDataList one such item aborts the
        // whole list.
        return ResourceData(id = id!!)
    }

    /** Maps a single remote [Sensor] to the domain [SensorData] model, attaching the parent [unitId]. */
    fun Sensor.toSensorData(unitId: Long): SensorData {
        // sensorId is required. value is always left null here because this mapping carries
        // configuration only, with no current reading.
        return SensorData(
            unitId = unitId,
            sensorId = id!!,
            name = name,
            type = type,
            description = description,
            metrics = metrics,
            sensorFlags = sensorFlags,
            parameter = parameter,
            configuration = configuration,
            value = null,
            creationTime = creationTime
        )
    }

    /** Maps a map of sensor-id → [Sensor] to a list of [SensorData], attaching [unitId] to each entry. */
    fun Map<Long, Sensor>.toSensorDataList(unitId: Long): List<SensorData> =
        map { (_, sensor) -> sensor.toSensorData(unitId) }

    /**
     * Maps a remote [Item] and optional [trailers] list to a [UnitData] domain model.
     *
     * Sub-collections (position, property, videoParams, sensors, etc.) are also mapped
     * to their corresponding domain models before being passed to [UnitData].
     *
     * @param trailers Optional trailer bindings.
     */
    fun Item.toUnitData(
        trailers: List<Trailer>?
    ): UnitData {
        // id is required and throws if absent. The same unitId is stamped on every sensor and
        // profile field so they can be joined back to this unit.
        val unitId: Long = id!!
        return UnitData(
            id = unitId,
            uid = uid,
            name = name,
            hardware = hardware,
            firstPhoneNumber = firstPhoneNumber,
            secondPhoneNumber = secondPhoneNumber,
            iconUrl = iconUrl,
            changeIconCounter = changeIconCounter,
            userAccessLevel = userAccessLevel,
            measureSystem = measureSystem,
            position = position?.toPositionData(),
            property = property?.toUnitPropertyData(),
            videoParams = videoParams?.toVideoParamsData(),
            mileageCounter = mileageCounter,
            engineHoursCounter = engineHoursCounter,
            gprsCounter = gprsCounter,
            sensors = sensors?.toSensorDataList(unitId),
            profileFields = profileFields?.toProfileFieldDataList(unitId),
            commands = commands?.toCommandDataList(),
            trailer = trailers,
            customFields = customFields,
            adminFields = adminFields,
            parameters = parameters,
            unitConnectionStatus = netConn,
            // Only messages of type "ud" carry the message date
            messageTime = if (lastMessage?.type == "ud" && lastMessage != null) {
                // messageTime is set only when lastMessage exists and its type is "ud". Every
                // other type, and a missing message, gives null.
                lastMessage!!.time
            } else {
                null
            }
        )
    }

    /** Maps a remote [VideoParams] to a [VideoParamsData] domain model, or null if the status flags are unavailable. */
    fun VideoParams.toVideoParamsData(): VideoParamsData? {
        // If statusFlags is null, the whole video params object is dropped, so the unit gets null
        // videoParams.
        return if (statusFlags != null) {
            VideoParamsData(
                statusFlags = statusFlags!!
            )
        } else {
            null
        }
    }

    /** Maps a remote [Property] (unit) to a [UnitPropertyData] domain model. */
    fun Property.toUnitPropertyData(): UnitPropertyData {
        return UnitPropertyData(
            imageRotation = imageRotation,
            videoTimeline = videoTimeline
        )
    }

    /** Maps a remote [Item] to a [UserData] domain model. */
    fun Item.toUserData(features: Features?): UserData {
        // The required fields (id, resourceId, name, measureSystem, userAccessLevel) throw
        // NullPointerException if absent. A missing property yields a default UserPropertyData,
        // never null. Bit 0x2 of fl blocks password changes: fl = 3 gives 3 and 2 = 2, so false;
        // fl = 1 or null gives true.
        return UserData(
            id = id!!,
            resourceId = resourceId!!,
            name = name!!,
            measureUser = measureSystem!!,
            property = if (property == null) UserPropertyData() else property?.toUserPropertyData(),
            services = features?.toUserServicesData(),
            userAccessLevel = userAccessLevel!!,
            mobileApps = mobileAppsModels?.values?.toMobileAppDataList(),
            canChangePassword = fl == null || (fl!! and 0x00000002) == 0
        )
    }

    /** Maps a remote [Position] to a [PositionData] domain model, or null if the timestamp is unavailable. */
    fun Position.toPositionData(): PositionData? {
        // A position without a timestamp is discarded entirely, even if it has coordinates, so
        // callers can rely on time being set.
        return if (time != null) {
            PositionData(
                latitude = latitude,
                longitude = longitude,
                altitude = altitude,
                speed = speed,
                course = course,
                satellitesCount = satellitesCount,
                time = time!!,
                flag = flag
            )
        } else {
            null
        }
    }

    /** Maps a remote [Property] (user) to a [UserPropertyData] domain model. */
    fun Property.toUserPropertyData(): UserPropertyData {
        // hosting is true only when monitoringMode is exactly 1, so null and other values are
        // false. showDirection reads bit 2 only: 6 gives true, 5 gives false, and null stays null.
        return UserPropertyData(
            email = email,
            hosting = monitoringMode != null && monitoringMode == 1,
            mobileMonitoringUnitIds = mobileMonitoringUnitIds,
            hostingMonitoringUnitIds = hostingMonitoringUnitIds,
            hostingMonitoringUnitsCreatedIds = hostingMonitoringUnitsCreatedIds,
            mobileMonitoringUnitsCreatedIds = mobileMonitoringUnitsCreatedIds,
            mobileMonitoringGroupIds = mobileMonitoringGroupIds,
            hostingMonitoringGroupIds = hostingMonitoringGroupIds,
            mapLayer = mapLayer,
            geofenceInsteadAddress = geofenceInsteadAddress,
            geoDataSource = geoDataSource,
            timeZone = timeZone,
            addressFormat = addressFormat,
            showDirection = if (showDirection == null) null else (showDirection!! and 2) == 2,
            notifications = userNotifications,
            mapZonesOld = mapZonesOld,
            mapZones = mapZones,
            znsn = znsn,
            zlg = zlg,
            ringtoneId = ringtoneId,
            gprsDuration = gprsDuration,
            moveDuration = moveDuration,
            mapSettings = mapSettings,
            newMonitoringMode = newMonitoringMode
        )
    }

    /** Maps a remote [Features] to a [UserServicesData] domain model. */
    fun Features.toUserServicesData(): UserServicesData {
        // "Allowed" needs the value to be exactly 1, while "active" accepts any present value
        // except -1. So "notifications" = 0 counts as available with the limit reached, and an
        // absent key gives available false and limit reached true. Yandex counts as available when
        // either the shared or the own key is allowed.
        return UserServicesData(
            isGoogleServicesAvailable = isServiceAllowed(allowedServices, "google_service"),
            isOwnGoogleServicesAvailable = isServiceAllowed(allowedServices, "own_google_service"),
            isYandexServicesAvailable = isServiceAllowed(allowedServices, "yandex_service") ||
                    isServiceAllowed(allowedServices, "own_yandex_service"),
            isMessagesAvailable = isServiceAllowed(allowedServices, "messages"),
            isLocatorAvailable = isServiceAllowed(allowedServices, "locator"),
            isVideoAvailable = isServiceActive(allowedServices, "videomonitoring"),
            isVideoBillingAvailable = isServiceAllowed(allowedServices, "videoBilling"),
            isDashboardAvailable = isServiceAllowed(allowedServices, "monitoring_dashboard"),
            isReportsAvailable = isServiceActive(allowedServices, "reporttemplates"),
            isGeoFencesAvailable = isServiceAllowed(allowedServices, "zones_library"),
            isNotificationsLimitReached = !isServiceAllowed(allowedServices, "notifications"),
            isNotificationsAvailable = isServiceActive(allowedServices, "notifications"),
            isNotificationsActionEvent = isServiceAllowed(allowedServices, "notifications.action.event"),
            isNotificationsActionMobileApp = isServiceAllowed(allowedServices, "notifications.action.mobile_apps"),
            isNotificationsTriggerGeoFence = isServiceAllowed(allowedServices, "notifications.trigger.geozone"),
            isNotificationsTriggerAlarm = isServiceAllowed(allowedServices, "notifications.trigger.alarm"),
            isNotificationsTriggerParamsInMsg = isServiceAllowed(allowedServices, "notifications.trigger.msg_param"),
            isNotificationsTriggerSpeed = isServiceAllowed(allowedServices, "notifications.trigger.speed"),
            isPushAvailable = isServiceAllowed(allowedServices, "mobile_apps"),
            isSensorsAvailable = isServiceAllowed(allowedServices, "unit_sensors")
        )
    }

    /** Returns true if the [service] key is present in [services] and its value is exactly 1. */
    fun isServiceAllowed(services: Map<String, Int>?, service: String): Boolean =
        services != null && services.containsKey(service) &&
                services[service] == 1

    /** Returns true if the [service] key is present in [services] and its value is not -1 (disabled). */
    fun isServiceActive(services: Map<String, Int>?, service: String): Boolean =
        services != null && services.containsKey(service) &&
                services[service] != -1

    /**
     * Maps a collection of remote [Item] objects to [UnitData] list.
     *
     * @param trailers Optional trailer bindings passed to each [UnitData]; defaults to `null`.
     */
    fun Collection<Item>.toUnitDataList(trailers: List<Trailer>? = null): List<UnitData> =
        map { it.toUnitData(trailers) }

    /** Maps a single remote [Command] to a domain [CommandData] model. */
    fun Command.toCommandData(): CommandData = CommandData(
        name = name,
        commandType = commandType,
        params = params,
        accessLevel = accessLevel,
        connectionType = linkType
    )

    /** Maps a list of remote [Command] objects to a list of domain [CommandData] models. */
    fun List<Command>.toCommandDataList(): List<CommandData> = map { it.toCommandData() }

    // =========================================================================
    // CORE DATA MODEL MAPPERS
    // =========================================================================

    /** Maps a remote [MobileAppModel] to a [MobileAppData] domain model. */
    fun MobileAppModel.toMobileAppData(): MobileAppData {
        // appSettings here is a local copy that shadows the property of the same name. Both nested
        // objects may be null, and then their fields map to null.
        val customProp: MobileAppCustomProperty? = customProperty
        val appSettings: MobileAppSettings? = appSettings
        return MobileAppData(
            id = id,
            name = name,
            registrationId = registrationId,
            e = e,
            userId = customProp?.userId,
            userName = customProp?.userName,
            sl = customProp?.sl,
            soundName = customProp?.soundName,
            appId = appSettings?.appId,
            device = appSettings?.device,
            pushType = appSettings?.pushType,
            urlHash = customProp?.urlHash
        )
    }

    /** Maps a remote [NotificationTemplateDetailed] to a [NotificationData] domain model. */
    fun NotificationTemplateDetailed.toNotificationDataFromDetailed(): NotificationData {
        val typeObject = controlType
        // controlType must be a JSON object with a "t" entry. With Gson, a missing "t" makes get()
        // return null and asString then throws, and a non-object controlType fails in
        // asJsonObject. The "p" entry below must likewise exist and be an object.
        val controlTypeParam = typeObject.asJsonObject["t"].asString

        // A missing resourceId becomes 0 instead of null, so 0 means "no resource" downstream.
        val resId: Long = resourceId?.toLong() ?: 0

        return NotificationData(
            id = id,
            name = name,
            text = text,
            activationTime = activationTime,
            deactivationTime = deactivationTime,
            maxAlarmCount = maxAlarmCount,
            maxTimeBetween = maxTimeBetween,
            timeOfAlarm = timeOfAlarm,
            minDurationAlertState = minDurationAlertState,
            minDurationPreviousState = minDurationPreviousState,
            periodOfControl = periodOfControl,
            flags = flags,
            timezone = timezone,
            language = language,
            itemsIds = itemsIds.toList(),
            actions = actions,
            controlType = controlTypeParam,
            resourceId = resId,
            alarmCount = alarmCount,
            controlParameters = controlType.asJsonObject["p"].asJsonObject
        )
    }

    /** Maps a remote [NotificationTemplate] to a [NotificationData] domain model. */
    fun NotificationTemplate.toNotificationDataFromTemplate(): NotificationData {
        // Same rule as the detailed variant: an absent resourceId maps to 0L.
        val resId: Long = resourceId?.toLong() ?: 0L
        return NotificationData(
            id = id,
            name = name,
            text = text,
            activationTime = activationTime,
            deactivationTime = deactivationTime,
            maxAlarmCount = maxAlarmCount,
            maxTimeBetween = maxTimeBetween,
            timeOfAlarm = timeOfAlarm,
            minDurationAlertState = minDurationAlertState,
            minDurationPreviousState = minDurationPreviousState,
            periodOfControl = periodOfControl,
            flags = flags,
            timezone = timezone,
            language = language,
            itemsIds = itemsIds.toList(),
            actions = actions,
            controlType = controlType,
            resourceId = resId,
            alarmCount = alarmCount,
            controlParameters = controlParameters
        )
    }

    /** Maps a remote [ReportBindingModel] to a [BindingData] domain model. */
    fun ReportBindingModel.toBindingData(): BindingData =
        BindingData(unitBindings, groupBindings, unitsByGroupBinding, geoFencesBinding, geoFencesGroupBinding)

    /** Maps a remote [ReportTemplateModel] to a [ReportTemplateData] domain model. */
    fun ReportTemplateModel.toReportTemplateData(): ReportTemplateData {
        return ReportTemplateData(
            id = id,
            itemType = when (templateType) {
                "avl_unit" -> ItemTypeData.UNITS
                "avl_unit_group" -> ItemTypeData.GROUPS
                "avl_geozone" -> ItemTypeData.GEOFENCES
                "avl_geozones_group" -> ItemTypeData.GEOFENCES_GROUPS
                else -> {
                    // One unknown templateType aborts the whole mapping, including
                    // toReportTemplateDataList, so callers that may receive other types should use
                    // filterAndMapReportTemplates.
                    val error = "Invalid ItemType = $templateType"
                    throw IllegalArgumentException(error)
                }
            },
            name = name,
            resourceId = resourceId?.toLong() ?: 0L
        )
    }

    /**
     * Maps a remote [ReportTemplateDetailsModel] to a [ReportTemplateDetailsData] domain model,
     * using the given [bindingData].
     */
    fun ReportTemplateDetailsModel.toReportTemplateDetailsData(bindingData: BindingData): ReportTemplateDetailsData =
        ReportTemplateDetailsData(
            id = id,
            name = name,
            templateType = templateType,
            bindings = bindingData
        )

    /** Maps a collection of remote [MobileAppModel] to a list of [MobileAppData]. */
    fun Collection<MobileAppModel>.toMobileAppDataList(): List<MobileAppData> = map { it.toMobileAppData() }

    /**
     * Parses a map of object-type to remote [Item] list into a map of
     * [ObjectType] to a list of the corresponding domain models.
     *
     * `AVL_UNIT_GROUP` items are mapped to [GroupData]; `AVL_UNIT` items are mapped to [UnitData].
     * Other types throw an [IllegalArgumentException].
     */
    fun Map<ObjectType, List<Item>>.parseItemsByType(): Map<ObjectType, List<*>> {
        // Input keys are kept as they are. Because mutableMapOf keeps insertion order, the output
        // follows the input order. Empty input gives an empty map.
        val itemsByType = mutableMapOf<ObjectType, List<*>>()
        forEach {
            // Any key other than AVL_UNIT_GROUP or AVL_UNIT throws, so no partial result is
            // returned.
            itemsByType[it.key] = when (it.key) {
                // Every group item must carry id, name and unitIds, or toGroupData throws.
                ObjectType.AVL_UNIT_GROUP -> it.value.toGroupDataList()
                // Units parsed here get no trailer bindings, since trailers defaults to null.
                ObjectType.AVL_UNIT -> it.value.toUnitDataList()
                else -> throw IllegalArgumentException("There is no parser for ${it.key}")
            }
        }
        return itemsByType
    }

    /** Maps a collection of [ReportTemplateModel] to [ReportTemplateData] list. */
    fun Collection<ReportTemplateModel>.toReportTemplateDataList(): List<ReportTemplateData> =
        map { it.toReportTemplateData() }

    /** Maps a remote [Item] group to a domain [GroupData] model. */
    fun Item.toGroupData(): GroupData = GroupData(
        id = id!!,
        name = name!!,
        iconUrl = iconUrl,
        unitIds = unitIds!!
    )

    /** Maps a collection of remote [Item] groups to a list of domain [GroupData] models. */
    fun Collection<Item>.toGroupDataList(): List<GroupData> = this.map { it.toGroupData() }

    /** Maps a collection of remote [NotificationTemplate] to a list of [NotificationData]. */
    fun Collection<NotificationTemplate>.toNotificationDataList() =
        this.map { it.toNotificationDataFromTemplate() }

    /** Maps a single remote [ProfileField] to a domain [ProfileFieldData] model. */
    fun ProfileField.toProfileFieldData(
        unitId: Long
    ): ProfileFieldData = ProfileFieldData(
        unitId = unitId,
        id = id!!,
        name = name,
        value = value
    )

    /** Maps a map of id → [ProfileField] to a list of domain [ProfileFieldData] models. */
    fun Map<Int, ProfileField>.toProfileFieldDataList(
        unitId: Long
    ): List<ProfileFieldData> = map { (_, pF) -> pF.toProfileFieldData(unitId) }

    /** Maps a remote [ProfileType] to a domain [ProfileTypeLibraryItemData] model. */
    fun ProfileType.toProfileTypeLibraryItemData(): ProfileTypeLibraryItemData =
        ProfileTypeLibraryItemData(
            key = key,
            name = name,
            comment = comment
        )

    /** Maps a collection of remote [ProfileType] objects to a list of domain models. */
    fun Collection<ProfileType>.toProfileTypeLibraryItemDataList(): List<ProfileTypeLibraryItemData> =
        this.map { it.toProfileTypeLibraryItemData() }

    /** Filters report templates to supported types and maps them to [ReportTemplateData]. */
    fun Collection<ReportTemplateModel>.filterAndMapReportTemplates(): List<ReportTemplateData> =
        filter {
            // This list must match the branches in toReportTemplateData, which throws
            // IllegalArgumentException for any other templateType; filtering first means
            // unsupported templates are silently dropped instead of failing the whole list.
            it.templateType == "avl_unit_group" ||
                it.templateType == "avl_unit" ||
                it.templateType == "avl_geozone" ||
                it.templateType == "avl_geozones_group"
        }.map { it.toReportTemplateData() }
}
