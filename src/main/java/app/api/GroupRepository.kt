package app.api

import com.jalberix.bravaro.domain.entities.Group

interface GroupRepository {

    fun setUnitColorTypesList(typeCode: Int, accessTypes: MutableMap<Group, Boolean>)

    fun setGroupParent(groupId: Long, parentId: Long?)

    fun getGroups()
}
