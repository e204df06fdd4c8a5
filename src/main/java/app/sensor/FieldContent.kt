package app.sensor

/** What a field of the unit card shows, under the name the card settings screens use. */
typealias FieldContent = AddressDisplayMode
