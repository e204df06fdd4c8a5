package app.units

import app.format.hideKeyboard

/** The unit list was scrolled: the search field's keyboard goes away. */
internal fun UnitsFragment.notifyScrolled() {
    activity?.hideKeyboard()
}
