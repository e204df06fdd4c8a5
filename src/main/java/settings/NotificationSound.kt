/*
 * Lists the notification sound choices, each tied to the string resource that names it.
 */
package settings

import com.gpstrackingstore.trackhawkgps.R

enum class NotificationSound(val labelRes: Int) {
    /**
     * Its no-sound label marks that no sound has been picked.
     */
    NOT_CHOSEN(R.string.no_sound),
    ARPEGGIO(R.string.arpeggio),
    CHIME(R.string.chime),
    ECHOED_DING(R.string.echoed_ding),
    GESTURE(R.string.gesture),
    GETS_IN_THE_WAY(R.string.gets_in_the_way),
    GRACEFUL(R.string.graceful),
    HEY_PAY_SOME_ATTENTION(R.string.hey_pay_some_attention),
    JUST_LIKE_THAT(R.string.just_like_that),
    SOLEMN(R.string.solemn),
    WET(R.string.wet),
    FIRE(R.string.fire);

}
