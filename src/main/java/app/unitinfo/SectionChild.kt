package app.unitinfo

/** A row of a unit-info [Section]: a title and its value; [id] is the sensor's id for sensor rows, [isPhone] marks phone numbers. */
class SectionChild(
    val title: String,
    var value: String,
    val isPhone: Boolean = false,
    val id: Long? = null
)
