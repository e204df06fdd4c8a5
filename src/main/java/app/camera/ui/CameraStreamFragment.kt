/*
 * Plays a camera stream full screen and lays a small, draggable map preview of the unit over it.
 * Both constructors fill the same fields: the first stores each value in the args bundle, and the
 * bundle constructor reads those values back. onCreateView starts a fresh stream, onViewCreated
 * and onRestoreViewState lay out the preview, and a child router adds the map 300 ms later.
 * showUnitInfo then puts the unit's marker on that map. A tap on the stream toggles the toolbar
 * and footer, one shared handler hides them again after 3.5 s, and the preview moves so it stays
 * clear of them.
 */
package app.camera.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.appupdate.BaseFragment
import com.bluelinelabs.conductor.RouterTransaction
import com.gpstrackingstore.trackhawkgps.R
import app.binding.FullscreenVideoBinding
import app.format.dpToPx
import app.format.enableEdgeToEdge
import app.format.fadeIn
import app.format.fadeOut
import app.format.getDimensionPixelSize2
import app.format.hideSystemBars
import app.format.setInvisible
import app.format.setLightSystemBars
import app.format.show
import app.map.MapController
import app.map.OnDismissListener
import app.model.UnitModel

@Suppress("WeakerAccess")
class CameraStreamFragment : BaseFragment<VideoMapView, VideoStreamListener, StreamPresenterImpl>, VideoMapView, OnDismissListener {

   /**
    * Both constructors replace these defaults.
    */
   private var channelId: Int? = 0
   private var unitId: Long? = 0
   private var cameraName: String? = ""
   private var unitModel: UnitModel? = null

   /**
    * When this is null or blank, startStream asks for a link by unit and channel instead of
    * playing one directly.
    */
   private var streamLink: String? = ""
   /**
    * Kept in step with the play and pause icons by setStoppedState. onSaveViewState writes it into
    * args, so a rebuilt view restarts only a stream that was playing.
    */
   private var isStopped: Boolean = false
   private var dragState: Int = 0
   /**
    * True from ACTION_DOWN to ACTION_UP on the preview, and autoHideControls leaves the controls
    * up while it is set.
    */
   private var isDragging = false
   private var isClosed = false
   /**
    * While true, taps and the auto-hide timer leave the controls as they are.
    */
   private var isBusy = false

   /**
    * Tells whether the preview border is expanded. It is kept in the saved view state and reported
    * to the presenter through updateShowMap.
    */
   private var showMap = true
   /**
    * Sets the preview's vertical placement: the footer clearance while dragging, the starting y in
    * layoutMapContainers and the corner offset in animateMapTo.
    */
   private var controlsVisible: Boolean = true
   /**
    * Holds the gap between the preview's position and the finger at ACTION_DOWN, so the preview
    * follows the finger without jumping to it.
    */
   private var touchOffsetX = 0f
   private var touchOffsetY = 0f
   /**
    * A single handler lets onStreamClick cancel any auto-hide that scheduleAutoHide or a drag
    * release has posted.
    */
   private var handler: Handler = Handler(Looper.getMainLooper())
   private val hideControlsRunnable = Runnable { autoHideControls() }
   /**
    * Null until initMapDelayed runs. Calls made through ?. before then do nothing.
    */
   private var mapController: MapController? = null

   /**
    * Assigned in onCreateView, so every helper that touches a view must run after the view exists.
    */
   private lateinit var binding: FullscreenVideoBinding

   /**
    * Each value goes into both a field and args, so the bundle constructor can rebuild the same
    * state. The listener is cast to StreamsFragment and becomes targetController, which handleBack
    * notifies.
    */
   constructor(streamLink: String?, unitId: Long, channelId: Int, cameraName: String, showMap: Boolean, listener: StreamStateListener) : super() {
      targetController = listener as StreamsFragment
      this.streamLink = streamLink
      args.putString(KEY_STREAM_LINK, streamLink)
      this.cameraName = cameraName
      args.putString(KEY_CAMERA_NAME, cameraName)
      this.unitId = unitId
      args.putLong(KEY_UNIT_ID, unitId)
      this.channelId = channelId
      args.putInt(KEY_CHANNEL_ID, channelId)
      this.showMap = showMap
      args.putBoolean(KEY_SHOW_MAP, showMap)
   }

   /**
    * Rebuilds the state from args. unitModel is not stored and arrives again through showUnitInfo,
    * while isStopped is the value that onSaveViewState wrote.
    */
   constructor(bundle: Bundle) : super(bundle) {
      this.cameraName = bundle.getString(KEY_CAMERA_NAME)
      this.streamLink = bundle.getString(KEY_STREAM_LINK)
      this.unitId = bundle.getLong(KEY_UNIT_ID)
      this.channelId = bundle.getInt(KEY_CHANNEL_ID)
      this.showMap = bundle.getBoolean(KEY_SHOW_MAP)
      this.isStopped = bundle.getBoolean(KEY_IS_STOPPED)
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
      binding = FullscreenVideoBinding.inflate(inflater, container, false)

      // When there is saved state, onRestoreViewState restarts playback, so only a fresh view that
      // was not paused starts here.
      if (savedInstanceState == null && !isStopped) {
         startStream()
      }

      // Listeners are attached on each inflation because every view gets a new binding.
      setupStreamClick()
      setupPauseButton()
      setupPlayButton()
      setupToolbar()

      return binding.root
   }

   override fun createPresenter(): VideoStreamPresenter = appComponent.videoStreamPresenter()

   /**
    * Lays the preview out again and restores the map flag and the control visibility. It then
    * replays the link that onDetach put in args, unless the stream had been paused.
    */
   override fun onRestoreViewState(view: View, savedViewState: Bundle) {
      super.onRestoreViewState(view, savedViewState)
      layoutMapContainers(view)
      showMap = savedViewState.getBoolean(KEY_SHOW_MAP, true)
      isStopped = args.getBoolean(KEY_IS_STOPPED)
      restoreControlsVisibility(savedViewState, view)
      updateMapBorder(view)
      streamLink = args.getString(KEY_STREAM_LINK)

      if (!isStopped) {
         startStream()
      }
   }

   override fun createViewState(): StreamPresenterImpl = StreamPresenterImpl()

   /**
    * Stores the stream view's current link, so a restored view plays that link rather than the one
    * passed to the constructor.
    */
   override fun onDetach(view: View) {
      super.onDetach(view)
      val streamLink = binding.fullScreenStreamView.streamLink
      args.putString(KEY_STREAM_LINK, streamLink)
   }

   override fun onSaveViewState(view: View, outState: Bundle) {
      super.onSaveViewState(view, outState)
      outState.putBoolean(KEY_SHOW_MAP, showMap)
      // The stop state goes into args, not outState, so the bundle constructor can also read it.
      args.putBoolean(KEY_IS_STOPPED, binding.fullScreenStreamView.isStopped())
      outState.putBoolean(KEY_CONTROLS_VISIBLE, binding.appBar.isVisible)
   }

   /**
    * Items without a position are ignored. The first item is kept, and later items only update its
    * position. Each call creates a selected marker and adds it to the map, or only stores the
    * model if the map does not exist yet.
    */
   override fun showUnitInfo(item: UnitModel) {
      if (item.position == null) return

      if(unitModel == null) {
         unitModel = item
      } else {
         unitModel?.position = item.position
      }
      mapController?.let { controller ->
         val unitMarker = controller.createUnitMarker(unitModel!!, true)
         unitMarker?.let {
            it.isSelected = true
            mapController?.addUnitMarker(it)
            mapController?.selectUnit(it, true)
         }
      }
   }

   /**
    * Sends the final stop state for this channel to the target listener and hides the stream view.
    * It then locks the orientation and restores edge-to-edge layout before the normal back
    * handling; onAttach turned sensor rotation on.
    */
   override fun handleBack(): Boolean {
      channelId?.let { channelId ->
         (targetController as? StreamStateListener)?.onStreamStateChanged(isStopped, channelId)
      }

      view?.let {
         binding.fullScreenStreamView.visibility = View.GONE
      }

      activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR

      enableEdgeToEdge()
      return super.handleBack()
   }

   /**
    * Resets the map's top controls, location button, padding and indoor mode, marks the screen
    * closed and asks the presenter to refresh the unit.
    */
   override fun onDismiss() {
      mapController?.let { controller ->
         with(controller) {
            setTopControlsVisible(false)
            resetLocationButton()
            setMapPadding(0, 0, 0, 0)
            setIndoorEnabled(true)
         }
      }
      isClosed = true
      presenter.onUnitUpdated(unitId!!)
   }

   override fun onAttach(view: View) {
      super.onAttach(view)
      // A resource flag chooses the landscape case, where the system bars are hidden instead of
      // made light.
      if (resources?.getBoolean(R.bool.is_landscape) == true) {
         hideSystemBars()
      } else {
         setLightSystemBars()
      }

      activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
   }

   private fun setupToolbar() {
      binding.toolbar.title = cameraName
      binding.appBar.bringToFront()
      binding.toolbar.setNavigationOnClickListener {
         onNavigateBack(it)
      }
   }

   /**
    * Sends the toolbar's navigation click through the activity's back handling, so it behaves like
    * the system back button.
    */
   private fun onNavigateBack(view: View) {
      activity?.onBackPressed()
   }

   private fun restoreControlsVisibility(bundle: Bundle, view: View) {
      // Controls count as visible when no value was saved.
      controlsVisible = bundle.getBoolean(KEY_CONTROLS_VISIBLE, true)
      if (controlsVisible) {
         binding.appBar.show()
         binding.footer.show()
      } else {
         binding.appBar.setInvisible()
         binding.footer.setInvisible()
      }
   }

   /**
    * Acts only when the map is hidden: the icon turns white and the border is hidden. Showing the
    * border again is left to toggleMapSize.
    */
   private fun updateMapBorder(view: View) {
      if (!showMap) {
         binding.mapIcon.imageTintList = ContextCompat.getColorStateList(activity!!, R.color.white)
         binding.mapBorder.setInvisible()
      }
   }

   private fun updateShowMap(showMap: Boolean) {
      // The presenter hears the new value before the field changes.
      presenter.onCameraVisibilityChanged(showMap, unitId!!, channelId!!)
      this.showMap = showMap
   }

   /**
    * Places both preview containers near the right edge. Example: portrait screen of 1080x2340 at
    * 22 px per 8 dp gives width 2340/3 = 780 and x = 1080 - 22 - 22 - 780 = 256. y sits just below
    * the footer height while the controls show, or at 0 otherwise.
    */
   private fun layoutMapContainers(view: View) {
      updateMapBorder(view)

      val dm = Resources.getSystem().displayMetrics
      val landscape = resources!!.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
      val width = if (landscape) dm.widthPixels / 3 else dm.heightPixels / 3

      for (container in listOf(binding.mapContainer, binding.mapContainerClicker)) {
         container.x = (dm.widthPixels - dpToPx(MARGIN_DP.toFloat()) - dpToPx(MARGIN_DP.toFloat())).toFloat() - width
         container.y = if (controlsVisible) {
            activity!!.getDimensionPixelSize2(R.dimen.footer_size).toFloat()
         } else {
            0f
         }
         // Both containers receive the clicker's params object, so they share one width.
         container.layoutParams = binding.mapContainerClicker.layoutParams.apply {
            this.width = width
         }
         container.clipToOutline = true
      }

      // Dragging and the buttons work at once, and the map itself is created 300 ms later.
      setupMapDrag(view)
      setupFullscreenButtons(view)
      Handler(Looper.getMainLooper()).postDelayed({
         initMapDelayed()
      }, 300)
   }

   /**
    * Puts a MapController on a child router in mapContainer and fetches it back by its tag. It
    * then hides the zoom controls, clears the selection and menu listeners, and makes this
    * fragment the map-ready listener. setPopsLastView(false) keeps the map as the router's root. A
    * further 300 ms later, the map is told it is visible.
    */
   private fun initMapDelayed() {
      with(binding.mapContainer) {
         show()
         val router = getChildRouter(this).setPopsLastView(false).apply {
            setRoot(RouterTransaction.with(MapController(false)).tag("UnitMapController"))
         }
         router.getControllerWithTag("UnitMapController").let {
            mapController = it as MapController
            mapController!!.setZoomControlHidden(true)
            mapController!!.setUnitSelectionListener(null)
            mapController!!.setMenuListener(null)
            mapController!!.setMapReadyListener(this@CameraStreamFragment)
         }
      }
      Handler(Looper.getMainLooper()).postDelayed({
         mapController?.onVisibleChanged(true)
      }, 300)
   }

   private fun onStreamClick(view: View) {
      // Pending auto-hide is cancelled first, so an earlier timer cannot hide controls that were
      // just shown.
      handler.removeCallbacks(hideControlsRunnable)

      if (isBusy) return

      if (binding.appBar.isVisible) {
         hideControls()
      } else {
         showControls()
         scheduleAutoHide()
      }
   }

   private fun setupStreamClick() {
      binding.fullScreenStreamView.setOnClickListener {
         onStreamClick(it)
      }
   }


   private fun onMapButtonClick(view: View) {
      // The close button always collapses the map.
      toggleMapSize(view.context, false)
   }

   private fun onToggleButtonClick(view: View) {
      // The icon toggles the map: it expands when the border is hidden and collapses when it is
      // shown.
      val isMapBorderVisible = binding.mapBorder?.isVisible == true
      toggleMapSize(view.context, !isMapBorderVisible)
   }

   private fun setupFullscreenButtons(view: View) {
      binding.mapClose.setOnClickListener {
         onMapButtonClick(it)
      }
      binding.mapIcon.setOnClickListener {
         onToggleButtonClick(it)
      }
   }

   private fun setupPauseButton() {
      binding.pauseIcon.setOnClickListener {
         onPauseClick(it)
      }
   }

   private fun onPauseClick(view: View) {
      binding.fullScreenStreamView.stopStream()
      setStoppedState(true)
   }

   private fun setupPlayButton() {
      binding.playIcon.setOnClickListener {
         onPlayClick(it)
      }
   }

   /**
    * Always fetches a new link by unit and channel rather than replaying streamLink. An error
    * stops playback again.
    */
   private fun onPlayClick(view: View) {
      setStoppedState(false)
      binding.pauseIcon.show()
      binding.fullScreenStreamView.fetchStreamLink(unitId!!, channelId!!) { error ->
         showStreamError(error)
      }
   }

   /**
    * Shared error path: stops the view, shows the play icon and then displays the message.
    */
   private fun showStreamError(msg: String) {
      binding.fullScreenStreamView.stopStream()
      setStoppedState(true)
      showError(msg)
   }

   /**
    * Limits are recomputed from mapBorder on every event. Example: border y 0, height 2000, zero
    * margins and clicker height 780 give bottomLimit 1220. With the controls shown, a 150 px
    * footer and 22 px for 8 dp, the offset is 172, so newY is held between 172 and 1048.
    */
   private fun setupMapDrag(view: View) {
      binding.mapContainerClicker.setOnTouchListener { v, event ->
         val mapContainer = binding.mapContainer
         val mapContainerClick = v
         val mapBorder = binding.mapBorder
         val params = mapBorder.layoutParams as ViewGroup.MarginLayoutParams

         val topLimit = mapBorder.y - params.topMargin
         val bottomLimit = mapBorder.y + mapBorder.measuredHeight - params.bottomMargin - mapContainerClick.measuredHeight
         val rightLimit = (mapBorder.width - mapContainerClick.width).toFloat()
         val footerHeight = binding.footer.height

         when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
               touchOffsetX = mapContainerClick.x - event.rawX
               touchOffsetY = mapContainerClick.y - event.rawY
               dragState = 0
               isDragging = true
            }

            MotionEvent.ACTION_MOVE -> {
               var newX = event.rawX + touchOffsetX
               var newY = event.rawY + touchOffsetY
               // While the controls are shown the preview keeps clear of the toolbar and footer
               val footerOffset = if (controlsVisible) (footerHeight + dpToPx(8f)).toFloat() else 0f

               if (newY < topLimit + footerOffset) {
                  newY = topLimit + footerOffset
               } else if (newY > bottomLimit - footerOffset) {
                  newY = bottomLimit - footerOffset
               }
               if (newX < 0f) {
                  newX = 0f
               } else if (newX > rightLimit) {
                  newX = rightLimit
               }

               for (container in listOf(mapContainer, mapContainerClick)) {
                  container.translationY = newY
                  container.translationX = newX
               }
            }

            // The preview snaps to the nearest corner by comparing its centre with half the
            // border. Example: width 1080, x 500, clicker width 260 gives centre 630, which is at
            // least 540, so it goes right. Top corners move down by footer plus margin, bottom
            // corners move up by the same amount, and animateMapTo drops that offset while the
            // controls are hidden.
            MotionEvent.ACTION_UP -> {
               val centerX = mapContainerClick.x + mapContainerClick.width / 2
               val centerY = mapContainerClick.y + mapContainerClick.height / 2
               val toRight = centerX >= (mapBorder.width - params.marginEnd) / 2
               val toBottom = centerY >= (mapBorder.measuredHeight - params.bottomMargin) / 2

               when {
                  toRight && toBottom -> animateMapTo(view, rightLimit, bottomLimit, -footerHeight - dpToPx(MARGIN_DP.toFloat()).toInt())
                  toRight && !toBottom -> animateMapTo(view, rightLimit, topLimit, footerHeight + dpToPx(MARGIN_DP.toFloat()).toInt())
                  !toRight && toBottom -> animateMapTo(view, 0f, bottomLimit, -footerHeight - dpToPx(MARGIN_DP.toFloat()).toInt())
                  else -> animateMapTo(view, 0f, topLimit, footerHeight + dpToPx(MARGIN_DP.toFloat()).toInt())
               }

               isDragging = false
               // Releasing the preview starts the 3.5 s auto-hide again.
               handler.postDelayed(hideControlsRunnable, 3500)
            }
         }
         // Returning true takes the whole gesture, so the views underneath get no touch events
         // from it.
         true
      }
   }

   /**
    * Expanding fades the border in and dims the icon, collapsing does the reverse, and the
    * presenter receives the new state.
    */
   private fun toggleMapSize(context: Context, expand: Boolean) {
      view ?: return

      if (expand) {
         binding.mapIcon.imageTintList = ContextCompat.getColorStateList(context, R.color.alpha_white_54)
         binding.mapBorder.fadeIn(150)
      } else {
         binding.mapIcon.imageTintList = ContextCompat.getColorStateList(context, R.color.white)
         binding.mapBorder.fadeOut(150)
      }

      updateShowMap(expand)
   }

   /**
    * Sets the playing state and starts the auto-hide timer before playback.
    */
   private fun startStream() {
      setStoppedState(false)
      scheduleAutoHide()
      if (streamLink.isNullOrBlank()) {
         playStreamByUnit()
      } else {
         playStreamByLink()
      }
   }

   private fun playStreamByLink() {
      binding.fullScreenStreamView.playStream(streamLink!!, unitId, channelId) { error ->
         showStreamError(error)
      }
   }

   private fun playStreamByUnit() {
      binding.fullScreenStreamView.fetchStreamLink(unitId!!, channelId!!) { error ->
         showStreamError(error)
      }
   }

   /**
    * A preview whose centre lies in the lower half of the border slides down to the root's bottom
    * edge. Any other preview slides to y 0, and both containers move together for 300 ms.
    */
   private fun hideControls() {
      view ?: return

      controlsVisible = false

      binding.appBar.fadeOut(300)
      binding.footer.fadeOut(300)

      val params = binding.mapBorder.layoutParams as ViewGroup.MarginLayoutParams
      val isHidingTop =
         binding.mapContainer.y + binding.mapContainer.height / 2 >= (binding.mapBorder.measuredHeight - params.bottomMargin) / 2

      if (isHidingTop) {
         binding.mapContainer.animate().y(binding.root.height.toFloat() - binding.mapContainer.height).setDuration(300).start()
         binding.mapContainerClicker.animate().y(binding.root.height.toFloat() - binding.mapContainer.height).setDuration(300).start()
      } else {
         binding.mapContainer.animate().y(0f).setDuration(300).start()
         binding.mapContainerClicker.animate().y(0f).setDuration(300).start()
      }
   }

   /**
    * Runs from the handler. It does nothing when the view is gone, a task is busy, the controls
    * are already hidden, or a drag is in progress.
    */
   private fun autoHideControls() {
      if (view == null || isBusy) return

      if (binding.appBar.isVisible && !isDragging) {
         hideControls()
      }
   }

   /**
    * Moves the preview clear of the footer. In the lower half it goes to root height - footer -
    * preview height - 8 dp, for example 2340 - 150 - 780 - 22 = 1388. Otherwise it goes to footer
    * + 8 dp.
    */
   private fun showControls() {
      view ?: return

      controlsVisible = true

      binding.appBar.fadeIn(300)
      binding.footer.fadeIn(300)

      val params = binding.mapBorder.layoutParams as ViewGroup.MarginLayoutParams
      val isAtBottom = binding.mapContainer.y +
              binding.mapContainer.height / 2 >= (binding.mapBorder.measuredHeight - params.bottomMargin) / 2
      val footerHeight = binding.footer.height

      if (isAtBottom) {
         binding.mapContainer.animate().y(binding.root.height.toFloat() - footerHeight - binding.mapContainer.height - dpToPx(8f)).setDuration(300)
            .start()
         binding.mapContainerClicker.animate().y(binding.root.height.toFloat() - footerHeight - binding.mapContainer.height - dpToPx(8f))
            .setDuration(300)
            .start()
      } else {
         binding.mapContainer.animate().y(footerHeight.toFloat() + dpToPx(8f)).setDuration(300).start()
         binding.mapContainerClicker.animate().y(footerHeight.toFloat() + dpToPx(8f)).setDuration(300).start()
      }
   }

   /**
    * Earlier posts are not removed here. onStreamClick removes them before it calls this.
    */
   private fun scheduleAutoHide() {
      handler.postDelayed(hideControlsRunnable, 3500)
   }

   /**
    * Animates both containers from their current x and y to the target, with four animators
    * running together so they stay aligned. The offset applies only while the controls show, and
    * the animation is linear over 300 ms.
    */
   private fun animateMapTo(view: View, targetX: Float, targetY: Float, offset: Int) {
      val usedSpace = if (controlsVisible) offset.toFloat() else 0f
      AnimatorSet().apply {
         playTogether(
            ObjectAnimator.ofFloat(binding.mapContainer, "translationX", binding.mapContainer.x, targetX),
            ObjectAnimator.ofFloat(binding.mapContainer, "translationY", binding.mapContainer.y, targetY + usedSpace),
            ObjectAnimator.ofFloat(binding.mapContainerClicker, "translationX", binding.mapContainerClicker.x, targetX),
            ObjectAnimator.ofFloat(binding.mapContainerClicker, "translationY", binding.mapContainerClicker.y, targetY + usedSpace)
         )
         interpolator = LinearInterpolator()
         duration = 300
         start()
      }
   }

   /**
    * Exactly one of the pause and play icons is shown, and the field is updated after the icons.
    */
   private fun setStoppedState(isStopped: Boolean) {
      if (isStopped) {
         binding.pauseIcon.setInvisible()
         binding.playIcon.show()
      } else {
         binding.pauseIcon.show()
         binding.playIcon.setInvisible()
      }
      this.isStopped = isStopped
   }

   /**
    * Lays out the preview each time a new view is created.
    */
   override fun onViewCreated(view: View) {
      view?.let { layoutMapContainers(it) }
   }

   companion object {
      /**
       * Used twice on x for the right-hand gap, and again in the corner offsets.
       */
      private const val MARGIN_DP = 8
      private const val KEY_STREAM_LINK = "KEY_STREAM_LINK"
      private const val KEY_CAMERA_NAME = "KEY_CAMERA_NAME"
      private const val KEY_UNIT_ID = "KEY_UNIT_ID"
      private const val KEY_CHANNEL_ID = "KEY_CHANNEL_ID"
      private const val KEY_SHOW_MAP = "KEY_SHOW_MAP"
      private const val KEY_IS_STOPPED = "KEY_IS_STOPPED"
      private const val KEY_CONTROLS_VISIBLE = "KEY_CONTROLS_VISIBLE"
   }

   /**
    * Receives the stop state and channel when the user leaves the screen by going back.
    */
   interface StreamStateListener {
      fun onStreamStateChanged(isStopped: Boolean, channelId: Int)
   }
}
