/*
 * Shows a Conductor dialog for editing a single name and reports the result to its target
 * controller through NameListener. The constructors write the current name and the optional
 * minimum length into args, so the Bundle constructor can rebuild the dialog after recreation; the
 * listener is kept only as targetController. A name is valid when it is not blank, has no spaces
 * and is at least minLength long. The OK button's enabled state follows that rule as the text
 * changes, and the keyboard Done action applies the same rule. On the first layout the dialog
 * decides whether to dock to the bottom of the visible area, and then it stops listening.
 */
package app.format

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import app.binding.ControllerEditNameBinding
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity

class NameEditDialog<T> : Controller, OnGlobalLayoutListener where T : Controller, T : NameEditDialog.NameListener {
    private var currentName: String = ""
    private var minLength: Int = 0
    private lateinit var binding: ControllerEditNameBinding



    /**
     * Leaves minLength at 0, so any non-blank name without spaces passes.
     */
    constructor(currentName: String, listener: T) {
        this.currentName = currentName
        args.putString(CURRENT_NAME, currentName)
        targetController = listener
    }

    constructor(currentName: String, minLength: Int, listener: T) {
        this.currentName = currentName
        this.minLength = minLength
        args.putString(CURRENT_NAME, currentName)
        args.putInt(ARG_MIN_LENGTH, minLength)
        targetController = listener
    }

    /**
     * Restores state from the args written by the other constructors; a missing key gives an empty
     * name and a minimum length of 0.
     */
    constructor(args: Bundle) : super(args) {
        this.currentName = args.getString(CURRENT_NAME, "")
        this.minLength = args.getInt(ARG_MIN_LENGTH, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerEditNameBinding.inflate(inflater, container, false)
        binding.okButton.setOnClickListener { applyName() }
        if (currentName.isNotEmpty()) {
            binding.nameTextView.setText(currentName)
        }
        binding.nameTextView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val name = binding.nameTextView.text.toString()
                // Done with an invalid name is still returned as handled, so no other handler acts
                // on it and nothing is applied.
                if (!name.isBlank() && !name.contains(" ") && name.length >= minLength) {
                    applyName()
                }
                return@setOnEditorActionListener true
            }
            false
        }

        binding.nameTextView.setOnTextChangedListener {
            binding.okButton.isEnabled = it.isNotBlank() && !it.contains(" ") && it.length >= minLength
        }
        binding.dismissButton.setOnDebouncedClickListener {
            hideKeyboard()
            handleBack()
        }
        // Removed again at the end of onGlobalLayout, so the docking check runs once for each
        // created view.
        binding.dialogFrame.viewTreeObserver.addOnGlobalLayoutListener(this)
        return binding.root
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        hideKeyboard()
    }

    /**
     * Calls cancel when the target implements NameListener, and then pops the dialog; the dismiss
     * button takes this same path.
     */
    override fun handleBack(): Boolean {
        (targetController as? NameListener)?.cancel()
        router.popController(this)
        return true
    }

    // Docks the dialog to the bottom when the visible area is too small to keep it centered
    override fun onGlobalLayout() {
        val originalView = view ?: return
        val rect = Rect()
        binding.dialogFrame.getWindowVisibleDisplayFrame(rect)
        val visibleHeight = rect.height()
        // Example: a root height of 1800 and a container height of 600 give a threshold of 1200,
        // so a keyboard that leaves 1000 visible docks the dialog to the bottom with a frame 1000
        // tall.
        val avgHeight = (originalView.rootView.height + binding.dialogContainer.height) / 2
        val params = binding.dialogContainer.layoutParams as FrameLayout.LayoutParams
        val containerParams = binding.dialogFrame.layoutParams
        binding.dialogFrame.layoutParams = containerParams
        if (visibleHeight < avgHeight) {
            params.gravity = Gravity.BOTTOM
            containerParams.height = visibleHeight
        } else {
            params.gravity = Gravity.CENTER
            containerParams.height = FrameLayout.LayoutParams.MATCH_PARENT
        }
        if (binding.dialogContainer.layoutParams != params) {
            binding.dialogContainer.layoutParams = params
        }
        if (binding.dialogFrame.layoutParams != containerParams) {
            binding.dialogFrame.layoutParams = containerParams
        }
        binding.dialogFrame.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    fun hideKeyboard() {
        // Throws IllegalStateException when the dialog is not attached to an activity; the cast
        // after it requires the host to be MainActivity.
        check(activity != null) { "Not attached to Activity" }
        (activity as MainActivity).hideKeyboard()
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Asks for the keyboard half a second after attach rather than at once.
        view.postDelayed({ binding.nameTextView.showKeyboard() }, 500)
    }

    /**
     * Relies on its callers to check for spaces and minLength. Here it reports only non-blank text
     * that differs from currentName, and it pops the dialog whenever a view exists.
     */
    private fun applyName() {
        view ?: return
        hideKeyboard()
        val text = binding.nameTextView.text
        if (text != null && !text.isBlank() && currentName != text.toString()) {
            (targetController as? NameListener)?.onNameChanged(text.toString())
        }
        router.popController(this)
    }

    interface NameListener {
        fun onNameChanged(name: String)
        fun cancel()
    }

    companion object {
        private const val CURRENT_NAME = ".current_name"
        private const val ARG_MIN_LENGTH = "arg_min_length"
    }
}
