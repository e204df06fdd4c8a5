package app.ui.selection

import kb.a_2

class PeriodListToken internal constructor() : a_2<List<Pair<Int, Int>>>()
