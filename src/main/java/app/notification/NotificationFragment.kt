/*
 * Shows one notification on a screen: a bottom sheet with the message, time, type, unit name and
 * icon, over an embedded map that marks where the event happened. The constructor values are
 * mirrored into the args bundle, onCreateView fills the views from them and mounts a MapController
 * in a child router, and onDismiss later places a marker at lat/lon and centers on it. The bottom
 * sheet fades a scrim in and out unless the message fits in three lines. Long presses copy the
 * message to the clipboard. The progress bar shows from the end of the push transition until
 * onDismiss runs.
 */
package app.notification

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.appupdate.BaseFragment
import app.appupdate.BaseView
import app.binding.ControllerNotificationDetailsMapBinding
import app.format.dpToPx
import app.format.hide
import app.format.makePhoneNumbersClickable
import app.format.setInvisible
import app.format.setViewsVisible
import app.format.show
import app.map.ClusterUnitsFragment
import app.map.MapController
import app.map.OnDismissListener
import app.map.OnRefreshListener
import app.map.ValueCallback
import app.map.model.EventMarkerWrapper
import com.gpstrackingstore.trackhawkgps.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalberix.bravaro.domain.entities.Point
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.bluelinelabs.conductor.RouterTransaction
import kotlin.jvm.internal.Ref

class NotificationFragment :
    BaseFragment<NotificationView, NotificationPresenter, NotificationViewState>,
    NotificationView,
    OnDismissListener,
    ValueCallback,
    OnRefreshListener,
    ClusterUnitsFragment.UnitSelectionListener {

    /**
     * Rebuilds the controller from the bundle written by the main constructor; a missing key
     * yields 0 for the id and coordinates and null for the strings.
     */
    constructor(args: Bundle) : this(
        args.getLong(ARG_UNIT_ID),
        args.getString(ARG_UNIT_NAME),
        args.getDouble(ARG_LATITUDE),
        args.getDouble(ARG_LONGITUDE),
        args.getString(ARG_NOTIFICATION_NAME),
        args.getString(ARG_TEXT),
        args.getString(ARG_FORMATTED_TIME),
        args.getString(ARG_ICON_URL)
    )

    constructor(
        unitId: Long,
        unitName: String?,
        lat: Double,
        lon: Double,
        notificationName: String?,
        text: String?,
        formattedTime: String?,
        iconUrl: String?
    ) : super() {
        this.unitId = unitId
        this.unitName = unitName
        this.lat = lat
        this.lon = lon
        this.notificationName = notificationName
        this.text = text
        this.formattedTime = formattedTime
        this.iconUrl = iconUrl

        // Every value is written under the same key the Bundle constructor reads, so a controller
        // recreated from args gets identical state.
        args.putLong(ARG_UNIT_ID, unitId)
        args.putString(ARG_UNIT_NAME, unitName)
        args.putDouble(ARG_LATITUDE, lat)
        args.putDouble(ARG_LONGITUDE, lon)
        args.putString(ARG_NOTIFICATION_NAME, notificationName)
        args.putString(ARG_TEXT, text)
        args.putString(ARG_FORMATTED_TIME, formattedTime)
        args.putString(ARG_ICON_URL, iconUrl)
    }

    private var unitId: Long
    private var unitName: String?
    private var lat: Double
    private var lon: Double
    private var notificationName: String?
    private var text: String?
    private var formattedTime: String?
    private var iconUrl: String?

    private lateinit var binding: ControllerNotificationDetailsMapBinding
    private lateinit var notificationMapController: MapController
    private var mapUnitEvent: EventMarkerWrapper? = null

    /**
     * True when the message takes at most three lines, not only one; while true, onSlide leaves
     * the scrim alone.
     */
    var singleLine = false
        private set

    //region BaseView
    override fun onVisibleChanged(isVisible: Boolean) {
        // Before onCreateView has run, binding is not initialized, so there is no child router to
        // forward to yet.
        if (view == null) return
        // Only the top controller of the map's child router hears the visibility change.
        val childRouter = getChildRouter(binding.mapContainer)
        if (childRouter.backstack.isNotEmpty()) {
            val lastView = childRouter.backstack.last()?.controller
            if (lastView is BaseView) {
                (childRouter.backstack.last().controller as BaseView).onVisibleChanged(isVisible)
            }
        }
    }
    //endregion

    //region BaseFragment abstract methods
    override fun createPresenter(): NotificationPresenter {
        return appComponent.provideAlarmPresenter()
    }

    override fun createViewState(): NotificationViewState {
        return NotificationViewState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerNotificationDetailsMapBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.messageTextView.text = text
        binding.timeTextView.text = formattedTime
        binding.notificationTypeTextView.text = notificationName
        binding.titleTextView.text = unitName
        binding.notificationImage.iconUrl = iconUrl
        binding.toolbar.title = notificationName
        binding.messageTextView.makePhoneNumbersClickable()

        // Posted so lineCount is read after the text view has been laid out; before layout it
        // reports 0.
        binding.messageTextView.post { updateExpandHandle() }

        // The child router keeps its last controller on back. After recreation it restores its own
        // backstack, so the map root is only pushed when none exists.
        val childRouter = getChildRouter(binding.mapContainer).setPopsLastView(false)
        if (!childRouter.hasRootController()) {
            childRouter.setRoot(
                RouterTransaction.with(MapController(true))
                    .tag(BASE_MAP_TAG_1)
            )
        }
        // The tag links this lookup to the setRoot above, so the same MapController is found
        // whether it was just created or restored.
        notificationMapController = childRouter.getControllerWithTag(BASE_MAP_TAG_1) as MapController
        notificationMapController.apply {
            setUnitSelectionListener(this@NotificationFragment)
            setMenuListener(this@NotificationFragment)
            setMapReadyListener(this@NotificationFragment)
        }

        // A mutable box shared by the long-click and touch lambdas below, so the touch handler can
        // see that a long press happened.
        val isLongClick = Ref.BooleanRef()
        binding.bottomSheet.apply {
            setOnClickListener {
                mapUnitEvent?.let { eventMarkerUnit ->
                    notificationMapController.centerOnEvent(eventMarkerUnit)
                }
            }
            setOnLongClickListener {
                shareNotification(text, notificationName)
                return@setOnLongClickListener true
            }
        }

        binding.messageTextView.apply {
            setOnLongClickListener {
                isLongClick.element = true
                // Returning false leaves the press unconsumed; the copy happens on the following
                // ACTION_UP instead.
                return@setOnLongClickListener false
            }
            // Share on the release that ends a long press; other touches go to the text view
            setOnTouchListener { v: View, ev: MotionEvent ->
                if (ev.action == MotionEvent.ACTION_UP && isLongClick.element) {
                    this@NotificationFragment.shareNotification(this@NotificationFragment.text, notificationName)
                    isLongClick.element = false
                    return@setOnTouchListener true
                }
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    // Each new gesture starts with the flag cleared, so a long press left
                    // unfinished cannot trigger a copy later.
                    isLongClick.element = false
                }
                // Every other event goes to the text view's own handling, which keeps link taps
                // from makePhoneNumbersClickable working.
                v.onTouchEvent(ev)
            }
        }

        // Tapping the scrim collapses the sheet, which brings onSlide to offset 0 and hides the
        // scrim.
        binding.clickableBackground.setOnClickListener {
            val bottomSheetBehaviour = BottomSheetBehavior.from(binding.bottomSheet)
            bottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        val bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                //Does nothing
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Short messages leave the sheet with nothing to expand, so the scrim is never
                // shown for them.
                if (singleLine) return

                binding.clickableBackground.apply {
                    // The offset runs from 0 when collapsed to 1 when expanded. For example,
                    // halfway open gives alpha 0.5, and fully collapsed hides the scrim.
                    if (slideOffset == 0f) {
                        hide()
                    } else {
                        show()
                        alpha = slideOffset
                    }
                }
            }
        })

        return binding.root
    }
    //endregion

    override fun onUnitSelected(unitId: Long?, unitName: String) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    private fun updateExpandHandle() {
        // For example, a message wrapping to 3 lines hides the handle and sets singleLine. One
        // wrapping to 4 lines keeps the handle, and the scrim follows the sheet.
        val isSingleLine = binding.messageTextView.lineCount <= 3
        if (isSingleLine) {
            binding.handle.setInvisible()
        }
        singleLine = isSingleLine
    }

    override fun onDismiss() {
        notificationMapController.apply {
            // Insets the map's bottom edge by 152 dp converted to pixels.
            setPadding(0, 0, 0, dpToPx(152f))
            setIndoorEnabled(true)
            setAddressVisible(false)
            setTopControlsVisible(true)

            val unitEvent = UnitEvent(
                from = Point(null, lat, lon),
                type = 4
            )
            // Kept in mapUnitEvent so a tap on the bottom sheet can recenter on it. If no marker
            // is returned, nothing is shown and the tap does nothing.
            mapUnitEvent = createEventMarker(unitEvent)
            mapUnitEvent?.also {
                showEvent(it)
                centerOnEvent(it)
            }
        }
        // Ends the progress shown when the push finished.
        setProgressBarVisible(false)
    }

    override fun onValueReceived(value: Any?) {
    }

    override fun onReady() {
    }

    override fun onRefresh() {
    }

    // The long press on the message: its text goes to the clipboard, labelled with the notification's name
    private fun shareNotification(text: String?, label: String?) {
        // Returns without copying or messaging when the controller has no activity or no clipboard
        // service is returned.
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        activity?.getString(R.string.copied)?.let { showMessage(it) }
    }

    fun setProgressBarVisible(state: Boolean) {
        // The single bar is wrapped in an array only to spread it into the vararg call.
        val viewArray = arrayOf(binding.progressBar)
        setViewsVisible(state, *viewArray)
    }

    // Show the progress bar once this controller has been pushed in
    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeEnded(changeHandler, changeType)
        if (changeType == ControllerChangeType.PUSH_ENTER) {
            setProgressBarVisible(true)
        }
    }

    /**
     * The argument keys must stay identical between both constructors, or recreated controllers
     * lose their values.
     */
    companion object {
        private const val BASE_MAP_TAG_1 = "BASE_MAP1"

        private const val ARG_NOTIFICATION_NAME = "notificationName"
        private const val ARG_TEXT = "text"
        private const val ARG_UNIT_NAME = "UnitName"
        private const val ARG_UNIT_ID = "UnitId"
        private const val ARG_FORMATTED_TIME = "formattedTime"
        private const val ARG_ICON_URL = "iconUrl"
        private const val ARG_LATITUDE = "lat"
        private const val ARG_LONGITUDE = "lon"
    }
}
