/*
 * Shows a bottom sheet grid of installed apps that can open a given coordinate, and launches the
 * one the user taps. The coordinate and zoom arrive as fragment arguments, and onCreate must
 * inject settings before onCreateView reads them. onCreateView queries the package manager twice,
 * once for a geo URI and once for a panorama web URL. It wraps each matching activity in an
 * IntentWrapper, attaches stored usage counts and sorts the list for the adapter. A tap increments
 * that app's count in the stored map, saves it, starts the app and dismisses the sheet.
 */
package app.navigation

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.net.toUri
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings2.AppSettingsLocal
import com.gpstrackingstore.trackhawkgps.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalberix.bravaro.presentation.MainActivity
import javax.inject.Inject

class NavigationAppsBottomSheet : BottomSheetDialogFragment() {

    /**
     * Filled from the arguments in onCreate; these stay null when the fragment has no arguments.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    private var zoom: Int? = null

    @Inject
    lateinit var appSettingsLocal: AppSettingsLocal

    companion object {
        /**
         * Values go into the arguments bundle rather than fields, so the system can restore them
         * when it recreates the fragment.
         */
        fun newInstance(latitude: Double, longitude: Double, zoom: Int): NavigationAppsBottomSheet {
            val fragment = NavigationAppsBottomSheet()
            val args = Bundle()
            args.putDouble("ARG_LAT", latitude)
            args.putDouble("ARG_LON", longitude)
            args.putInt("ARG_Z", zoom)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Injection has to happen here, before onCreateView reads appSettingsLocal; the cast throws if
     * the host activity is not MainActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as MainActivity).appComponent.inject(this)
        // Bundle.getDouble and getInt return 0 for a missing key, so a partial bundle yields 0.0
        // rather than null.
        arguments?.let { args ->
            latitude = args.getDouble("ARG_LAT")
            longitude = args.getDouble("ARG_LON")
            zoom = args.getInt("ARG_Z")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_navigation_apps, container, false)
        val installedApps = ArrayList<IntentWrapper>()
        // Generic geo URI, for example geo:52.5,13.4?z=15, used both to find apps and as the
        // default data for each launched intent.
        val uri: Uri = Uri.parse("geo:$latitude,$longitude?z=$zoom")
        queryNavigationApps(view.context, uri).map {
            val appPackage = it.activityInfo.packageName
            // Each app starts from the generic geo URI; only the two packages checked below
            // replace it with their own route scheme.
            var uri = uri
            val intent = Intent(Intent.ACTION_VIEW)
            if (TextUtils.equals(appPackage, "com.google.android.apps.maps")) {
                uri = "google.navigation:q=$latitude,$longitude".toUri()
            }
            if (TextUtils.equals(appPackage, "ru.yandex.yandexnavi")) {
                // Uri.Builder adds the coordinates as the encoded query parameters lat_to and
                // lon_to.
                uri = "yandexnavi://build_route_on_map".toUri()
                    .buildUpon()
                    .appendQueryParameter("lat_to", latitude.toString())
                    .appendQueryParameter("lon_to", longitude.toString())
                    .build()
            }
            intent.data = uri
            intent.setPackage(appPackage)
            // The explicit component pins the intent to the exact activity that matched the query,
            // not just its package.
            intent.component = ComponentName(appPackage, it.activityInfo.name)
            // Icon and label are loaded once here and kept in the wrapper, so binding a cell does
            // not call the package manager.
            installedApps += IntentWrapper(it.loadIcon(view.context.packageManager), it.loadLabel(view.context.packageManager), intent)
        }
        // Apps that handle this panorama URL get their own cells with the URL passed unchanged, so
        // one package can appear twice in the grid.
        val streetViewUri = Uri.parse("https://www.google.com/maps/@?api=1&map_action=pano&viewpoint=$latitude,$longitude")
        queryNavigationApps(view.context, streetViewUri).map {
            val appPackage = it.activityInfo.packageName
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = streetViewUri
            intent.setPackage(appPackage)
            intent.component = ComponentName(appPackage, it.activityInfo.name)
            installedApps += IntentWrapper(
                it.loadIcon(view.context.packageManager),
                if (appPackage == "com.google.android.street") {
                    it.loadLabel(view.context.packageManager)
                } else {
                    "Street View"
                },
                intent,
            )
        }
        // Counts are keyed by uniqueKey; apps never tapped have no entry and default to 0.
        val usedAppsCounter = appSettingsLocal.getNavigationAppsUsageCounter()
        installedApps.forEach {
            it.appUsedCounter = usedAppsCounter[it.uniqueKey] ?: 0
        }
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4, GridLayoutManager.VERTICAL, false)
        // Most used apps first, then alphabetically by the first letter of the label
        val mostUsedComparator = compareByDescending<IntentWrapper> { it.appUsedCounter }
        // Only the first character is compared, and sortedWith is stable, so tied labels such as
        // Maps and Mail keep query order; with counts 3, 0, 0 the app with 3 comes first.
        val comparator = mostUsedComparator.thenBy { it.label.firstOrNull() }
        val sortedByTrafficAppsList = installedApps.sortedWith(comparator)
        val adapter = NavigationAppsAdapter(sortedByTrafficAppsList)
        recyclerView.adapter = adapter
        return view
    }

    private fun queryNavigationApps(context: Context, uri: Uri): List<ResolveInfo> {
        val mapIntent = Intent(Intent.ACTION_VIEW, uri)
        val packages =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The flagged call keeps only activities in the default category, while the older
                // call passes no flags at all.
                context.packageManager.queryIntentActivities(mapIntent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.queryIntentActivities(mapIntent, 0)
            }
        return packages
    }

    inner class NavigationAppsAdapter(private val items: List<IntentWrapper>) : RecyclerView.Adapter<NavigationAppsAdapter.AppViewHolder>() {

        inner class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val labelView: TextView = view.findViewById(R.id.label)
            val iconView: ImageView = view.findViewById(R.id.icon)
            init {
                view.setOnClickListener {
                    // Passes the outer sheet and adapter explicitly, so onItemClick can reach the
                    // settings and the items from inside the nested holder.
                    onItemClick(this@NavigationAppsBottomSheet, this@NavigationAppsAdapter, this, it)
                }
            }

            private fun onItemClick(sheet: NavigationAppsBottomSheet, adapter: NavigationAppsAdapter, holder: AppViewHolder, view: View) {
                // The stored map is read, incremented and saved back before launching, so the next
                // opening of the sheet ranks this app higher.
                val usedAppsCounter = sheet.appSettingsLocal.getNavigationAppsUsageCounter()
                // adapterPosition is read at tap time, so it reflects the holder's current place
                // in the list.
                val item = adapter.items[holder.adapterPosition]
                usedAppsCounter[item.uniqueKey] = (usedAppsCounter[item.uniqueKey] ?: 0) + 1
                sheet.appSettingsLocal.saveNavigationAppsUsageCounter(usedAppsCounter)
                val intent =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // The fresh intent copies only action, data and package and drops the
                        // explicit component, so the system resolves among that package's
                        // activities.
                        Intent(item.intent.action, item.intent.data).apply {
                            setPackage(item.intent.getPackage())
                        }
                    } else {
                        // The stored intent itself is launched, with the launcher category added
                        // to it.
                        item.intent.addCategory(Intent.CATEGORY_LAUNCHER)
                        item.intent
                    }
                // NEW_TASK starts the app in its own task rather than on top of this activity's
                // task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                sheet.startActivity(intent)
                // Dismissed after starting, so the sheet is gone when the user comes back.
                sheet.dismiss()
            }
        }

        override fun onBindViewHolder(viewHolder: AppViewHolder, position: Int) {
            viewHolder.labelView.text = items[position].label
            viewHolder.iconView.setImageDrawable(items[position].iconDrawable)
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AppViewHolder {
            val view = LayoutInflater
                .from(viewGroup.context).inflate(
                    R.layout.item_navigation_apps,
                    viewGroup,
                    false,
                )
            return AppViewHolder(view)
        }

        override fun getItemCount(): Int = items.size
    }
}
