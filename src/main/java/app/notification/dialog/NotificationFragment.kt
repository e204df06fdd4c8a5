/*
 * Shows one notification's details (unit, notification name, text, time and icon) in a screen
 * built on BaseFragment, with its presenter taken from appComponent and its state from
 * NotificationState. The five values go into args on construction, and the Bundle constructor
 * reads them back under the same keys. onCreateView binds them into the inflated layout and sets
 * up copying: a long press on the layout, or a long press on the message ended by lifting the
 * finger, puts the text on the clipboard.
 */
package app.notification.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.appupdate.BaseFragment
import app.binding.NotificationDetailsBinding
import com.gpstrackingstore.trackhawkgps.R
import app.format.makePhoneNumbersClickable

class NotificationFragment(
    private val unitName: String?,
    private val notificationName: String?,
    private val text: String?,
    private val formattedTime: String?,
    private var iconUrl: String?
) : BaseFragment<NotificationView, NotificationPresenter, NotificationState>(), NotificationView {

    private lateinit var binding: NotificationDetailsBinding

    /**
     * The keys written here must match those read in the Bundle constructor below. A null value is
     * stored as null and comes back as null.
     */
    init {
        args.putString("unitName", unitName)
        args.putString("notificationName", notificationName)
        args.putString("text", text)
        args.putString("formattedTime", formattedTime)
        args.putString("iconUrl", iconUrl)
    }

    constructor(args: Bundle) : this(
        args.getString("unitName"),
        args.getString("notificationName"),
        args.getString("text"),
        args.getString("formattedTime"),
        args.getString("iconUrl")
    )

    override fun createViewState(): NotificationState = NotificationState()

    override fun createPresenter(): NotificationPresenter =
        appComponent.notificationPresenter()

    override fun onNewViewStateInstance() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {

        binding = NotificationDetailsBinding.inflate(inflater, container, false)

        binding.run {
            /* Setup back navigation click listener */
            binding.toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }

            messageTextView.text = text

            timeTextView.text = formattedTime

            notificationTypeTextView.text = notificationName

            titleTextView.text = unitName

            notificationImageView.iconUrl = iconUrl

            messageTextView.makePhoneNumbersClickable()

            toolbar.title = notificationName

            constraintLayout.setOnLongClickListener {
                copyText(text, notificationName)
                true
            }

            // Set by the message's long-click listener and cleared on each ACTION_DOWN, so a copy
            // happens only on the ACTION_UP that ends a press the view already reported as long.
            var isLongClick = false

            messageTextView.apply {
                setOnLongClickListener {
                    isLongClick = true
                    // Returning false leaves the long press unconsumed; the copy waits for the
                    // finger to lift.
                    false
                }
                setOnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_UP && isLongClick) {
                        // The qualifier is needed because inside apply on the TextView a plain
                        // text would be the TextView's own text.
                        copyText(this@NotificationFragment.text, notificationName)
                        isLongClick = false
                        true
                    } else if (event.action == MotionEvent.ACTION_DOWN) {
                        isLongClick = false
                        // Every other event goes to the view's own touch handling, which is what
                        // detects the long press in the first place.
                        v.onTouchEvent(event)
                    } else {
                        v.onTouchEvent(event)
                    }
                }
            }
        }
        return binding.root
    }

    // The screen closes, as its back arrow closes it
    override fun dismiss() {
        router.popController(this)
    }

    // Puts the notification's text on the clipboard, labelled with its name, and says so
    private fun copyText(text: String?, label: String?) {
        // With no activity or no clipboard service it returns without copying or showing a
        // message.
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        activity?.getString(R.string.copied)?.let { showMessage(it) }
    }
}
