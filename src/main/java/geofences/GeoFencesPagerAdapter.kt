/*
 * Two-tab pager that hosts a geofence list page and a geofence groups page, each in its own
 * Conductor router. configureRouter creates or recovers each page and records it by position in a
 * shared map. The tab, sort, filter and search methods then route calls only to the recorded pages
 * that implement the matching interfaces.
 */
package geofences

import app.appupdate.BaseView
import app.appupdate.ControllerHost
import app.geofences.GeoFenceListFragment as GeoFenceGroupsFragment
import geofence2.GeoFenceListFragment
import app.map.model.MutableCameraPosition
import com.gpstrackingstore.trackhawkgps.R
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler

/**
 * The controller passed in must be a GeoFencesFragment, because configureRouter casts it to that
 * type when creating pages.
 */
internal class GeoFencesPagerAdapter(private val controller: Controller) : com.bluelinelabs.conductor.viewpager.RouterPagerAdapter(controller) {

    /**
     * Keyed by tab position and filled only by configureRouter, so the other methods reach only
     * pages that have been configured.
     */
    private var pages: MutableMap<Int, Controller> = mutableMapOf()

    /**
     * Fixed at two tabs, which matches the two cases in getPageTitle and configureRouter.
     */
    override fun getCount(): Int {
        return 2
    }

    /**
     * Requires the host controller to be attached to an activity, since it is force-unwrapped to
     * read the string resources; any position other than 0 or 1 throws.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> controller.activity!!.getString(R.string.geofences).toString()
            1 -> controller.activity!!.getString(R.string.tab_groups).toString()
            else -> throw IllegalArgumentException("No such tab")
        }
    }

    /**
     * Position 0 is the geofence list page and every other position is the groups page.
     */
    override fun configureRouter(router: Router, position: Int) {
        // Reuse the pages the router already holds, otherwise create them.
        if (!router.hasRootController()) {
            val page: GeoFencesBaseController<*, *, *> = if (position == 0) {
                GeoFenceListFragment(controller as GeoFencesFragment)
            } else {
                GeoFenceGroupsFragment(controller as GeoFencesFragment)
            }
            pages[position] = page
        } else {
            // Recovers the existing page by the tag set below, so these tag strings must match the
            // ones given to setRoot.
            val page: GeoFencesBaseController<*, *, *> = if (position == 0) {
                router.getControllerWithTag("GeoFencesController") as GeoFenceListFragment<GeoFencesFragment>
            } else {
                router.getControllerWithTag("GeoFencesGroupsController") as GeoFenceGroupsFragment<GeoFencesFragment>
            }
            pages[position] = page
        }

        // Sets the root again on both paths; its tag is what the recovery branch looks up the next
        // time this router is configured.
        if (position == 0) {
            router.setRoot(
                    RouterTransaction.with(pages[position]!!)
                            .tag("GeoFencesController")
                            .popChangeHandler(
                                    FadeChangeHandler(false)
                            )
                            .pushChangeHandler(
                                    FadeChangeHandler(false)
                            )
            )
        } else {
            router.setRoot(
                    RouterTransaction.with(pages[position]!!)
                            .tag("GeoFencesGroupsController")
                            .popChangeHandler(
                                    FadeChangeHandler(false)
                            )
                            .pushChangeHandler(
                                    FadeChangeHandler(false)
                            )
            )
        }

        // Attaches the router's existing backstack to its container if it still has to be shown.
        router.rebindIfNeeded()
    }

    /**
     * Pages that implement this receive active state and sort order from the adapter.
     */
    interface GeoFencesDependent {
        fun setActive(active: Boolean)
        fun setSortOrder(cameraPosition: MutableCameraPosition?)
    }

    /**
     * Only the selected position gets true. Example: with position 1, page 0 gets
     * setRefreshing(false) and page 1 gets true. setActive goes only to pages that are also
     * BaseViews.
     */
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

    /**
     * Only the page at the given position is updated, and only if it implements
     * GeoFencesDependent; a null sort order is passed on unchanged.
     */
    fun setItemSort(position: Int, sortOrder: MutableCameraPosition?) {
        for ((key, value) in pages) {
            if (value is GeoFencesDependent) {
                if (key == position) {
                    value.setSortOrder(sortOrder)
                }
            }
        }
    }

    /**
     * A dependent page at this position must also be a ControllerHost, or the cast throws
     * ClassCastException.
     */
    fun filterPage(query: String, position: Int) {
        for ((key, value) in pages) {
            if (value is GeoFencesDependent) {
                if (key == position) {
                    (value as ControllerHost).onQueryChanged(query)
                }
            }
        }
    }

    /**
     * Unlike setSelectedTab, this applies the same flag to every page; pages that are not
     * ControllerHost are skipped by the safe cast.
     */
    fun setSearchActive(active: Boolean) {
        for ((_, value) in pages) {
            if (value is BaseView) {
                value.setRefreshing(active)
            }
            (value as? ControllerHost)?.onSearchFinished(active)
        }
    }
}
