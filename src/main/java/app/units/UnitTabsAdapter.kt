/*
 * Builds a two-page Conductor pager for a unit details controller: page 0 shows unit info and page
 * 1 shows unit history, both made from the parent's UnitId and UnitName arguments. configureRouter
 * creates each page's controller, or recovers it by tag after a restore, records it in controllers
 * by position and sets it as that router's root. setPrimaryItem marks the first shown page active
 * once its controller is recorded. updateSelection then leaves only the chosen page's BaseView
 * active, and detachViews turns all of them off.
 */
package app.units

import android.view.ViewGroup
import app.appupdate.BaseView
import app.unitinfo.UnitInfoFragment
import calendar.UnitHistoryFragment
import com.gpstrackingstore.trackhawkgps.R
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter

class UnitTabsAdapter(controller: Controller) : RouterPagerAdapter(controller) {
    private val controller: Controller = controller

    /**
     * Page controllers by position, filled by configureRouter and read to switch which page's view
     * is active.
     */
    val controllers = mutableMapOf<Int, Controller>()

    /**
     * Fixed at two pages, matching the positions handled in getPageTitle and configureRouter.
     */
    override fun getCount() = 2

    override fun getPageTitle(position: Int): CharSequence? {
        // Returns no title while the controller is not attached to an activity.
        val context = controller.activity ?: return null
        return when (position) {
            0 -> context.getString(R.string.page_title_info)
            1 -> context.getString(R.string.tab_history)
            else -> throw IllegalArgumentException("No such tab")
        }.toString()
    }

    /**
     * Empty override that skips the base adapter's removal of the page.
     */
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
    }

    override fun configureRouter(router: Router, position: Int) {
        // A router that already has a root keeps its restored controllers, otherwise new ones are created
        if (!router.hasRootController()) {
            val tab = if (position == 0) {
                UnitInfoFragment(
                    controller.args.getLong("UnitId"),
                    controller.args.getString("UnitName"),
                    controller.args.getBoolean("IsFromMap")
                )
            } else {
                // The history page takes the parent cast to UnitDetailsFragment, so this cast
                // throws for any other parent controller.
                UnitHistoryFragment(
                    controller.args.getLong("UnitId"),
                    controller.args.getString("UnitName"),
                    (controller as UnitDetailsFragment)
                )
            }
            controllers[position] = tab
        } else {
            controllers[position] = if (position == 0) {
                // Restored controllers are found by the tags set below; if the tag is missing, the
                // null result makes the cast throw.
                router.getControllerWithTag("UnitInfoController") as UnitInfoFragment
            } else {
                router.getControllerWithTag("UnitHistoryController") as UnitHistoryFragment<UnitDetailsFragment>
            }
        }

        // setRoot runs in both branches, so a restored router gets its recovered controller set as
        // root again under the same tag.
        if (position == 0) {
            controllers[position]?.let {
                val s = RouterTransaction.with(it).tag("UnitInfoController")
                    .popChangeHandler(FadeChangeHandler(false)).pushChangeHandler(FadeChangeHandler(false))
                router.setRoot(s)
            }
        } else {
            controllers[position]?.let {
                val s = RouterTransaction.with(it).tag("UnitHistoryController")
                    .popChangeHandler(FadeChangeHandler(false)).pushChangeHandler(FadeChangeHandler(false))
                router.setRoot(s)
            }
        }
        router.rebindIfNeeded()
    }

    /**
     * Becomes true after the first page is marked active; later page changes are not handled here.
     */
    private var firstShown = false

    // the page the pager shows first is selected once its controller exists, so that its data loads
    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        // setPrimaryItem may run before configureRouter has recorded the page; the check then does
        // nothing and retries on the next call.
        if (!firstShown && controllers.containsKey(position)) {
            firstShown = true
            updateSelection(position)
        }
    }

    fun detachViews() {
        controllers.forEach {
            val controller = it.value
            if (controller is BaseView) {
                controller.setActive(false)
            }
        }
    }

    /**
     * For example, updateSelection(1) makes the history page active and the info page inactive;
     * controllers that are not a BaseView are skipped.
     */
    fun updateSelection(position: Int) {
        controllers.forEach {
            val controller = it.value
            if (controller is BaseView) {
                controller.setActive(it.key == position)
            }
        }
    }
}
