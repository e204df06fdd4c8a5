/*
 * Adapter for the per-camera settings list: each row shows a camera's title, an editable name and
 * an autosave switch driven by a bit of its flags. Rows for unavailable cameras are collapsed to
 * zero size instead of being removed, so positions match indexes in videoSettings.cameras.
 * selectedPosition marks the single row whose name is being edited. focusEditView and
 * clearEditFocus switch the name field between an editable field and a plain label, and a null
 * background is the marker bind checks for the label state. Name edits are written straight into
 * the model, while flag toggles also notify the listener.
 */
package app.videosettings

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemCameraSettingsBinding
import app.format.setOnAfterTextChangedListener
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.support.views.BackPressedEditText

class VideoSettingsAdapter(
    val videoSettings: VideoSettingsPresentation,
    private val onVideoSettingChangedListener: SettingsChangeListener
) : RecyclerView.Adapter<VideoSettingsAdapter.SettingViewHolder>() {

    interface SettingsChangeListener {
        fun onSettingsChanged(settings: VideoSettingsPresentation)
    }

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * -1 means no row is in name-editing mode.
     */
    private var selectedPosition = -1

    /**
     * Clearing and then copying the background of a fresh AppCompatEditText brings back the
     * default edit look, and the non-null background is what bind later checks.
     */
    fun focusEditView(editView: AppCompatEditText) {
        editView.isFocusable = true
        editView.isFocusableInTouchMode = true
        editView.isClickable = true
        editView.background = null
        editView.background = AppCompatEditText(editView.context).background
        editView.requestFocus()
        val imm = editView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editView, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * A null background marks the field as not editing, and bind relies on that.
     */
    fun clearEditFocus(editView: AppCompatEditText) {
        editView.isFocusable = false
        editView.isFocusableInTouchMode = false
        editView.isClickable = false
        editView.background = null
        val imm = editView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editView.windowToken, 0)
    }

    /**
     * Only the previous row is rebound; the caller must notify the new row itself. For example,
     * with row 2 editing and a tap on row 5, row 2 is rebound here and onEditClicked then notifies
     * row 5.
     */
    fun setSelectedPosition(position: Int) {
        val prevPosition = selectedPosition
        selectedPosition = position
        if(prevPosition != -1) {
            notifyItemChanged(prevPosition)
        }
    }

    inner class SettingViewHolder(
        private val itemBinding: ItemCameraSettingsBinding,
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Dismissing the keyboard with back ends name editing for all rows.
         */
        inner class ImeBackListener : BackPressedEditText.OnImeBackListener {
            override fun onImeBack(editText: BackPressedEditText) {
                setSelectedPosition(-1)
            }
        }

        /**
         * Name captured when the field gains focus, restored if the user leaves it blank.
         */
        private var savedName = ""

        fun bind(position: Int) {
            val cameraSetting = videoSettings.cameras[position]
            // Holders are reused, so the hidden branch sets zero-size params and the visible
            // branch must restore full-size ones.
            if(cameraSetting.isAvailable.not()) {
                itemView.visibility = View.GONE
                itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                return
            } else {
                itemView.visibility = View.VISIBLE
                itemView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
            itemBinding.titleTextView.text = itemBinding.root.context.getString(R.string.cam) + " " + cameraSetting.cameraId
            val cameraName = cameraSetting.cameraName
            // A blank name is shown as the cam string followed by the camera id.
            itemBinding.cameraName.setText(if (cameraName.isBlank())
                "${itemBinding.root.context.getString(R.string.cam)} ${cameraSetting.cameraId}"
            else
                cameraName)
            val flags = cameraSetting.flags
            // The switch reflects the bit with value 2: flags 3 shows checked, flags 1 shows
            // unchecked.
            itemBinding.autoSaveSwitch.isChecked = (flags and 2) != 0
            itemBinding.autoSaveLayer.setOnClickListener { view -> onFlagClicked(position, flags, view) }
            itemBinding.cameraName.setOnFocusChangeListener { view, hasFocus -> onNameFocusChanged(position, view, hasFocus) }
            itemBinding.cameraNameLayer.setOnClickListener { view -> onEditClicked(position, view) }
            // Focus is requested only when the field is still in label state, so rebinding a row
            // that is already editing does not refocus it.
            if (position == selectedPosition) {
                if(itemBinding.cameraName.background == null) {
                    focusEditView(itemBinding.cameraName)
                    itemBinding.cameraNameLayer.isClickable = false
                }
            }
            else {
                clearEditFocus(itemBinding.cameraName)
                itemBinding.cameraNameLayer.isClickable = true
            }
        }

        init {
            // Installed once per holder and indexed by layoutPosition at the moment of the change,
            // so it writes to whichever camera the holder currently shows, without notifying the
            // listener.
            itemBinding.cameraName.setOnAfterTextChangedListener { text ->
                videoSettings.cameras[layoutPosition].cameraName = text
            }
            itemBinding.root.setOnClickListener(::onRootClicked)
            itemBinding.titleTextView.setOnClickListener(::onCancelClicked)
            itemBinding.cameraName.onImeBackListener = ImeBackListener()
            itemBinding.cameraName.setOnEditorActionListener(::onEditorAction)
        }

        private fun onRootClicked(view: View) {
            setSelectedPosition(-1)
        }

        private fun onCancelClicked(view: View) {
            setSelectedPosition(-1)
        }

        private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            return when(actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    setSelectedPosition(-1)
                    // Returning false leaves the default handling of the done action in place.
                    false
                }
                else -> false
            }
        }

        private fun onFlagClicked(position: Int, flags: Int, view: View) {
            itemBinding.autoSaveSwitch.isChecked = !itemBinding.autoSaveSwitch.isChecked
            // xor 2 flips only the autosave bit: flags 2 becomes 0 and flags 1 becomes 3.
            videoSettings.cameras[position].flags = videoSettings.cameras[position].flags xor 2
            setSelectedPosition(-1)
            onVideoSettingChangedListener.onSettingsChanged(videoSettings)
        }

        private fun onNameFocusChanged(position: Int, view: View, hasFocus: Boolean) {
            // On losing focus a blank name is replaced by the one saved when focus was gained; on
            // gaining focus the current model name is saved.
            if(hasFocus.not()) {
                if (itemBinding.cameraName.text == null || itemBinding.cameraName.text!!.isBlank()) {
                    itemBinding.cameraName.setText(savedName)
                }
            }
            if(hasFocus) {
                savedName = videoSettings.cameras[position].cameraName
            }
        }

        private fun onEditClicked(position: Int, view: View) {
            setSelectedPosition(position)
            // Rebinds the newly selected row so bind puts it into edit mode.
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        return SettingViewHolder(
            ItemCameraSettingsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        // The count includes the collapsed rows of unavailable cameras.
        return videoSettings.cameras.size
    }

    fun updateSettings(settings: VideoSettingsPresentation) {
        // Replaces the list reference in the shared model and rebinds every row.
        videoSettings.cameras = settings.cameras
        notifyDataSetChanged()
    }
}
