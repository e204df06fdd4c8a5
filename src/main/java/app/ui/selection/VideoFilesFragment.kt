/*
 * Lists a unit's video files beneath a snapping date strip. Date taps and refreshes ask the
 * presenter for data, which comes back through showChannels and showFiles. Picking a tag in the
 * pushed picker filters the file adapter, and the visible items can be opened in a separate file
 * list screen. Many handlers force-unwrap the presenter, the unit and the adapter, so they assume
 * onCreateView has run and a unit was supplied.
 */
package app.ui.selection

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.appupdate.BaseFragment
import app.binding.VideoFilesBinding
import app.videofiles.VideoFilesFragment as VideoFileListFragment
import app.format.ItemClickListener
import app.format.hide
import app.format.show
import app.model.UnitModel
import app.model.VideoFilesItem
import app.notification.picker.TagPickerFragment
import app.notification5.getTypeName
import calendar.CalendarAdapter2
import calendar.CalendarDate
import calendar.OnDateSelectedListener
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.presentation.support.views.ItemLayoutManager
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler

internal class VideoFilesFragment(unit: UnitModel?) :
    BaseFragment<VideoFilesView2, VideoArchiveContract, SelectionState>(), VideoFilesView2, TagPickerFragment.OnTagSelectedListener {

    private lateinit var binding: VideoFilesBinding
    private var unit: UnitModel? = unit
    private var filesAdapter: SelectionAdapter? = null
    private var calendarAdapter: CalendarAdapter2? = null
    private var tag: String? = null
    private var dates: List<CalendarDate> = emptyList()

    init {
        // Storing the unit in the arguments lets the bundle constructor below rebuild the screen
        // with the same unit.
        args.putParcelable(UNIT, unit)
    }

    constructor(args: Bundle) : this(args.getParcelable<Parcelable>(UNIT) as? UnitModel)

    // the presenter as the screen's actions name it
    private val R: VideoArchiveContract? get() = presenter

    override fun createPresenter(): VideoArchiveContract {
        return appComponent.videoArchivePresenter()
    }

    override fun setLoading(visible: Boolean) {
        super<VideoFilesView2>.setLoading(visible)
    }

    /**
     * Only a true argument does anything: the adapter is reset to the unselected entries of
     * allItems. Without a view or an adapter it returns early.
     */
    override fun setEmpty(hide: Boolean) {
        if (view == null) return

        if (hide) {
            val adapter = filesAdapter ?: return

            val files = ArrayList<VideoFilesItem>()
            for (item in adapter.allItems) {
                if (!item.isSelected) {
                    files.add(item)
                }
            }
            adapter.setItems(files)
        }
    }

    override fun createViewState(): SelectionState {
        return SelectionState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // The binding must exist before the calendar and the file list are set up, because they
        // and every later view method read it.
        binding = VideoFilesBinding.inflate(inflater, container, false)
        setupCalendar(binding.calendarVideoFiles)
        filesAdapter = SelectionAdapter(binding.filesRecycler, object : ItemClickListener<VideoFilesItem> {
            override fun onItemClick(item: VideoFilesItem, v: View, position: Int) {
                // Throws if the presenter is missing or the screen was built without a unit.
                R!!.showVideos(unit!!, item)
            }
        })
        binding.filesRecycler.layoutManager = LinearLayoutManager(binding.filesRecycler.context)
        binding.filesRecycler.adapter = filesAdapter
        binding.tagsButton.text = activity!!.getString(com.gpstrackingstore.trackhawkgps.R.string.all_tags)
        binding.tagsButton.setOnClickListener { onTagButtonClick(it) }
        return binding.root
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {}

    override fun onSaveViewState(view: View, outState: Bundle) {}

    override fun showFiles(files: List<VideoFilesItem>) {
        // Called first so the progress bar is hidden even if the adapter is absent.
        showEmpty()
        filesAdapter?.setItems(files)
        scheduleTagLabelUpdate()
    }

    override fun onRefresh(showProgress: Boolean) {
        // Nothing is requested when no unit was given. The progress bar is shown only while a view
        // exists, but the day load is requested either way.
        val unit = unit ?: return
        if (view != null) {
            binding.progressBar.show()
        }
        R!!.loadDays(unit)
    }

    override fun onRetry() {
        val unit = unit ?: return
        if (view != null) {
            binding.progressBar.show()
        }
        R!!.loadDays(unit)
    }

    override fun showEmpty() {
        if (view == null) return
        binding.progressBar.hide()
    }

    override fun showChannels(dates: List<CalendarDate>) {
        this.dates = dates
        // The calendar is refilled and centred at offset 0. Before setup the adapter is null, and
        // only the field keeps the dates.
        calendarAdapter?.dates = dates
        calendarAdapter?.setOffsetAndCenter(0)
    }

    private fun setupCalendar(recyclerView: RecyclerView) {
        val onDateSelectedListener = object : OnDateSelectedListener {
            override fun onDateSelected(calendarDate: CalendarDate) {
                // Taps that arrive after the view is gone are ignored.
                if (view != null) {
                    binding.progressBar.show()
                    R!!.selectRange(unit!!, calendarDate)
                }
            }
        }
        calendarAdapter = CalendarAdapter2(recyclerView, onDateSelectedListener)
        recyclerView.setLayoutManager(ItemLayoutManager(recyclerView.context))
        recyclerView.setAdapter(calendarAdapter)
        val snapHelper: SnapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.setOnFlingListener(snapHelper)
        // Pads the first and last items so that they can be snapped to the center.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Worked example: with width 1080, element width 100 and margin 20, integer maths
            // gives 540 - 50 - 10 = 480 pixels of padding. A single item is both first and last,
            // so it takes only the position 0 branch.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildViewHolder(view).bindingAdapterPosition
                if (position == 0 || position == state.itemCount - 1) {
                    val elementWidth = resources!!.getDimension(com.gpstrackingstore.trackhawkgps.R.dimen.calendar_element_width).toInt()
                    val elementOffset = resources!!.getDimension(com.gpstrackingstore.trackhawkgps.R.dimen.calendar_element_margin).toInt()
                    val padding = recyclerView.width / 2 - elementWidth / 2 - elementOffset / 2
                    if (position == 0) {
                        outRect.right = padding
                    } else {
                        outRect.left = padding
                    }
                }
            }
        })
    }

    private fun onTagButtonClick(view: View) {
        // Returns silently when there is no parent controller or it has no router.
        val router = parentController ?: return
        val builder = router.router ?: return
        // This screen is passed as the selection listener, and the current tag as the preselected
        // value.
        builder.pushController(
            RouterTransaction.with(
                TagPickerFragment(
                    this,
                    TagPickerFragment.PickerMode.MODE_FILES,
                    tag
                )
            ).pushChangeHandler(FadeChangeHandler(false)).popChangeHandler(FadeChangeHandler(true))
        )
    }

    private fun scheduleTagLabelUpdate() {
        // The posted update is never cancelled, so updateTagLabel checks for a view itself. The
        // delay is fixed at 300 ms.
        Handler(Looper.getMainLooper()).postDelayed({ updateTagLabel() }, 300L)
    }

    private fun updateTagLabel() {
        if (view == null) return
        val label = binding.tagsButton
        // A null or unknown tag matches no type and falls back to the all-tags text, as does a
        // type without a name.
        val type = NotificationType.values().firstOrNull { it.type == tag }
        label.text = if (type != null) {
            getTypeName(activity!!, type) ?: activity!!.getString(com.gpstrackingstore.trackhawkgps.R.string.all_tags)
        } else {
            activity!!.getString(com.gpstrackingstore.trackhawkgps.R.string.all_tags)
        }
    }

    /**
     * Throws if called before onCreateView has created the adapter. Only the currently visible
     * items are passed on.
     */
    fun showFileActions() {
        val router = parentController ?: return
        val builder = router.router ?: return
        builder.pushController(
            RouterTransaction.with(VideoFileListFragment(unit, filesAdapter!!.visibleItems))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    override fun onTagSelected(tag: String) {
        // The tag is kept so the picker reopens with it and the label can resolve it.
        this.tag = tag
        // Filtering goes through the adapter's Filter, and the label refresh is scheduled
        // separately.
        filesAdapter?.filter?.filter(tag)
        scheduleTagLabelUpdate()
    }

    companion object {
        private const val UNIT = "unit"
    }
}
