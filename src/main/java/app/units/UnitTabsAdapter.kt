package app.units

import android.view.ViewGroup
import app.appupdate.BaseView
import app.unitinfo.UnitInfoFragment
import calendar.UnitHistoryFragment
import com.gpstrackingstore.trackhawkgps.R
import h4.d_2
import h4.i_2
import h4.j_2
import i4.b_2
import k4.a_2

class UnitTabsAdapter(controller: d_2) : a_2(controller) {
    private val controller: d_2 = controller

    val controllers = mutableMapOf<Int, d_2>()

    override fun d() = 2

    override fun f(position: Int): CharSequence? {
        val context = controller.U3() ?: return null
        return when (position) {
            0 -> context.getString(R.string.page_title_info)
            1 -> context.getString(R.string.tab_history)
            else -> throw IllegalArgumentException("No such tab")
        }.toString()
    }

    override fun a(container: ViewGroup, position: Int, item: Any) {
    }

    override fun s(router: i_2, position: Int) {
        // A router that already has a root keeps its restored controllers, otherwise new ones are created
        if (!router.u()) {
            val tab = if (position == 0) {
                UnitInfoFragment(
                    controller.W3().getLong("UnitId"),
                    controller.W3().getString("UnitName"),
                    controller.W3().getBoolean("IsFromMap")
                )
            } else {
                UnitHistoryFragment(
                    controller.W3().getLong("UnitId"),
                    controller.W3().getString("UnitName"),
                    (controller as UnitDetailsFragment)
                )
            }
            controllers[position] = tab
        } else {
            controllers[position] = if (position == 0) {
                router.m("UnitInfoController") as UnitInfoFragment
            } else {
                router.m("UnitHistoryController") as UnitHistoryFragment<UnitDetailsFragment>
            }
        }

        if (position == 0) {
            controllers[position]?.let {
                val s = j_2.a(it).k("UnitInfoController")
                    .f(b_2(false)).h(b_2(false))
                router.c0(s)
            }
        } else {
            controllers[position]?.let {
                val s = j_2.a(it).k("UnitHistoryController")
                    .f(b_2(false)).h(b_2(false))
                router.c0(s)
            }
        }
        router.V()
    }

    fun detachViews() {
        controllers.forEach {
            val controller = it.value
            if (controller is BaseView) {
                controller.setActive(false)
            }
        }
    }

    fun updateSelection(position: Int) {
        controllers.forEach {
            val controller = it.value
            if (controller is BaseView) {
                controller.setActive(it.key == position)
            }
        }
    }
}
