/*
 * Lets the user edit a minimum and maximum visibility value, each limited to 1..19. The values
 * travel in the args bundle so the Bundle constructor can rebuild the dialog. An input filter
 * rejects edits that leave a field outside that range. Text listeners show the done button only
 * while both fields are filled and min ≤ max. Tapping done sends the pair to the target controller
 * and pops the dialog.
 */
package app.geofence3

import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.GeofencesVisibilityBinding
import app.format.hideKeyboard
import app.format.setOnTextChangedListener
import app.format.setViewsVisible
import com.bluelinelabs.conductor.Controller

/**
 * The type bound makes the listener both a routable Controller and the receiver of the result.
 */
class GeoFenceVisibilityDialog<T: Controller>: Controller
        where T : GeoFenceVisibilityDialog.VisibilityListener {

    private lateinit var binding: GeofencesVisibilityBinding
    // These defaults apply only until one of the constructors overwrites them.
    private var minVisibility: Int = 1
    private var maxVisibility: Int = 19

    private val inputFilters = arrayOf(InputFilter { source, start, end, spanned, dstart, dend ->
        filterInput(source, start, end, spanned, dstart, dend)
    })

    // The values go into args as well as fields, because on recreation the args bundle is passed
    // to the Bundle constructor and is the only source that survives.
    constructor(minVisibility: Int, maxVisibility: Int, listener: T) : super() {
        this.minVisibility = minVisibility
        this.maxVisibility = maxVisibility
        this.args.putInt(MIN_VISIBILITY, minVisibility)
        this.args.putInt(MAX_VISIBILITY, maxVisibility)
        this.setTargetController(listener)
    }

    // A missing key makes getInt return 0, which would show a value the filter itself rejects.
    constructor(args: Bundle) : super(args) {
        this.minVisibility = args.getInt(MIN_VISIBILITY)
        this.maxVisibility = args.getInt(MAX_VISIBILITY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = GeofencesVisibilityBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        // toInt is safe here only because the done button is visible only while both fields hold
        // numbers that passed the filter.
        binding.editDone.setOnClickListener {
            hideKeyboard()
            val target = targetController
            if (target is VisibilityListener) {
                target.onVisibilityChanged(
                    binding.minVisibilityTextView.text.toString().toInt(),
                    binding.maxVisibilityTextView.text.toString().toInt()
                )
            }
            // The dialog pops itself after reporting, so the target receives the values before
            // this controller leaves the back stack.
            router.popController(this)
        }

        bindViews()

        return binding.root
    }

    private fun hideKeyboard() {
        activity?.hideKeyboard()
    }

    private fun bindViews() {

        binding.minVisibilityTextView.setText(minVisibility.toString())
        binding.maxVisibilityTextView.setText(maxVisibility.toString())

        // The same filter array is shared by both fields.
        binding.minVisibilityTextView.filters = inputFilters
        binding.maxVisibilityTextView.filters = inputFilters

        // The first call hides done if either field is blank. The early returns keep toInt away
        // from empty text. The second call then requires min ≤ max. For example, min "12" with max
        // "5" hides done.
        binding.minVisibilityTextView.setOnTextChangedListener { text ->
            val max = binding.maxVisibilityTextView.text
            setViewsVisible(!text.isBlank() && !max.isBlank(), binding.editDone)
            if (text.isBlank()) return@setOnTextChangedListener
            if (max.isBlank()) return@setOnTextChangedListener
            val minVisibility = binding.minVisibilityTextView.text.toString().toInt()
            val maxVisibility = binding.maxVisibilityTextView.text.toString().toInt()
            setViewsVisible(minVisibility <= maxVisibility, binding.editDone)
        }

        binding.maxVisibilityTextView.setOnTextChangedListener { text ->
            val min = binding.minVisibilityTextView.text
            setViewsVisible(!text.isBlank() && !min.isBlank(), binding.editDone)
            if (text.isBlank()) return@setOnTextChangedListener
            if (min.isBlank()) return@setOnTextChangedListener
            val minVisibility = binding.minVisibilityTextView.text.toString().toInt()
            val maxVisibility = binding.maxVisibilityTextView.text.toString().toInt()
            setViewsVisible(maxVisibility >= minVisibility, binding.editDone)
        }
    }

    // Returns null to accept the edit and "" to drop the inserted text. It removes the replaced
    // range [dstart, dend) from the current text and inserts source at dstart. For example, typing
    // "9" after "1" builds "19", which is accepted, while typing "0" after "2" builds "20", which
    // is rejected. When a deletion empties the field, "" throws NumberFormatException and returns
    // "", but since the source was already empty the deletion still happens, which is why the
    // fields can be blank.
    private fun filterInput(
        source: CharSequence,
        start: Int,
        end: Int,
        spanned: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        var result: CharSequence? = null
        try {
            val leftString = (spanned.toString().substring(0, dstart) +
                    spanned.toString().substring(dend, spanned.toString().length))
            val resultString = (leftString.substring(0, dstart) + source + leftString.substring(
                dstart, leftString.length
            ))
            val resultNumber = resultString.toInt()
            if (resultNumber !in 1..19) result = ""
        } catch (nfe: NumberFormatException) {
            result = ""
        }
        return result
    }

    // The fun interface lets a lambda act as the listener, but onCreateView reports only to a
    // target controller that implements it.
    fun interface VisibilityListener {
        fun onVisibilityChanged(newMinVisibility: Int, newMaxVisibility: Int)
    }

    // These keys store the range in the controller's args bundle.
    companion object {
        const val MIN_VISIBILITY = ".min_visibility"
        const val MAX_VISIBILITY = ".max_visibility"
    }
}
