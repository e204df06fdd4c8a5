/*
 * Field group masks, each one bit, except ALL_FIELDS, which sets the sixteen low bits.
 */
package app.request

enum class FieldGroup(val value: Long) {
    BASE(1L),
    CUSTOM_PROPERTIES(1L shl 1),
    BILLING_PROPERTIES(1L shl 2),
    CUSTOM_FIELDS(1L shl 3),
    IMAGE(1L shl 4),
    MESSAGES(1L shl 5),
    GUID(1L shl 6),
    ADMIN_FIELDS(1L shl 7),
    ALL_FIELDS((1L shl 16) - 1)
}
