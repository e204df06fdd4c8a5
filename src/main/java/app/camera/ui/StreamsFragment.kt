/*
 * Shows one unit's camera streams in a two-column grid, with an optional map hosted in a child
 * router. The presenter drives it: applyStreamsSettings shows or hides the map and submits the
 * visible cameras. When the page is hidden, streams are stopped and each playing or loading stream
 * is recorded by adapter position and channel id before its view is released. When the page is
 * shown again, the grid reappears and the recorded streams are restarted 100 ms later. That record
 * is stored as JSON in the saved view state, so it survives view recreation.
 */
package app.camera.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appupdate.BaseFragment
import app.appupdate.BaseMvpView
import app.binding.LiveStreamBinding
import app.format.hide
import app.format.show
import app.map.BaseMapController
import app.map.OnDismissListener
import app.map.model.UnitMarker
import app.model.UnitModel
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

class StreamsFragment : BaseFragment<VideoMapViewContract, MapSettingsViewModel, VideoMapViewState>,
        VideoMapViewContract, OnDismissListener, CameraStreamFragment.StreamStateListener {

    /**
     * Set only by initMapController, from the child controller tagged "LiveStreamMapController".
     */
    private var mapController: BaseMapController? = null
    private lateinit var binding: LiveStreamBinding

    private var unitMarker: UnitMarker? = null
    private var unit: UnitModel? = null
    private var adapter: VideoFragment? = null
    /**
     * Becomes true on the first onDismiss, so later dismissals no longer re-select the marker.
     */
    private var mapRestored: Boolean = false
    /**
     * Holds (adapter position, channel id) pairs. collectPlayingViews refills it, stopAllStreams
     * clears it, and onStreamStateChanged removes channels that have started playing.
     */
    private var playingViews: MutableList<Pair<Int, Int>> = mutableListOf()


    /**
     * The unit is kept both in the field and in args, under the same keys the Bundle constructor
     * reads back.
     */
    constructor(unitId: Long, unitName: String?, unit: UnitModel?) : super() {
        this.unit = unit
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        args.putParcelable("key_unit", this.unit)
    }

    companion object {

        private const val KEY_PLAYING_VIEWS = "KEY_PLAYING_VIEWS"
    }


    /**
     * A missing "UnitId" reads as 0, because Bundle.getLong defaults to 0.
     */
    constructor(args: Bundle) : this(
            args.getLong("UnitId"),
            args.getString("UnitName"),
            args.getParcelable("key_unit")
    )

    /**
     * Returns early when no view exists, since binding is only assigned in onCreateView.
     */
    private fun hideMap() {
        if (view == null) return
        binding.mapContainer.hide()
    }

    /**
     * Requires that the router already has a root tagged "LiveStreamMapController"; initMap sets
     * it just before this call. The map is told it is visible only when it is not ready yet.
     */
    private fun initMapController(router: Router) {
        (router.getControllerWithTag("LiveStreamMapController") as BaseMapController).let { controller ->
            controller.setZoomControlHidden(true)
            controller.setMapReadyListener(this@StreamsFragment)
            controller.setCameraListener(null)

            if (!controller.isMapReady()) {
                controller.onVisibleChanged(true)
            }
            mapController = controller
        }
    }

    private fun setupRecycler() {
        // unit must be non-null by view creation. A play click hides the grid and passes this
        // screen to the presenter as the stream state listener.
        adapter = VideoFragment(::showMessage, unit!!, onPlayClick = { streamLink, unitId, chId, cameraName ->
            binding.streamsRecycler.visibility = View.GONE
            presenter.openStreaming(streamLink, unitId, chId, cameraName, this)
        })
        with(binding.streamsRecycler) {
            layoutManager = GridLayoutManager(activity, 2)
            adapter = this@StreamsFragment.adapter
            itemAnimator = null
            isFocusableInTouchMode = false
            isFocusable = false
        }
        // Every insertion scrolls back to the first item.
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                binding.streamsRecycler.scrollToPosition(0)
            }
        })
    }


    /**
     * Looks up each holder from position 0 to itemCount. Positions without a bound holder, such as
     * rows scrolled away, give null and are skipped.
     */
    private fun collectPlayingViews() {
        if (view == null) return

        playingViews.clear()
        // The adapter is always set in onCreateView, so it exists whenever a view exists.
        val total = binding.streamsRecycler.adapter?.itemCount!!

        total.let { totalCount ->
            for (position in 0..totalCount) {
                (binding.streamsRecycler.findViewHolderForAdapterPosition(position) as? VideoFragment.StreamHolder)
                    ?.itemBinding()?.streamingView?.let {
                    val chId = it.chId
                    val isPlaying = it.isPlayingOrLoading()
                    if (isPlaying) {
                        // A playing or loading view is expected to carry a channel id.
                        playingViews.add(Pair(position, chId!!))
                    }
                    // Every bound stream view is released, whether it was playing or not.
                    it.release()
                }
            }
        }
        binding.streamsRecycler.hide()
    }

    /**
     * The grid is shown at once, but the restart runs on the main thread 100 ms later. Entries
     * stay in playingViews until onStreamStateChanged reports them playing.
     */
    private fun showStreamsDelayed() {
        if (view == null) return
        val fragment = this
        Handler(Looper.getMainLooper()).postDelayed({
            // restart the streams that were playing before the streams were hidden
            for ((position, chId) in playingViews) {
                if (viewState != null) {
                    (binding.streamsRecycler.findViewHolderForAdapterPosition(position) as? VideoFragment.StreamHolder)
                            ?.itemBinding()?.streamingView?.startStream(unit!!.id, chId) {
                                fragment.showMessage(it)
                            }
                }
            }
        }, 100)
        binding.streamsRecycler.show()
    }


    /**
     * setRoot must run before initMapController, which finds the new map by its tag.
     */
    private fun initMap() {
        if (view == null) return

        binding.mapContainer.show()
        // Clicking the container marks the map visible again.
        binding.mapContainer.setOnClickListener {
            mapController?.onVisibleChanged(true)
        }
        // With popsLastView false, the router does not pop the root map on back.
        val router = getChildRouter(binding.mapContainer).setPopsLastView(false)
        router.setRoot(RouterTransaction.with(BaseMapController(false)).tag("LiveStreamMapController"))
        initMapController(router)
    }

    private fun initMapDelayed(fragment: StreamsFragment){
        fragment.initMap()
    }


    override fun createPresenter(): MapSettingsViewModel {
        return appComponent.videoMapPresenter()
    }

    /**
     * Forwards visibility to the top controller of the map router, but only if that controller is
     * a BaseMvpView. An empty backstack does nothing.
     */
    private fun propagateMainMapVisibility(visible: Boolean) {
        val router = getChildRouter(binding.mapContainer)

        if (router.backstack.isNotEmpty() && router.backstack.last().controller is BaseMvpView) {

            (router.backstack.last().controller as BaseMvpView).onVisibleChanged(visible)
        }
    }

    /**
     * Uses the interface's default implementation rather than the one from BaseFragment.
     */
    override fun setLoading(loading: Boolean) {
        super<VideoMapViewContract>.setLoading(loading)
    }

    // the video screen hands its pages its own showing and hiding (PelveToTabsAdapter.showViews/hideViews)
    override fun setActive(active: Boolean) = onVisibleChanged(active)

    /**
     * Showing notifies the map, asks the presenter to refresh the unit, then restarts the recorded
     * streams. Hiding stops the streams in the presenter before recording and releasing the views.
     */
    override fun onVisibleChanged(active: Boolean) {
        if (view == null) return
        if (active) {
            propagateMainMapVisibility(active)
            presenter.onUnitUpdated(args.getLong("UnitId"))
            showStreamsDelayed()
        } else {
            presenter.stopStreams()
            collectPlayingViews()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup,
            savedViewState: Bundle?
    ): View {
        // setupRecycler reads binding, so it must follow inflation.
        binding = LiveStreamBinding.inflate(inflater, container, false)
        setupRecycler()
        return binding.root
    }

    override fun createViewState(): VideoMapViewState {
        return VideoMapViewState()
    }

    /**
     * The map is built 300 ms after the call; each call with the map visible posts another
     * initMap, which sets a new root. Hidden cameras are filtered out before submission.
     */
    override fun applyStreamsSettings(settings: UnitStreamsSettings) {
        if (settings.isMainMapVisible) {
            val fragment = this
            Handler(Looper.getMainLooper()).postDelayed({
                initMapDelayed(fragment)
            }, 300)
        } else {
            hideMap()
        }
        adapter?.submitList(settings.camerasList.filter { it.isVisible })
    }

    override fun loadUnit() {
        unit?.let { presenter.onUnitChanged(it) }
    }

    /**
     * The subclass keeps the generic List<Pair<Int, Int>> type at runtime, so Gson can parse the
     * JSON.
     */
    class PlayingViewsTypeToken : TypeToken<List<Pair<Int, Int>>>()


    /**
     * playingViews is replaced only for a non-empty string; otherwise the current list is kept.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        val genreString = savedViewState.getString(KEY_PLAYING_VIEWS)
        if (genreString?.isNotEmpty() == true) {
            playingViews = Gson().fromJson(genreString, PlayingViewsTypeToken().type)
        }
    }

    /**
     * An empty list writes nothing, so a restore then keeps its default.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        if (playingViews.isNotEmpty()) {
            outState.putString(KEY_PLAYING_VIEWS, Gson().toJson(playingViews))
        }
    }

    /**
     * Clears the record before releasing, so the next showStreamsDelayed restarts nothing. A
     * missing adapter counts as zero items.
     */
    fun stopAllStreams() {
        if (view == null) return

        playingViews.clear()
        val total = binding.streamsRecycler.adapter?.itemCount ?: 0

        total.let { totalCount ->
            for (position in 0..totalCount) {
                (binding.streamsRecycler.findViewHolderForAdapterPosition(position) as? VideoFragment.StreamHolder)
                    ?.itemBinding()?.streamingView?.release()
            }
        }
    }

    /**
     * Units without a position are ignored. Otherwise the position is copied onto the stored unit,
     * and a selected marker is added when a map controller exists.
     */
    override fun updateUnit(unitModel: UnitModel) {
        if (unitModel.position == null) return

        unit?.let { unit ->
            unit.position = unitModel.position
            mapController?.let { controller ->
                controller.createUnitMarker(unit, true)?.let { marker ->
                    marker.isSelected = true
                    controller.addUnitMarker(marker)
                    controller.selectUnit(marker, true)
                }
            }
        }
    }

    override fun reloadUnit(force: Boolean) {
        unit?.let {
            presenter.onUnitChanged(it)
        }
    }

    /**
     * Stop events leave the list unchanged. A started channel is dropped from the list so it is
     * not restarted again.
     */
    override fun onStreamStateChanged(isPlaying: Boolean, chId: Int) {
        if (isPlaying) {
            playingViews.removeAll { it.second == chId }
        }
    }

    /**
     * Resets the map's padding and controls. The saved marker is re-selected only before the first
     * dismissal, after which the unit's marker is rebuilt through updateUnit; unit must be
     * non-null here.
     */
    override fun onDismiss() {
        mapController?.let { controller ->
            controller.setIndoorEnabled(false)
            controller.setTopControlsVisible(false)
            if (!mapRestored) {
                unitMarker?.let { controller.selectUnit(it, true) }
            }
            controller.setMapPadding(0, 0, 0, 0)
            controller.setAddressVisible(true)
        }
        mapRestored = true
        updateUnit(unit!!)
    }
}
