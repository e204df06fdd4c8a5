/*
 * Wraps a nullable list of profile fields in one object.
 */
package com.jalberix.bravaro.local.item

import com.jalberix.bravaro.data.model.ProfileFieldData

data class ProfileFieldWrapper(val profileFields: List<ProfileFieldData>?)
