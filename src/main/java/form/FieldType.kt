/*
 * Enumerates the field kinds; JSON and FILE are left out of the companion's set, matching the two
 * kinds FieldFactory rejects.
 */
package form

enum class FieldType {

    TEXT,
    TEXTAREA,
    JSON,
    LIST,
    FILE,
    MULTILIST,
    RADIOS,
    CHECKBOX;

    companion object {

        // Types that have a matching field view
        private val SUPPORTED_TYPES = hashSetOf(
                TEXT,
                TEXTAREA,
                LIST,
                MULTILIST,
                RADIOS,
                CHECKBOX
        )
    }

}
