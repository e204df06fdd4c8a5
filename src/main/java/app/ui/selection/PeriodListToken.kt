/*
 * Captures the List<Pair<Int, Int>> type so Gson can work with it despite erasure.
 */
package app.ui.selection

import com.google.gson.reflect.TypeToken

class PeriodListToken internal constructor() : TypeToken<List<Pair<Int, Int>>>()
