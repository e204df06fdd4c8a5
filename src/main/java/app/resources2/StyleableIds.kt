/*
 * Gives two styleable attribute arrays of the app's R class plain names.
 */
package app.resources2

import com.gpstrackingstore.trackhawkgps.R

object StyleableIds {
    val emptyListHintAttrs: IntArray = R.styleable.EmptyListHint
    val addressTextViewAttrs: IntArray = R.styleable.AddressTextView
}
