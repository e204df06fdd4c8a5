/*
 * Shows a dialog controller with one radio button per available camera from a
 * VideoSettingsPresentation and reports the chosen camera to the target controller. The buttons
 * are built when the view is attached, and the current selection is checked. The scroll view is
 * sized to the buttons' total height, capped at the screen height less a fixed margin. Confirming
 * notifies the listener only when a different camera was chosen; every button and the frame pop
 * the dialog.
 */
package app.timeline

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import app.binding.ControllerSelectCameraBinding
import ui.dpToPx
import app.format.getColorCompat
import app.videosettings.VideoSettingsPresentation
import com.bluelinelabs.conductor.Controller
import com.gpstrackingstore.trackhawkgps.R

/**
 * T must be a Controller that implements OnStreamSelectedListener so it can serve as
 * targetController.
 */
class StreamSelectDialog<T> : Controller where T : Controller, T : StreamSelectDialog.OnStreamSelectedListener {

    companion object

    interface OnStreamSelectedListener {
        /**
         * streamName is the button's label: either the camera name or the fallback built from the
         * cam string and the camera id.
         */
        fun onStreamSelected(streamId: Int, streamName: String)
    }

    private var selectedId: Int
    private var unitStreamsSettings: VideoSettingsPresentation? = null

    private lateinit var binding: ControllerSelectCameraBinding

    private lateinit var radioGroup: RadioGroup

    constructor(selectedId: Int, unitStreamsSettings: VideoSettingsPresentation, listener: T) : super() {
        this.selectedId = selectedId
        this.unitStreamsSettings = unitStreamsSettings

        targetController = listener
    }

    /**
     * Restoring from a bundle sets selectedId to 1 and leaves unitStreamsSettings null, so
     * onAttach adds no buttons.
     */
    constructor(args: Bundle) : super(args) {
        selectedId = 1
    }

    private fun populateRadioButtons(streams: VideoSettingsPresentation, context: Context) {
        // The group is cleared first because onAttach can run more than once, and each run would
        // otherwise add the buttons again.
        radioGroup.removeAllViews()

        val availableStreams = streams.cameras.filter { it.isAvailable }
        // Stays 0 when selectedId matches no available camera, so the first button is checked.
        var checkedRadioButtonPosition = 0

        availableStreams.forEachIndexed { position, stream ->
            val streamName = if (!stream.cameraName.isBlank()) {
                stream.cameraName
            } else {
                "${context.getString(R.string.cam)} ${stream.cameraId}"
            }

            val radioButton = RadioButton(activity).also { button ->
                button.tag = stream.cameraId
                button.text = streamName
                if (selectedId == stream.cameraId) {
                    checkedRadioButtonPosition = position
                }
                button.run {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    setTextColor(getColorCompat(activity!!, R.color.text_default))

                    setPadding(
                            0f.dpToPx(),
                            12f.dpToPx(),
                            0f.dpToPx(),
                            12f.dpToPx()
                    )
                }
            }

            radioGroup.addView(radioButton)
        }

        // When a RadioButton without an id is added, RadioGroup gives it a generated id, so
        // getChildAt(...).id is a valid id to check.
        radioGroup.check(radioGroup.getChildAt(checkedRadioButtonPosition).id)

        var radioButtonAmountHeight = 0

        (0 until radioGroup.childCount).map { radioGroup.getChildAt(it) as RadioButton }.forEach { radioButton ->
            radioButton.measure(0, 0)
            radioButtonAmountHeight = radioButtonAmountHeight + radioButton.measuredHeight
        }

        val layoutParams = binding.cameraScrollView.layoutParams

        val wm = activity!!.windowManager
        val defaultDisplay = wm.defaultDisplay
        val screenSize = Point()
        defaultDisplay.getSize(screenSize)

        val maxScrollViewHeight = screenSize.y - 220f.dpToPx()

        // Example: with 10 buttons of 150 px and a limit of 1340 px, the scroll view gets 1340 and
        // scrolls; with 3 buttons it gets 450.
        layoutParams.height = if (radioButtonAmountHeight >= maxScrollViewHeight) maxScrollViewHeight else radioButtonAmountHeight

        binding.cameraScrollView.layoutParams = layoutParams
        binding.cameraScrollView.requestLayout()

        radioGroup.requestLayout()
    }

    private fun onConfirmClick(view: View) {

        if (radioGroup.checkedRadioButtonId != View.NO_ID) {
            val checkedRadioButtonId = radioGroup.checkedRadioButtonId
            val checkedRadioButton = radioGroup.findViewById<View>(checkedRadioButtonId) as RadioButton
            val checkedId = checkedRadioButton.tag as Int
            val indexOfChild = radioGroup.indexOfChild(checkedRadioButton)
            val selectedRadioButton = radioGroup.getChildAt(indexOfChild) as RadioButton
            val value = selectedRadioButton.text as String

            // Confirming the camera that was already selected closes the dialog without a
            // callback.
            if (checkedId != selectedId) {
                (targetController as? StreamSelectDialog.OnStreamSelectedListener)?.onStreamSelected(checkedId, value)
            }
        }

        router.popController(this)
    }

    private fun onCancelClick(view: View) {
        router.popController(this)
    }

    private fun onCloseClick(view: View) {
        router.popController(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = ControllerSelectCameraBinding.inflate(inflater, container, false)

        binding.btnOk.setOnClickListener { view ->
            onConfirmClick(view)
        }
        binding.btnDismiss.setOnClickListener { view ->
            onCancelClick(view)
        }
        binding.dialogFrame.setOnClickListener { view ->
            onCloseClick(view)
        }

        radioGroup = binding.radioGroup

        return binding.root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        unitStreamsSettings?.let { streams ->
            populateRadioButtons(streams, view.context)
        }
    }
}
