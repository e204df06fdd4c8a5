/*
 * Names three user flag bits; masks 1, 2 and 0x20 test independent bits.
 */
package app.access

enum class UserAccessFlag(val mask: Int) {
    BLOCK_BY_BALANCE_MASK(0x00000001),
    FORBID_TO_LOGIN_MASK(0x00000002),
    SHOW_MIN_DAYS_ALERT_MASK(0x00000020);
}
