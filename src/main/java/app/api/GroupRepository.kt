/*
 * Changes group access and parents; getGroups returns nothing to its caller.
 */
package app.api

import com.jalberix.bravaro.domain.entities.Group

interface GroupRepository {

    fun updateGroupAccess(typeCode: Int, accessTypes: Map<Group, Boolean>)

    fun setGroupParent(groupId: Long, parentId: Long?)

    fun getGroups()
}
