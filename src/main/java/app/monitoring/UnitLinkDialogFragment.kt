/*
 * Share-location dialog that lets the user pick how long a link stays valid, then hands that
 * lifetime in seconds and the unit ids to the presenter. Fixed choices read their seconds from
 * each button's tag, and the custom period goes through a 24-hour time picker. The presenter
 * answers through shareLink, which opens a text share chooser or shows an error toast, and closes
 * the dialog in both cases.
 */
package app.monitoring

import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import app.appupdate.BasePresenterController
import app.binding.ShareLocationBinding
import app.format.formatNumber
import app.ui.notice.ToastHelper
import com.gpstrackingstore.trackhawkgps.R

class UnitLinkDialogFragment(private val unitId: LongArray) : BasePresenterController<ShareLinkView, UnitLinkPresenterContract>(), ShareLinkView {

    companion object

    private lateinit var binding: ShareLocationBinding

    /**
     * Stores the ids in args under UnitId so the Bundle constructor below can rebuild the dialog;
     * that constructor falls back to an empty array when the key is absent.
     */
    init {
        args.putLongArray("UnitId", unitId)
    }

    constructor(args: Bundle) : this(args.getLongArray("UnitId") ?: LongArray(0))

    override fun createPresenter(): UnitLinkPresenter {
        return appComponent.unitLinkPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = ShareLocationBinding.inflate(inflater, container, false)

        binding.hour1.setOnClickListener(clickListener)
        // The count 1 picks the plural form and formatNumber(1) fills in the number; hour3 does
        // the same with 3.
        binding.hour1.text = resources?.getQuantityString(R.plurals.intervalInHours, 1, formatNumber(1))

        binding.hour3.setOnClickListener(clickListener)
        binding.hour3.text = resources?.getQuantityString(R.plurals.intervalInHours, 3, formatNumber(3))

        binding.customPeriod.setOnClickListener(::onDurationClick)

        binding.day.setOnClickListener(clickListener)
        binding.week.setOnClickListener(clickListener)

        binding.frameLayout.setOnClickListener(::onCloseClick)

        return binding.root
    }

    override fun shareLink(url: String) {
        if (url.isNotEmpty()) {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.putExtra(Intent.EXTRA_TEXT, url)
            activity?.startActivity(Intent.createChooser(share, ""))
        } else {
            activity?.also { ToastHelper.showToast(it, it.getString(R.string.error_create_link)) }
        }

        router.popController(this)
    }

    // Only the first tap requests a link; the view tag holds the duration in seconds.
    private val clickListener = object : View.OnClickListener {
        // This flag is never reset, so once one tagged button fires, every tagged button stays
        // inert for the life of this dialog; the custom-period button does not check it.
        private var isNotDoubleClick: Boolean = true

        override fun onClick(v: View) {
            if (isNotDoubleClick) {
                isNotDoubleClick = false
                requestLink((v.tag as String).toLong())
            }
        }
    }

    private fun onDurationClick(view: View) {
        showTimePicker()
    }

    private fun onCloseClick(view: View) {
        router.popController(this)
    }

    // The picked hours and minutes are converted to seconds.
    private fun onTimePicked(view: TimePicker, hour: Int, minute: Int) {
        // Example: the default 06:00 gives (6 * 60 + 0) * 60 = 21600, and 1:30 gives 5400.
        requestLink((hour * 60L + minute) * 60)
    }

    private fun requestLink(expires: Long) {
        presenter.createLinks(expires, unitId)
    }

    private fun showTimePicker() {
        TimePickerDialog(activity, R.style.TimePickerDialogTheme, ::onTimePicked, 6, 0, true)
            .also { it.setTitle(activity?.getString(R.string.dialog_link_duration_title)) }
            .show()
    }
}
