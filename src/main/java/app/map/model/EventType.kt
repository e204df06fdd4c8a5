/*
 * Enumerates event kinds, each with an integer code, and looks a kind up by its code through a map
 * built once from every entry.
 */
package app.map.model

enum class EventType(val code: Int) {
    PARKING(0),
    TRIP(1),
    FUELING(2),
    THEFT(3),
    TOTAL(-1),
    TOTAL_IGNITION(8),
    PREVIOUS(-2),
    NEXT(-3),
    NO_DATA(-4),
    NOTIFICATION(4),
    SPEEDING(5),
    FUEL_CONSUMPTION(6),
    IGNITION(7),
    LOADING(-5),
    REGISTERED_EVENT(9),
    TOTAL_REGISTERED_EVENT(10),
    EVENT_DIVIDER(11);

    companion object UnitEventTypeResolver {

        /**
         * The codes are all distinct, so each code maps to one entry; fromCode returns null for
         * any unknown code.
         */
        private val codeMap = values().associateBy { it.code }

        fun fromCode(code: Int): EventType? {
            return codeMap[code]
        }
    }
}
