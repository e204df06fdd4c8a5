/*
 * Shows one text row for each entry of a string array resource, plays a nod animation on an image
 * when attached, and goes back when the continue button is pressed. The binding is created in
 * onCreateView and is also used by onAttach, so the view must be created before onAttach runs.
 */
package app.whatsnew

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.appupdate.BaseFragment
import app.binding.CircleImageTextBinding
import app.binding.WhatsNewBinding
import app.format.dpToPx
import com.gpstrackingstore.trackhawkgps.R

class WhatsNewFragment : BaseFragment<WhatsNewView, WhatsNewPresenter, WhatsNewState>(), WhatsNewView {

    override fun createPresenter(): WhatsNewPresenter = appComponent.provideAnalyticsPresenter()

    override fun createViewState(): WhatsNewState {
        return WhatsNewState()
    }

    private lateinit var binding: WhatsNewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = WhatsNewBinding.inflate(inflater, container, false)

        // With no resources available, an empty array is used and no rows are added.
        val whatsNewItems = resources?.getStringArray(R.array.whats_new_items) ?: arrayOf()

        for ((i, item) in whatsNewItems.withIndex()) {
            // Inflating with the container but without attaching gives the row layout params from
            // that container, which the margin cast below relies on.
            val itemBinding = CircleImageTextBinding.inflate(inflater, binding.whatsNewLinearLayout, false)
            itemBinding.contentsTextView.text = item
            binding.whatsNewLinearLayout.addView(itemBinding.root)
            // The first row gets 24dp above it and each later row gets 16dp, converted to pixels.
            val topMargin = if (i == 0) dpToPx(24f) else dpToPx(16f)
            val p = itemBinding.root.layoutParams as ViewGroup.MarginLayoutParams
            p.topMargin = topMargin
            // Reassigning the params makes the changed margin take effect.
            itemBinding.root.layoutParams = p
        }

        binding.continueButton.setOnClickListener { onBackClick(it) }

        return binding.root
    }

    override fun onNewViewStateInstance() {

    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    override fun onFinished() {
    }

    private fun playAnimation(view: View, animRes: Int) {
        val activity = activity
        val nodAnimator = AnimatorInflater.loadAnimator(activity, animRes) as AnimatorSet
        nodAnimator.setTarget(view)
        nodAnimator.start()
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        playAnimation(binding.astronaut, R.animator.nod_right_set)
    }
}
