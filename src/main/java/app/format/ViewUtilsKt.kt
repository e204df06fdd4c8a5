/*
 * Collects top-level helpers for screens: view visibility and fades, debounced and animated
 * clicks, text-change callbacks, keyboard control, bitmaps drawn from vectors and text, color and
 * dimension lookup, dp conversion, video scaling, link detection, battery state and system-bar
 * control. The functions are independent and share no state beyond the screen size read once at
 * load time. The dp conversions use the system display density rather than a passed context, and
 * createTextBitmap uses dpToPxFloat for its stroke width. The system-bar helpers act on a
 * BaseController's activity window and view, and return quietly when the activity is null.
 */
@file:JvmName("ViewUtilsKt")

package app.format

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.VectorDrawable
import android.media.MediaPlayer
import android.os.BatteryManager
import android.os.Build
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.util.LinkifyCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.jalberix.bravaro.presentation.MainActivity

import app.controller.BaseController

import java.text.NumberFormat
import java.util.Locale
import java.util.regex.Pattern

import app.navigation.NavigationAppsBottomSheet

/**
 * Read once when this file's class is first loaded and never reassigned here, so getScreenWidth
 * keeps returning this first value even if the display metrics change later.
 */
private var screenWidth = Resources.getSystem().displayMetrics.widthPixels
private var screenHeight = Resources.getSystem().displayMetrics.heightPixels


/**
 * GONE frees the view's layout space, while setInvisible keeps the space and only stops drawing.
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * Shows the view
 */
fun View.show() {
    visibility = View.VISIBLE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

/**
 * The listener object owns its own lastClickTime, so each view gets an independent debounce
 * window.
 */
fun View.setOnDebouncedClickListener(
    delay: Long = 600L,
    action: (View) -> Any
) {
    setOnClickListener(object : View.OnClickListener {

        private var lastClickTime = 0L

        override fun onClick(v: View) {
            // With delay 600, a click at 10000 ms runs the action, and a second click at 10400 ms
            // is dropped because 400 < 600.
            if (SystemClock.elapsedRealtime() - lastClickTime < delay) return

            action(v)
            // The timestamp is taken after the action returns, so a slow action pushes the window
            // forward and the gap is measured from when the action finished.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

// A click with a short press animation: the view shrinks a little and springs back while the action runs
fun View.setAnimatedClickListener(action: (View) -> Unit) {
    setOnClickListener { v ->
        v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100)
            .withEndAction { v.animate().scaleX(1f).scaleY(1f).setDuration(100).start() }.start()
        // The action runs at once rather than after the shrink animation, so navigation can start
        // while the view is still scaling.
        action(v)
    }
}

fun View.fadeOut(duration: Long){
    // Ends at INVISIBLE with alpha left at 0, so the view keeps its layout space and fadeIn must
    // reset alpha before showing.
    animate().setInterpolator(LinearInterpolator()).setDuration(duration).alpha(0f).withEndAction { setInvisible() }.start()
}

fun View.fadeIn(duration: Long) {
    // Alpha is zeroed before show so the view does not appear for a frame at full opacity.
    alpha = 0f
    show()
    animate().setInterpolator(LinearInterpolator()).setDuration(duration).alpha(1f).start()
}

fun EditText.setOnTextChangedListener(onTextChanged: (String) -> Unit){
    addTextChangedListener(object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Fires on every edit, before afterTextChanged; a null CharSequence becomes the string
            // "null" through Kotlin's nullable toString.
            onTextChanged.invoke(s.toString())
        }

        override fun afterTextChanged(s: Editable?) {

        }
    })
}

fun ViewGroup.inflate(layout: Int, attachToRoot: Boolean = false): View {
    // The group supplies layout params even when not attached; with attachToRoot true,
    // LayoutInflater returns the group itself rather than the new child.
    return LayoutInflater.from(context).inflate(layout, this, attachToRoot)
}

fun EditText.showKeyboard() {
    // Focus comes first because the input method is only shown for the focused view.
    requestFocus()
    val imm = context
        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, 0)
}

fun hideKeyboard(activity: Activity?) {
    // Without a focused view there is no window token to hide against, so the call does nothing;
    // failures are printed and swallowed.
    if (activity != null && activity.currentFocus != null) {
        try {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

/** The same, for the screens that call it on their activity. */
@JvmName("hideActivityKeyboard")
fun Activity.hideKeyboard() = hideKeyboard(this)

fun showNavigationAppsChooser(parentActivity: MainActivity?, toLatitude: Double, toLongitude: Double, startNavigation: Int){
    // A null activity skips both the sheet and the tracked event.
    parentActivity?.let {
        NavigationAppsBottomSheet.newInstance(
            toLatitude,
            toLongitude,
            startNavigation
        ).show(it.supportFragmentManager, "NavigationAppsChooserFragment")
        it.eventTracker.trackEvent("path_map_route")
    }
}

fun setViewsVisible(isVisible: Boolean, vararg views: View) {
    views.forEach {
        it.apply {
            // False maps to GONE, not INVISIBLE, so hidden views give up their space.
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }
}

fun EditText.setOnAfterTextChangedListener(afterTextChanged: (String) -> Unit){
    addTextChangedListener(object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            afterTextChanged.invoke(s.toString())
        }
    })
}

fun vectorToBitmap(context: Context, vectorDrawableId: Int): Bitmap {
    // The resource must resolve to a VectorDrawable; any other drawable type makes this cast
    // throw.
    val vectorDrawable = ContextCompat.getDrawable(context, vectorDrawableId) as VectorDrawable
    val bitmap = Bitmap.createBitmap(
        vectorDrawable.intrinsicWidth,
        vectorDrawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    // Bounds match the bitmap, which is sized from the drawable's intrinsic size, so the vector
    // fills it without scaling.
    vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
    vectorDrawable.draw(canvas)
    return bitmap
}

fun createTextBitmap(text: String, density: Float, @ColorInt textColor: Int, @ColorInt strokeColor: Int = Color.WHITE): Bitmap {

    // 14 dp truncated to whole pixels; for example, density 2.75 gives 38.5, which becomes 38.
    val textSize = (14 * density).toInt().toFloat()
    val textPaint = Paint().apply {
        this.textSize = textSize
        this.color = textColor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.typeface = Typeface.create(Typeface.SANS_SERIF, 500, false)
        } else {
            this.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        }
        isAntiAlias = true
        textAlign = Paint.Align.LEFT
    }
    // Same size and typeface as textPaint, but stroked, so drawing it first leaves an outline
    // around the filled glyphs.
    val borderPaint = Paint().apply {
        this.textSize = textSize
        this.style = Paint.Style.STROKE
        this.strokeWidth = dpToPxFloat(1.5f)
        this.color = strokeColor
        isAntiAlias = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.typeface = Typeface.create(Typeface.SANS_SERIF, 500, false)
        } else {
            this.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        }
        textAlign = Paint.Align.LEFT
    }
    // ascent is negative, so the baseline sits one rounded ascent below the top and glyphs are not
    // clipped.
    val baseline = (-borderPaint.ascent() + 0.5f).toInt().toFloat()
    // Adds 8 px of padding and rounds to the nearest pixel; measuring with the stroke paint keeps
    // the outline inside the bitmap.
    var width = (borderPaint.measureText(text) + 8f + 0.5f).toInt()
    var height = (borderPaint.descent() + baseline + 8f + 0.5f).toInt()
    // Bitmap.createBitmap rejects zero sizes, so each dimension is kept at least 1.
    if (width == 0) width = 1
    if (height == 0) height = 1

    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Outline first, then fill at the same origin, so the fill covers the inner half of the
    // stroke.
    canvas.drawText(text, 0f, baseline, borderPaint)
    canvas.drawText(text, 0f, baseline, textPaint)
    return bitmap
}

fun Number.formatNumber(): String {
    val defaultLocale = Locale.getDefault()

    // A new formatter is built per call from the current default locale, so 1234567 prints as
    // 1,234,567 in an English locale and 1.234.567 in a German one.
    val format: NumberFormat = NumberFormat.getInstance(defaultLocale)

    return format.format(this)
}

fun getDeviceName(): String {
    val manufacturer = Build.MANUFACTURER
    // Reads index 0, so the manufacturer string must be non-empty; "xyz" with model "A1" gives
    // "Xyz A1".
    val capitalized = "${manufacturer[0].uppercaseChar()}${manufacturer.substring(1)}"
    return "$capitalized ${Build.MODEL}"
}

@ColorInt
fun getColorCompat(
    context: Context,
    @ColorRes color: Int
): Int {
    // A null theme means theme attributes inside color state lists are not resolved.
    return ResourcesCompat.getColor(
        context.resources, color, null
    )
}

@ColorInt
fun getColorFromResource(context: Context, @ColorRes resId: Int): Int {
    return context.resources.getColor(resId, null)
}

@ColorInt
@JvmName("colorFromResource")
fun Context.getColorFromResource(@ColorRes resId: Int): Int = getColorFromResource(this, resId)

fun Context.getDimensionPixelSize2(@DimenRes resId: Int): Int {
    // Converts the dimension to whole pixels using the context's own resources, not the system
    // density.
    return resources.getDimensionPixelSize(resId)
}

// True when the default locale lays text out left-to-right
fun isRtlLayout(): Boolean = (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR)

fun getScreenWidth(): Int {
    return screenWidth
}

fun dpToPx(dp: Float): Int{
    // Uses the system density, so 10 dp at density 2.75 gives 27.5, truncated to 27.
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}

fun dpToPxFloat(dp: Float): Float{
    return dp * Resources.getSystem().displayMetrics.density
}

inline val View.screenX: Int
    get() = IntArray(2).also(::getLocationOnScreen)[0]

inline val View.screenY: Int
    get() = IntArray(2).also(::getLocationOnScreen)[1]

fun VideoView.fitVideoAspect(mediaPlayer: MediaPlayer){
    val videoWidth = mediaPlayer.getVideoWidth()
    val videoHeight = mediaPlayer.getVideoHeight()
    // Ratio of the video's aspect to the view's aspect; a 1920x1080 video in a 1080x1080 view
    // gives 1.778 / 1.0 = 1.778.
    val scale = (videoWidth.toFloat() / videoHeight) / (width.toFloat() / height)
    if (scale >= 1f) {
        // A wider video shrinks height: 1 / 1.778 = 0.5625. A taller one, such as 1080x1920 in the
        // same view, takes the else branch and scales width to 0.5625. Only one axis is changed
        // per call.
        setScaleY(1f / scale);
    } else {
        setScaleX(scale);
    }
}

fun TextView.linkifyPhoneNumbers() {
    // Matches a plus sign followed by seven or more digits; "tel:" is prefixed, so "+12345678"
    // links to "tel:+12345678".
    val pattern = Pattern.compile("\\+\\d{7,}")

    LinkifyCompat.addLinks(this, pattern, "tel:")
}

fun TextView.makePhoneNumbersClickable() {
    // The mask form of addLinks clears existing URL spans, so it runs before the phone pass, which
    // only adds spans.
    LinkifyCompat.addLinks(this, Linkify.WEB_URLS)

    linkifyPhoneNumbers()
}

fun isCharging(context: Context): Boolean {
    val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    // A null receiver registers nothing and just returns the current sticky battery intent.
    val batteryStatus: Intent? = ContextCompat.registerReceiver(context, null, ifilter, ContextCompat.RECEIVER_NOT_EXPORTED)

    val status: Int = batteryStatus!!.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
    // Only AC and USB count as charging; any other plugged value, or -1 when absent, returns
    // false.
    return status == BatteryManager.BATTERY_PLUGGED_AC || status == BatteryManager.BATTERY_PLUGGED_USB
}

fun toggleKeyboard(context: Context){
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flips the keyboard's current state, so one call shows it and the next hides it.
    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun TextView.isTextTruncated(): Boolean {
    val layout = this.layout
    // Also true when no layout exists yet, such as before the first measure, because null never
    // equals the text.
    return layout?.text?.toString() != this.text.toString()
}

/**
 * Edge-to-edge
 */

fun BaseController.setLightSystemBars() {
    val window = activity?.window ?: return
    // Past the activity check the controller's view must be non-null.
    val view = this.view!!
    val controller = WindowInsetsControllerCompat(window, view)
    controller.show(WindowInsetsCompat.Type.systemBars())
    // All bars are shown first and then only the status bar is hidden, leaving the navigation bar
    // visible; a swipe brings the status bar back briefly.
    controller.hide(WindowInsetsCompat.Type.statusBars())
    controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
}

fun BaseController.hideSystemBars() {
    activity?.let {
        val window = it.window ?: return
        val view = this.view!!
        val controller = WindowInsetsControllerCompat(window, view)
        // Hides both bars together; they reappear temporarily on swipe.
        val types = WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.statusBars()
        controller.hide(types)
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
    }
}

fun BaseController.enableEdgeToEdge() {
    val window = activity?.window ?: return
    // Passing true keeps the decor view applying system-window insets to the content, then all
    // system bars are shown.
    WindowCompat.setDecorFitsSystemWindows(window, true)
    val view = this.view!!
    WindowInsetsControllerCompat(window, view).show(WindowInsetsCompat.Type.systemBars())
}

// Splits around [str], keeping the delimiter between the parts and dropping empty entries
fun String.splitNonEmpty(str: String): List<String> =
    this.split(str)
        .flatMap { listOf(it, str) }
        .dropLast(1)
        .filterNot { it.isEmpty() }
