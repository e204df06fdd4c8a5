package app.home

import android.os.Bundle
import app.viewstate.ViewStateHolder

/**
 * The root screen's view state. The screen keeps its tabs' state itself (HomeController saves each tab's
 * router state with the controller), and what the presenter shows is pushed again when it attaches, so
 * there is nothing more to carry across a new view.
 */
class HomeModel : ViewStateHolder<HomeView> {

    override fun saveState(out: Bundle) {
    }

    override fun restoreState(bundle: Bundle?): ViewStateHolder<HomeView>? = bundle?.let { HomeModel() }

    override fun apply(view: HomeView?, retained: Boolean) {
    }
}
