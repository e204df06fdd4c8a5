/*
 * Lists a unit's video files with selection and deletes the selected ones after a confirmation
 * dialog. A SelectionAdapter's count callback drives the selected-count label and the delete
 * button. On resume or refresh, the unit and item list go to the presenter, which calls back
 * showFiles and setProgressVisible. Select all rewrites every visible item's selection.
 */
package app.videofiles

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.VideoFilesDeleteBinding
import app.appupdate.BaseFragment
import app.format.ItemClickListener
import app.model.UnitModel
import app.model.VideoFilesItem
import app.format.hide
import app.format.show
import app.ui.selection.SelectionAdapter
import com.gpstrackingstore.trackhawkgps.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class VideoFilesFragment : BaseFragment<VideoFilesView2, VideoFilesPresenter, VideoFilesState>, VideoFilesView2 {

    /**
     * Ignores item clicks; the adapter is put into selection mode in onCreateView.
     */
    class VideoFileItemClickListener : ItemClickListener<VideoFilesItem> {
        override fun onItemClick(item: VideoFilesItem, view: View, position: Int) { }
    }

    private var adapter: SelectionAdapter? = null
    private lateinit var binding: VideoFilesDeleteBinding
    private var dialog: AlertDialog? = null
    /**
     * Null when built from a Bundle, since only the unit is put into the arguments; the presenter
     * then shows no files.
     */
    private var items: List<VideoFilesItem>?
    private var unit: UnitModel?

    constructor(unit: UnitModel?, items: List<VideoFilesItem>?) : super() {
        this.unit = unit
        this.items = items
        this.args.putParcelable("unit", unit)
    }

    /**
     * Recovers the unit stored by the other constructor. A missing or mismatched value gives a
     * null unit, and onResume then does nothing.
     */
    constructor(args: Bundle) : this(args.getParcelable<Parcelable>("unit") as? UnitModel, null)

    override fun createViewState(): VideoFilesState = VideoFilesState()

    override fun createPresenter(): VideoFilesPresenter = appComponent.videoFilesPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val binding = VideoFilesDeleteBinding.inflate(inflater, container, false).also { this.binding = it }
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
        binding.toolbar.title = unit?.name
        binding.deleteSelected.hide()
        binding.deleteSelected.setOnClickListener { onDeleteClicked(it) }
        binding.selectAll.setOnCheckedChangeListener { button, checked -> onSelectAllChanged(button, checked) }
        val recycler = binding.filesRecycler

        // The lambda gets the selection count: 3 shows the text "3" and the delete button, while 0
        // hides both.
        adapter = SelectionAdapter(
            recycler,
            VideoFileItemClickListener()
        ) { count ->
            binding.selectedCount.visibility = if (count > 0) View.VISIBLE else View.GONE
            binding.selectedCount.text = count.toString()
            if (count > 0) {
                binding.deleteSelected.show()
            } else {
                binding.deleteSelected.hide()
            }
        }
        adapter?.isSelectionMode = true
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = adapter

        return binding.root
    }

    override fun setProgressVisible(visible: Boolean) {
        // Guards presenter callbacks that arrive while no view exists, when the binding cannot be
        // used.
        if (view == null) {
            return
        }

        binding.deleteFilesProgressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showFiles(fileModels: List<VideoFilesItem>?) {
        if (view == null) {
            return
        }
        val hasItems = !fileModels.isNullOrEmpty()
        binding.selectAll.visibility = if (hasItems) View.VISIBLE else View.GONE
        binding.noDataTextView.visibility = if (hasItems) View.GONE else View.VISIBLE
        // Shown for any non-empty list even with nothing selected, until the adapter's count
        // callback next reports zero.
        binding.deleteSelected.visibility = if (hasItems) View.VISIBLE else View.GONE

        // A null list leaves the adapter's items in place, while an empty list replaces them.
        fileModels?.let {
            adapter?.setItems(it)
        }
    }

    override fun onDestroyView(view: View) {
        // Keeps the confirmation dialog from outliving the view it was shown over.
        dialog?.dismiss()
        super.onDestroyView(view)
    }

    override fun onResume() {
        // Without a unit nothing is loaded; onRefresh follows the same path.
        val model = unit ?: return
        presenter.setUnit(model, items)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) { }

    override fun onRefresh(refresh: Boolean) {
        val model = unit ?: return
        presenter.setUnit(model, items)
    }

    override fun onSaveViewState(view: View, outState: Bundle) { }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun onDeleteClicked(view: View) {
        showDeleteConfirmation()
    }

    private fun onSelectAllChanged(button: CompoundButton, isChecked: Boolean) {
        // Copies the visible list, sets each item's selection to the checkbox state and hands the
        // list back to the adapter.
        val current = adapter?.visibleItems?.toList() ?: return
        current.forEach { it.isSelected = isChecked }
        adapter?.setItems(current)
    }

    private fun showDeleteConfirmation() {
        val visibleItems = adapter?.visibleItems ?: return
        // Opens no dialog when the list is empty.
        if (visibleItems.isEmpty()) return
        val selectedFiles = visibleItems.filter { it.isSelected }
        // Exactly one selected item uses the singular title; zero or several use the plural one.
        val title = if (selectedFiles.size == 1) {
            getString(R.string.question_delete_video_file)
        } else {
            getString(R.string.question_delete_video_files)
        }
        dialog = MaterialAlertDialogBuilder(activity!!)
            .setTitle(title)
            .setNegativeButton(getString(R.string.cancel)) { dialog, which -> ignoreDelete(dialog, which) }
            .setPositiveButton(getString(R.string.delete)) { dialog, which -> confirmDelete(visibleItems, dialog, which) }
            .show()
    }

    private fun ignoreDelete(dialog: DialogInterface?, which: Int) { }

    /**
     * Passes every visible item, selected or not; the presenter deletes only those marked
     * selected.
     */
    private fun confirmDelete(visibleItems: List<VideoFilesItem>, dialog: DialogInterface?, which: Int) {
        presenter.deleteFiles(visibleItems)
    }
}
