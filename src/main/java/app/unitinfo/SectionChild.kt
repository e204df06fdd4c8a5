package app.unitinfo

/**
 * A row of a unit-info [Section]: a title and its value (a missing one shows empty); [id] is the sensor's id
 * for sensor rows, [isPhone] marks phone numbers.
 */
class SectionChild(
    title: String?,
    value: String?,
    val isPhone: Boolean = false,
    val id: Long? = null
) {
    val title: String = title.orEmpty()

    var value: String = value.orEmpty()
}
