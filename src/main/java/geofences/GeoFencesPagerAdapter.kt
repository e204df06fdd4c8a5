package geofences

import app.appupdate.BaseView
import presentation.FilterableController
import geofencegroups.GeoFenceGroupsFragment
import geofencelist.GeoFenceListFragment
import app.map.model.MutableCameraPosition
import com.gpstrackingstore.trackhawkgps.R
import h4.d_2
import h4.i_2
import h4.j_2
import i4.b_2

internal class GeoFencesPagerAdapter(private val controller: d_2) : k4.a_2(controller) {

    private var pages: MutableMap<Int, d_2> = mutableMapOf()

    override fun d(): Int {
        return 2
    }

    override fun f(position: Int): CharSequence {
        return when (position) {
            0 -> controller.U3()!!.getString(R.string.geofences).toString()
            1 -> controller.U3()!!.getString(R.string.tab_groups).toString()
            else -> throw IllegalArgumentException("No such tab")
        }
    }

    override fun s(router: i_2, position: Int) {
        // Reuse the pages the router already holds, otherwise create them.
        if (!router.u()) {
            val page: GeoFencesBaseController<*, *, *> = if (position == 0) {
                GeoFenceListFragment(controller as GeoFencesFragment)
            } else {
                GeoFenceGroupsFragment(controller as GeoFencesFragment)
            }
            pages[position] = page
        } else {
            val page: GeoFencesBaseController<*, *, *> = if (position == 0) {
                router.m("GeoFencesController") as GeoFenceListFragment<GeoFencesFragment>
            } else {
                router.m("GeoFencesGroupsController") as GeoFenceGroupsFragment<GeoFencesFragment>
            }
            pages[position] = page
        }

        if (position == 0) {
            router.c0(
                    j_2.a(pages[position]!!)
                            .k("GeoFencesController")
                            .f(
                                    b_2(false)
                            )
                            .h(
                                    b_2(false)
                            )
            )
        } else {
            router.c0(
                    j_2.a(pages[position]!!)
                            .k("GeoFencesGroupsController")
                            .f(
                                    b_2(false)
                            )
                            .h(
                                    b_2(false)
                            )
            )
        }

        router.V()
    }

    interface GeoFencesDependent {
        fun setActive(active: Boolean)
        fun setSortOrder(cameraPosition: MutableCameraPosition?)
    }

    fun setSelectedTab(position: Int) {
        for ((key, value) in pages) {
            if (value is BaseView) {
                value.setRefreshing(key == position)
                if (value is GeoFencesDependent) {
                    value.setActive(key == position)
                }
            }
        }
    }

    fun setItemSort(position: Int, sortOrder: MutableCameraPosition?) {
        for ((key, value) in pages) {
            if (value is GeoFencesDependent) {
                if (key == position) {
                    value.setSortOrder(sortOrder)
                }
            }
        }
    }

    fun filterPage(query: String, position: Int) {
        for ((key, value) in pages) {
            if (value is GeoFencesDependent) {
                if (key == position) {
                    (value as FilterableController).onSearchQueryChanged(query)
                }
            }
        }
    }

    fun setSearchActive(active: Boolean) {
        for ((_, value) in pages) {
            if (value is BaseView) {
                value.setRefreshing(active)
            }
        }
    }
}
