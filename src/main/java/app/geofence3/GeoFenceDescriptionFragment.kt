/*
 * Shows a geofence description in a Conductor controller and lets the user edit it. Each state
 * field's setter copies its value into args, so the Bundle constructor can rebuild the same state.
 * onCreateView chooses a web view or a text view and wires one button that first enters edit mode
 * and then saves. A save goes through the presenter, whose showSuccess or showError closes the
 * screen, or, when an id is missing, hands the text to the target controller and closes at once.
 */
package app.geofence3

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.appupdate.BasePresenterController
import app.binding.ControllerEditDescriptionBinding
import app.format.hide
import app.format.hideKeyboard
import app.format.makePhoneNumbersClickable
import app.format.setViewsVisible
import app.format.show
import app.format.showKeyboard
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.MainActivity
import com.bluelinelabs.conductor.Controller

class GeoFenceDescriptionFragment<T> : BasePresenterController<DescriptionView, DescriptionPresenter>, DescriptionView
        where T : Controller, T : GeoFenceDescriptionFragment.DescriptionReceiver {

    private var geoFenceName = ""
        set(value) {
            field = value
            args.putString(GEO_FENCE_NAME, value)
        }

    private var description = ""
        set(value) {
            field = value
            args.putString(DESCRIPTION, value)
        }

    // The field becomes true only if canEdit is true at that moment, but args gets the unfiltered
    // value; for example, assigning true while canEdit is false leaves the field false and stores
    // true.
    private var editing = false
        set(value) {
            field = value && canEdit
            args.putBoolean(EDIT_MODE, value)
        }

    // A null value is not written, so it leaves any earlier entry in args unchanged, and the
    // Bundle constructor then reads the -1 default.
    private var resourceId: Long? = null
        set(value) {
            field = value
            if (value != null) {
                args.putLong(GEO_FENCE_RESOURCE_ID, value)
            }
        }

    private var geoFenceId: Long? = null
        set(value) {
            field = value
            if (value != null) {
                args.putLong(GEO_FENCE_ID, value)
            }
        }

    private var canEdit: Boolean = true
        set(value) {
            field = value
            args.putBoolean(CAN_MODE, value)
        }

    private var isGroup: Boolean = true
        set(value) {
            field = value
            args.putBoolean(IS_GROUP, value)
        }

    private lateinit var binding: ControllerEditDescriptionBinding

    constructor(
            geoFenceName: String,
            description: String,
            targetController: T?,
            editing: Boolean = false,
            resourceId: Long? = null,
            geoFenceId: Long? = null,
            canEdit: Boolean = true,
            isGroup: Boolean = false
    ) : super() {
        this.geoFenceName = geoFenceName
        this.description = description
        this.editing = editing
        this.resourceId = resourceId
        this.geoFenceId = geoFenceId
        this.canEdit = canEdit
        this.isGroup = isGroup
        targetController?.let { this.targetController = it }
    }

    // Assigning through the setters writes every value back into args.
    constructor(bundle: Bundle) : super(bundle) {
        description = bundle.getString(DESCRIPTION) ?: ""
        geoFenceName = bundle.getString(GEO_FENCE_NAME) ?: ""
        editing = bundle.getBoolean(EDIT_MODE)
        resourceId = bundle.getLong(GEO_FENCE_RESOURCE_ID, -1)
        geoFenceId = bundle.getLong(GEO_FENCE_ID, -1)
        canEdit = bundle.getBoolean(CAN_MODE)
        isGroup = bundle.getBoolean(IS_GROUP)
        // -1 means both ids were missing from the bundle
        if (resourceId == -1L && geoFenceId == -1L) {
            resourceId = null
            geoFenceId = null
        }
    }

    override fun createPresenter(): GeoFencePresenter = appComponent.getDescriptionPresenter()

    override fun onVisibilityChanged(isVisible: Boolean) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerEditDescriptionBinding.inflate(inflater, container, false)

        // Outside edit mode, text containing both '<' and '>' is rendered as HTML: "<b>Gate</b>"
        // loads in the web view, while "a < b" stays in the text view, where phone numbers become
        // clickable.
        if (!editing && description.contains("<") && description.contains(">")) {
            binding.descriptionWebView.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null)
            binding.descriptionTextView.hide()
            binding.descriptionWebView.show()
        } else {
            binding.descriptionTextView.setText(description)
            binding.descriptionTextView.show()
            binding.descriptionTextView.makePhoneNumbersClickable()
            binding.descriptionWebView.hide()
        }
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.toolbar.title = geoFenceName

        if (editing) {
            enterEditMode()
        } else {
            binding.descriptionTextView.isFocusable = false
            if (canEdit) {
                binding.doneImageButton.setImageDrawable(resources!!.getDrawable(R.drawable.ic_edit, null))
                binding.doneImageButton.show()
            }
        }

        binding.doneImageButton.setOnClickListener {
            if (editing) {
                activity?.hideKeyboard()

                // With both ids set, isGroup chooses update over create. If either id is null, the
                // inner let yields null, so the run block sends the text to the target controller
                // and pops this controller.
                resourceId?.let { id ->
                    geoFenceId?.let { geoFenceId ->
                        if (isGroup) {
                            presenter.updateDescription(id, geoFenceId, binding.descriptionTextView.text.toString())
                        } else {
                            presenter.createDescription(id, geoFenceId, binding.descriptionTextView.text.toString())
                        }
                    }
                } ?: run {
                    (targetController as? DescriptionReceiver)?.onDescriptionSelected(binding.descriptionTextView.text.toString())
                    router.popController(this)
                }

            } else {
                enterEditMode()
            }
        }

        // Stops the parent from intercepting touches so the text can scroll; returning false keeps
        // the text view's own touch handling.
        binding.descriptionTextView.setOnTouchListener { view, _ ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
        binding.descriptionTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // The done button shows only while the text differs from the original description, so
            // typing the original back hides it again.
            override fun afterTextChanged(editable: Editable?) {
                val isTextChanged = editable != null && editable.toString() != description

                setViewsVisible(isTextChanged, binding.doneImageButton)
            }
        })
        return binding.root
    }

    // Both results show a message through MainActivity and pop this controller from that message's
    // callback.
    override fun showError() {
        (activity!! as MainActivity).showCriticalMessage(resources!!.getString(R.string.description_update_error)) { router.popController(this) }
    }

    override fun showSuccess() {
        (activity!! as MainActivity).showSuccessMessage(resources!!.getString(R.string.description_updated_successfully)) { router.popController(this) }
    }

    override fun onAttach(view: View) {
    }

    // Needs binding to be inflated. It restores the original text and hides the done button until
    // the text watcher sees a change.
    private fun enterEditMode() {
        editing = true
        binding.descriptionTextView.show()
        binding.descriptionWebView.hide()
        binding.descriptionTextView.setText(description)
        binding.descriptionTextView.isFocusableInTouchMode = true
        binding.descriptionTextView.showKeyboard()
        // Posted so the cursor moves to the end only after the new text has been applied.
        binding.descriptionTextView.post {
            binding.descriptionTextView.setSelection(binding.descriptionTextView.text.length)
        }
        binding.doneImageButton.setImageDrawable(resources!!.getDrawable(R.drawable.ic_done, null))
        binding.doneImageButton.hide()
    }

    interface DescriptionReceiver {
        fun onDescriptionSelected(description: String)
    }

    // Keys for the args entries; the setters write them and the Bundle constructor reads the same
    // keys.
    companion object {
        private const val GEO_FENCE_NAME = ".geo_fence_name"
        private const val DESCRIPTION = ".description"
        private const val EDIT_MODE = ".edit_mode"
        private const val GEO_FENCE_RESOURCE_ID = ".geo_fence_resource_id"
        private const val GEO_FENCE_ID = ".geo_fence_id"
        private const val CAN_MODE = ".can_mode"
        private const val IS_GROUP = ".arg_is_group"
    }
}
