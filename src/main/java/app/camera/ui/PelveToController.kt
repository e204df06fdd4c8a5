/*
 * Builds a checkbox for the map and one per camera from the settings it was given. On OK it
 * assembles new settings from those checkboxes, stores them in args, reports them to the target
 * controller and closes. The first constructor writes the settings into args as JSON, so the
 * Bundle constructor, which Conductor uses to recreate the controller, can rebuild them. Dismiss
 * and a tap on the background close without reporting anything.
 */
package app.camera.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import app.binding.SettingsVisibleCamerasBinding
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.Controller
import com.google.gson.Gson
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import ui.dpToPx

/**
 * Dialog choosing which of a unit's cameras (streams) are shown, and whether the map is shown beside them.
 * The choice goes back to the target controller through [PelveToControllerListener].
 */
class PelveToController : Controller {

    interface PelveToControllerListener {
        fun onStreamsChanged(unitId: Long, unitStreamsSettings: UnitStreamsSettings)
    }

    companion object {
        private const val KEY_UNIT_ID = "UnitId"
        private const val KEY_STREAMS_SETTINGS = "StreamsSettings"
    }

    private var unitId: Long
    private var streamsSettings: UnitStreamsSettings

    private lateinit var binding: SettingsVisibleCamerasBinding
    private var mapCheckBox: CheckBox? = null
    /**
     * Holds pairs of camera id and checkbox, in the order of camerasList. populateCheckBoxes
     * rebuilds it each time the view is created, and onConfirmClick matches cameras to checkboxes
     * through it.
     */
    private val cameraCheckBoxes = mutableListOf<Pair<Int, CheckBox>>()

    constructor(unitId: Long, streamsSettings: UnitStreamsSettings, listener: Controller) : super() {
        this.unitId = unitId
        this.streamsSettings = streamsSettings
        args.putLong(KEY_UNIT_ID, unitId)
        args.putString(KEY_STREAMS_SETTINGS, Gson().toJson(streamsSettings))
        // onConfirmClick reaches the listener only through targetController. A target that does
        // not implement PelveToControllerListener gets no callback, and the dialog still closes.
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        unitId = args.getLong(KEY_UNIT_ID)
        // If the stored string is absent, Gson returns null for null input and default settings
        // are used instead.
        streamsSettings = Gson().fromJson(args.getString(KEY_STREAMS_SETTINGS), UnitStreamsSettings::class.java)
            ?: UnitStreamsSettings()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = SettingsVisibleCamerasBinding.inflate(inflater, container, false)

        binding.okButton.setOnClickListener { onConfirmClick() }
        binding.dismissButton.setOnClickListener { router.popController(this) }
        binding.clickableBackground.setOnClickListener { router.popController(this) }

        populateCheckBoxes()
        return binding.root
    }

    private fun populateCheckBoxes() {
        val context = binding.root.context
        // Clearing both the layout and the list makes a recreated view start from the current
        // streamsSettings, not from the checkboxes of a previous view.
        binding.checkBoxesLinearLayout.removeAllViews()
        cameraCheckBoxes.clear()

        mapCheckBox = createCheckBox(context.getString(R.string.navigation_map), streamsSettings.isMainMapVisible)
            .also { binding.checkBoxesLinearLayout.addView(it) }

        streamsSettings.camerasList.forEach { camera ->
            val name = if (camera.name.isNotBlank()) camera.name else "${context.getString(R.string.cam)} ${camera.id}"
            val checkBox = createCheckBox(name, camera.isVisible)
            // a camera switched off stays in the list while the page shows it: it can still be hidden
            checkBox.isEnabled = camera.isEnabled || camera.isVisible
            cameraCheckBoxes.add(camera.id to checkBox)
            binding.checkBoxesLinearLayout.addView(checkBox)
        }
    }

    private fun createCheckBox(text: String, checked: Boolean): CheckBox {
        return CheckBox(binding.root.context).apply {
            this.text = text
            isChecked = checked
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(ContextCompat.getColor(context, R.color.text_default))
            setPadding(0f.dpToPx(), 12f.dpToPx(), 0f.dpToPx(), 12f.dpToPx())
        }
    }

    private fun onConfirmClick() {
        val changed = UnitStreamsSettings(
            isMainMapVisible = mapCheckBox?.isChecked ?: streamsSettings.isMainMapVisible,
            camerasList = streamsSettings.camerasList.map { camera ->
                val checkBox = cameraCheckBoxes.firstOrNull { it.first == camera.id }?.second
                // Each camera keeps all its other fields and takes only isVisible from the
                // checkbox with its id. A camera with no matching checkbox keeps its old value.
                camera.copy(isVisible = checkBox?.isChecked ?: camera.isVisible)
            }.toMutableList()
        )
        streamsSettings = changed
        // Storing the confirmed settings in args means a recreated controller starts from this
        // choice, not from the one it was opened with.
        args.putString(KEY_STREAMS_SETTINGS, Gson().toJson(changed))
        (targetController as? PelveToControllerListener)?.onStreamsChanged(unitId, changed)
        router.popController(this)
    }
}
