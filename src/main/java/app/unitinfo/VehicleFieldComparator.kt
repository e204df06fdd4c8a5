package app.unitinfo

import app.model.ProfileField2

/** Orders a unit's profile (vehicle) fields as the server numbers them, by field id; fields without an id go last. */
class VehicleFieldComparator : Comparator<ProfileField2> {

    override fun compare(first: ProfileField2, second: ProfileField2): Int =
        compareValues(first.id ?: Int.MAX_VALUE, second.id ?: Int.MAX_VALUE)
}
