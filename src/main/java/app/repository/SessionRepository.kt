/*
 * Restores and refreshes a user session. login fetches the post-login batch from the monitoring
 * remote and writes locale, dst, resource, report template, map provider and driver data into the
 * session store. It then reconciles stored user notifications by id and flushes analytics.
 * withSessionRetry runs a block with the stored token. When that block fails with an ApiException2
 * of code 1, it logs in again by token, saves the new session and its groups, calls login, reloads
 * groups or units, posts SESSION_RESTORED and reruns the block. withTry only logs and converts
 * exceptions.
 */
package app.repository

import android.util.Log
import app.access.ObjectType
import app.api.AnalyticsTracker
import app.event.EventListener
import app.event.EventType
import app.geofence.GeoFenceDao
import app.item.repository.ItemLocal
import app.item.repository.ItemRemote
import app.messages2.UserMessagesLocal
import app.monitor.MonitoringRemote
import app.session2.SessionContract
import app.session2.SessionRemoteSource
import app.settings2.AppSettingsLocal
import com.jalberix.bravaro.data.model.DataToUpdatePostLogin
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.SessionData
import com.jalberix.bravaro.data.model.UserNotificationModel
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import kotlin.KotlinNullPointerException
import app.common.ApiErrors
import app.common.ApiException2
import app.config.AppVersion
import app.common.NotificationUiState

open class SessionRepository(
        private val sessionLocal: SessionContract,
        private val sessionRemote: SessionRemoteSource,
        private val appSettingsLocal: AppSettingsLocal,
        private val itemRemote: ItemRemote,
        private val itemLocal: ItemLocal,
        private val userMessagesLocal: UserMessagesLocal,
        private val geoFenceLocal: GeoFenceDao,
        private val batchRemote: MonitoringRemote,
        private val eventObservable: EventListener,
        private val analyticsRepository: AnalyticsTracker
) {

    /**
     * Keeps the items of list1 whose id also occurs in list2, in list1 order. For example, ids
     * [1,2,3] against [2,3,4] give the list1 items with ids 2 and 3. Each item is checked against
     * all of list2.
     */
    private fun intersectById(list1: List<UserNotificationModel>, list2: List<UserNotificationModel>): List<UserNotificationModel> {
        val result = mutableListOf<UserNotificationModel>()

        list1.forEach { item1 ->
            if (list2.any { item1.getId() == it.getId() }) {
                result.add(item1)
            }
        }

        return result
    }

    /**
     * Returns the items of list2 whose id matches nothing in list1, that is, the new
     * notifications. For example, list1 ids [1,2] and list2 ids [2,5] give the item with id 5. An
     * empty list1 returns all of list2.
     */
    private fun addedNotifications(list1: List<UserNotificationModel>, list2: List<UserNotificationModel>): List<UserNotificationModel> {
        val result = mutableListOf<UserNotificationModel>()

        list2.forEach { item2 ->
            if (list1.all { it.getId() != item2.getId() }) {
                result.add(item2)
            }
        }

        return result
    }

    /**
     * The mirror of addedNotifications: it returns the items of list1 whose id is absent from
     * list2. For example, [1,2] against [2,5] gives the item with id 1. An empty list2 returns all
     * of list1.
     */
    private fun removedNotifications(list1: List<UserNotificationModel>, list2: List<UserNotificationModel>): List<UserNotificationModel> {
        val result = mutableListOf<UserNotificationModel>()

        list1.forEach { item1 ->
            if (list2.all { it.getId() != item1.getId() }) {
                result.add(item1)
            }
        }
        return result
    }

    // Syncs the stored notifications of the user with the ones received at login
    private fun updateUserNotifications(userNotifications: List<UserNotificationModel>, userId: Long) {
        // The stored list is read once, before any write, so all three diffs below compare against
        // the same snapshot.
        val oldUserNotifications = userMessagesLocal.getUserMessages(userId)

        // An empty incoming list deletes the user's stored messages. The diffs below still run
        // afterwards on the old snapshot.
        if (userNotifications.isEmpty()) {
            userMessagesLocal.deleteMessages(sessionLocal.userId)
        }

        addedNotifications(oldUserNotifications, userNotifications)
                .takeIf { it.isNotEmpty() }
                ?.let { userMessagesLocal.saveMessages(it.toMutableList()) }

        // Notifications the server no longer sends are not deleted here; only their timestamp is
        // updated. The !! makes an item with a null id throw.
        removedNotifications(oldUserNotifications, userNotifications).forEach {
            userMessagesLocal.updateMessageTimestamp(it.getId()!!, sessionLocal.userId)
        }

        // For an id present on both sides, a changed creation time updates the stored timestamp
        // and saves the new version. find cannot miss here, because intersectById kept only ids
        // found in userNotifications, so the later !! holds.
        intersectById(oldUserNotifications, userNotifications).forEach {
            val newUserNotification = userNotifications.find { notification -> notification.getId() == it.getId() }
            val theSameId = it.getId() == newUserNotification?.getId()
            val theSameCreationTime = it.getCreationTime() == newUserNotification?.getCreationTime()

            if (theSameId && !theSameCreationTime) {
                userMessagesLocal.updateMessageTimestamp(it.getId()!!, sessionLocal.userId)
                userMessagesLocal.saveMessages(mutableListOf(newUserNotification!!))
            }
        }
    }

    /**
     * Only the AVL_UNIT_GROUP entry of the loaded map is used, and an empty list stands in when
     * that key is absent. The second list passed on is groupIds only in offline mode.
     * withSessionRetry calls this method only when not offline, so from there that list is empty.
     */
    private fun updateGroups(groupIds: List<Long>, unitIds: List<Long>, sessionData: SessionData, isOfflineMode: Boolean) {
        val loadGroupsData = itemRemote.loadUnitsByFlags(unitIds, null, groupIds, null, sessionData.sessionId, sessionLocal.isExtended)

        var unitGroups: List<GroupData> = ArrayList()
        if (loadGroupsData.containsKey(ObjectType.AVL_UNIT_GROUP)) {
            // The cast checks only that the value is a List. Element types are erased, so a
            // mismatch surfaces later, when an element is read.
            unitGroups = loadGroupsData[ObjectType.AVL_UNIT_GROUP] as List<GroupData>
        }

        val source = if (!isOfflineMode) emptyList<Long>() else groupIds
        itemLocal.updateGroups(unitGroups, source)
    }

    /**
     * Does the same lookup as updateGroups but by unit ids alone, keeping the AVL_UNIT entry and
     * passing an empty second list.
     */
    private fun updateUnits(unitIds: List<Long>, sessionData: SessionData) {
        val loadGroupsData = itemRemote.loadUnitsByFlags(unitIds, null, null, null, sessionData.sessionId, sessionLocal.isExtended)

        var units: List<UnitData> = ArrayList()
        if (loadGroupsData.containsKey(ObjectType.AVL_UNIT)) {
            units = loadGroupsData[ObjectType.AVL_UNIT] as List<UnitData>
        }
        itemLocal.updateUnits(units, emptyList())
    }

    /**
     * An expired session is cleared together with local items and reported through
     * ApiErrors.fromState before any remote call. The sessionId argument feeds only the batch
     * call; every other value sent comes from the stored session.
     */
    fun login(sessionId: String): DataToUpdatePostLogin {
        if (sessionLocal.isSessionExpired) {
            sessionLocal.clearSession()
            itemLocal.clear()
            throw ApiErrors.fromState(NotificationUiState())
        }

        val dataToUpdatePostLogin = batchRemote.loadLoginData(sessionLocal.userId, sessionLocal.resourceId, sessionLocal.settings,
                sessionLocal.timeZone, sessionLocal.localeId, sessionLocal.mapTypeId, sessionLocal.isExtended, sessionLocal.clientVersion, sessionId)

        // Either part of the destructured locale pair may be null, and that part is then left
        // unchanged in the session.
        val (locales, localeId) = dataToUpdatePostLogin.locale
        locales?.let { sessionLocal.setLocale(it) }
        localeId?.let { sessionLocal.setLocaleId(it.toInt()) }

        val dst = dataToUpdatePostLogin.dst
        // Both parts of the first dst pair must be non-null or !! throws. A second pair is
        // optional, and nulls are passed when it is absent, so a one-element list sets only the
        // first pair.
        if (dst.isNotEmpty()) {
            sessionLocal.setDst(dst[0].first!!, dst[0].second!!, if (dst.size > 1) dst[1].first else null,
                    if (dst.size > 1) dst[1].second else null)
        }

        // Notifications are stamped with the current user id before the diff saves these same
        // objects.
        dataToUpdatePostLogin.userNotifications.forEach {
            it.userId = sessionLocal.userId
        }

        val measureUser = mutableMapOf<Long, Int>()
        val userAccessLevel = mutableMapOf<Long, Long>()
        val resourceIds = mutableListOf<String>()

        // Maps from all resources are merged with putAll, so for a key present in several
        // resources the last resource wins.
        dataToUpdatePostLogin.resourceData.forEach {
            if (it.measureUser != null) {
                measureUser.putAll(it.measureUser!!)
            }
            if (it.userAccessLevel != null) {
                userAccessLevel.putAll(it.userAccessLevel!!)
            }
            resourceIds.add(it.id.toString())
        }

        sessionLocal.setMeasureUser(measureUser)
        sessionLocal.setUserAccessLevel(userAccessLevel)
        sessionLocal.setResourceIds(resourceIds)
        sessionLocal.setReportsTemplates(dataToUpdatePostLogin.reportsTemplates)
        sessionLocal.setMapProviders(dataToUpdatePostLogin.mapProviders)
        sessionLocal.setDrivers(dataToUpdatePostLogin.drivers)
        updateUserNotifications(dataToUpdatePostLogin.userNotifications, sessionLocal.userId)
        // Runs only if every step above completed, because any exception above skips it.
        analyticsRepository.flush()

        return dataToUpdatePostLogin
    }

    /**
     * Logs and converts exceptions the same way as BaseRepository.withTry. This class does not
     * extend BaseRepository, so it carries its own copy.
     */
    protected fun <T> withTry(block: () -> T): T {
        return try {
            block()
        } catch (throwable: Exception) {
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", throwable)
            if (throwable is KotlinNullPointerException) {
                throw throwable
            }

            if (throwable is ApiException2) {
                throw ApiErrors.wrap(throwable)
            } else {
                throw throwable
            }
        }
    }

    /**
     * The block first receives the stored session token; the token argument is used only to log in
     * again. Only an ApiException2 with code 1 leads to the restore. Any other ApiException2 is
     * wrapped, and any other Exception is rethrown as it is.
     */
    protected fun <T> withSessionRetry(token: String, block: (String) -> T): T {
        return try {
            block(sessionLocal.token)
        } catch (throwable: Exception) {
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", throwable)
            if (throwable is KotlinNullPointerException) {
                throw throwable
            }

            val exception = throwable as? ApiException2 ?: throw throwable

            if (exception.code != 1) {
                throw ApiErrors.wrap(exception)
            }

            // The event is tracked once per restore attempt, before any restore step runs.
            analyticsRepository.trackEvent(AnalyticsEvent("error_api", "error_code", exception.code.toString()))

            // On error code 1 the session is restored with the token, its data reloaded and the block run again
            try {
                val sessionData = sessionRemote.loginByToken(appSettingsLocal.getClientName(), appSettingsLocal.getClientFlags(), token)

                AppVersion.setAjaxVersion(sessionData.ajaxVersion)
                AppVersion.setLocalVersion(sessionData.localVersion)

                // Stored geofence groups are cleared before the new unit groups are fetched and
                // saved with the session.
                geoFenceLocal.clearGroups()

                val groupData = itemRemote.getUnitGroups(sessionData.sessionId)

                sessionLocal.saveSession(sessionData, groupData)

                val isOfflineMode = appSettingsLocal.isOfflineMode()
                // Unit ids are filtered against the offline flag, using the unit list of the
                // session just saved.
                val filteredIds = sessionLocal.filterUnitIds(sessionLocal.unitIds, isOfflineMode)

                // login runs before groups or units are reloaded. If it throws, the block is not
                // rerun.
                login(sessionData.sessionId)

                if (!isOfflineMode) {
                    updateGroups(sessionLocal.getGroupIds(sessionLocal.unitIds), filteredIds, sessionData, isOfflineMode)
                } else {
                    updateUnits(filteredIds, sessionData)
                }

                eventObservable.notify(EventType.SESSION_RESTORED)

                // A second failure is not retried. An ApiException2 from this rerun falls into the
                // catch below, just like a failed login.
                return block(sessionData.sessionId)
            } catch (sessionExpired: ApiException2) {
                // Codes 7 and 8 from any restore step, including the rerun block, post
                // SESSION_EXPIRED. Every ApiException2 caught here is wrapped and rethrown.
                if (sessionExpired.code == 7 || sessionExpired.code == 8) {
                    eventObservable.notify(EventType.SESSION_EXPIRED)
                }
                throw ApiErrors.wrap(sessionExpired)
            }
        }
    }
}
