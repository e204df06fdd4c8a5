/*
 * Shows a dialog for choosing landscape or portrait, preselects the current choice and passes the
 * picked value to a target controller that implements OrientationListener. The choice is stored in
 * args by enum name, so the Bundle constructor can rebuild it when Conductor recreates the
 * controller. onCreateView maps the enum to a radio button, and onConfirmClick maps the checked
 * button back to the enum before popping the dialog.
 */
package app.bindings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import app.binding.ReportsChangeOrientationBinding
import app.bindings.OrientationDialog.Companion.Orientation
import com.gpstrackingstore.trackhawkgps.R
import com.bluelinelabs.conductor.Controller

class OrientationDialog<T> : Controller where T : Controller, T : OrientationDialog.OrientationListener {

    interface OrientationListener {
        fun onOrientationSelected(orientation: Orientation)
    }

    companion object {
        enum class Orientation(val label: String) {
            LANDSCAPE("landscap"), PORTRAIT("portrait")
        }
    }

    private lateinit var binding: ReportsChangeOrientationBinding

    private var selectedType = Orientation.LANDSCAPE

    /**
     * The enum's name, not its label, goes into args, because the Bundle constructor restores it
     * with valueOf.
     */
    constructor(selectedType: Orientation, listener: T) : super() {
        this.selectedType = selectedType
        args.putString("selectedType", selectedType.name)
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        selectedType = Orientation.LANDSCAPE
        val groupType = args.getString("selectedType")
        // A missing key falls back to LANDSCAPE, while a name matching no constant makes valueOf
        // throw.
        selectedType = Orientation.valueOf(groupType ?: "LANDSCAPE")
    }

    private fun onConfirmClick(view: View) {
        // If no button is checked, no callback runs, but the dialog still closes.
        when (binding.radioGroup.checkedRadioButtonId) {
            R.id.albumRadioButton -> {
                val orientationListener = targetController
                if (orientationListener is OrientationListener) {
                    orientationListener.onOrientationSelected(Orientation.LANDSCAPE)
                }
            }
            R.id.portraitRadioButton -> {
                val orientationListener = targetController
                if (orientationListener is OrientationListener) {
                    orientationListener.onOrientationSelected(Orientation.PORTRAIT)
                }
            }
        }
        router.popController(this)
    }

    private lateinit var radioGroup: RadioGroup

    private fun onBackClick(view: View) {
        router.popController(this)
    }

    private fun onDismissClick(view: View) {
        router.popController(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = ReportsChangeOrientationBinding.inflate(inflater, container, false)

        // The exhaustive when covers both constants, so the saved choice always starts out
        // checked.
        when (selectedType) {
            Orientation.LANDSCAPE -> binding.radioGroup.check(R.id.albumRadioButton)
            Orientation.PORTRAIT -> binding.radioGroup.check(R.id.portraitRadioButton)
        }

        binding.okButton.setOnClickListener(::onConfirmClick)
        binding.dismissButton.setOnClickListener(::onBackClick)
        binding.dialogFrame.setOnClickListener(::onDismissClick)
        radioGroup = binding.radioGroup
        return binding.root
    }
}
