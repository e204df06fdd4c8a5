/*
 * Shows a Conductor dialog with one radio button per notification type, plus a "none" entry, and
 * reports the chosen type tag to the target controller. The first constructor stores the mode, the
 * preselected tag and the target. onCreateView inflates the layout and wires the buttons. Each
 * attach rebuilds the list, checks an entry and caps the scroll view's height. All three click
 * handlers pop the controller, and only confirm reports a tag first.
 */
package app.notification.picker

import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import app.binding.DialogRadioGroupLayersBinding
import app.format.dpToPx
import app.format.getColorCompat
import app.notification5.getTypeName
import com.bluelinelabs.conductor.Controller
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.NotificationType

/**
 * The bounds on T make the listener passed to the constructor both a Controller and an
 * OnTagSelectedListener, so it can serve as targetController.
 */
class TagPickerFragment<T> : Controller where T : Controller, T : TagPickerFragment.OnTagSelectedListener {

    private lateinit var binding: DialogRadioGroupLayersBinding
    private lateinit var radioGroup: RadioGroup
    /**
     * Index of the child to check when no tag was given; it starts at 0, the "none" entry.
     */
    private var selectedIndex: Int = 0
    private var mode: PickerMode = PickerMode.MODE_PLAYBACK
    private var tag: String? = null

    constructor(listener: T, mode: PickerMode, tag: String? = null) : super() {
        this.mode = mode
        this.tag = tag
        targetController = listener
    }

    /**
     * Conductor uses this constructor on restore; mode and tag are not in args, so they fall back
     * to MODE_PLAYBACK and null.
     */
    constructor(args: Bundle) : super(args)

    enum class PickerMode {
        MODE_PLAYBACK,
        MODE_FILES
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = DialogRadioGroupLayersBinding.inflate(inflater, container, false)
        binding.apply {

            titleTextView.text = resources!!.getString(R.string.tag)

            // Only the label depends on mode; onConfirmClicked runs the same way in both modes.
            okButton.text =
                resources!!.getString(if (mode == PickerMode.MODE_PLAYBACK) R.string.save_to_files else R.string.ok)

            okButton.setOnClickListener { onConfirmClicked(it) }
            dismissButton.setOnClickListener { onCancelClicked(it) }
            dialogFrame.setOnClickListener { onSaveClicked(it) }
        }
        radioGroup = binding.radioGroup
        return binding.root
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The list is rebuilt on every attach, so removeAllViews in buildRadioButtons keeps
        // buttons from piling up.
        buildRadioButtons()
    }

    fun interface OnTagSelectedListener {
        fun onTagSelected(tag: String)
    }

    private fun buildRadioButtons() {
        var totalHeight = 0

        radioGroup.removeAllViews()

        // The "none" entry carries an empty tag, so confirming it calls onTagSelected with "".
        val db = RadioButton(activity)
        db.text = db.resources.getString(R.string.none)
        db.tag = ""
        db.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        db.setTextColor(activity!!.getColorCompat(R.color.text_default))
        db.setPadding(0f.dpToPx(), 12f.dpToPx(), 0f.dpToPx(), 12f.dpToPx())
        radioGroup.addView(db)

        for (type in NotificationType.values()) {
            // SPEED_GIS and DOWNTIME get no button; every other type is tagged with its type
            // value.
            if (type != NotificationType.SPEED_GIS && type != NotificationType.DOWNTIME) {
                val rb = RadioButton(activity)
                rb.text = getTypeName(activity!!, type)
                rb.tag = type.type
                rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                rb.setTextColor(activity!!.getColorCompat(R.color.text_default))
                rb.setPadding(0f.dpToPx(), 12f.dpToPx(), 0f.dpToPx(), 12f.dpToPx())
                radioGroup.addView(rb)
            }
        }

        if (tag != null) {
            for (i in 0 until radioGroup.childCount) {
                if (radioGroup.getChildAt(i).tag == tag) {
                    // If no child's tag matches, nothing is checked, and confirm then reports
                    // nothing.
                    radioGroup.check(radioGroup.getChildAt(i).id)
                }
            }
        } else {
            radioGroup.check(radioGroup.getChildAt(selectedIndex).id)
        }

        for (i in 0 until radioGroup.childCount) {
            val ch = radioGroup.getChildAt(i) as RadioButton
            // A measure spec of 0 is UNSPECIFIED, so each button reports its natural height.
            ch.measure(0, 0)
            totalHeight += ch.measuredHeight
        }

        val menuParams = binding.scrollView.layoutParams
        val wm = activity!!.windowManager
        val display = wm.defaultDisplay

        val size = Point()
        display.getSize(size)

        // Cap the list height so the dialog leaves room on screen
        val maxHeight = size.y - 220f.dpToPx()
        // Example: a 2000 px screen at density 2 gives a maxHeight of 2000 − 440 = 1560. Twenty
        // 100 px rows (2000) are capped to 1560 and scroll; five rows stay at 500.
        menuParams.height = if (totalHeight < maxHeight) totalHeight else maxHeight

        binding.scrollView.layoutParams = menuParams
        binding.scrollView.requestLayout()

        radioGroup.requestLayout()
    }

    private fun onConfirmClicked(v: View) {
        // -1 means no button is checked, so no tag is sent, but the dialog still closes.
        if (radioGroup.checkedRadioButtonId != -1) {
            val id = radioGroup.checkedRadioButtonId
            val rb = radioGroup.findViewById<View>(id) as RadioButton
            val idx = radioGroup.indexOfChild(rb)
            val r = radioGroup.getChildAt(idx) as RadioButton
            val tag = r.tag as String

            // The index is kept only on this instance and is used by the next rebuild when tag is
            // null.
            selectedIndex = idx
            (targetController as? OnTagSelectedListener)?.onTagSelected(tag)
        }
        router.popController(this)
    }

    private fun onCancelClicked(v: View) {
        router.popController(this)
    }

    private fun onSaveClicked(v: View) {
        router.popController(this)
    }
}
