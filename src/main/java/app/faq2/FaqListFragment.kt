/*
 * Shows a screen whose layout comes from view binding, hides the soft keyboard shortly after the
 * view is created, and finishes the host activity when the back button is pressed.
 */
package app.faq2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import app.faq2.databinding.FragmentFaqListBinding

class FaqListFragment : Fragment() {

    /**
     * Set only in onCreateView, so reading it before the view exists throws.
     */
    private lateinit var binding: FragmentFaqListBinding

    private fun scheduleKeyboardHide() {
        this.view?.let {
            // The hide runs 50 ms later on the view's message queue; with no view, nothing is
            // scheduled.
            it.postDelayed({ hideKeyboard() }, 50)
        }
    }//scheduleKeyboardHide

    private fun hideKeyboard() {
        // Any exception, including the failed cast when no activity is attached, is caught and
        // only printed.
        try {
            (this.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(this.view?.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun closeScreen() {
        this.activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scheduleKeyboardHide()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding =  FragmentFaqListBinding.inflate(inflater, container, false)
        binding.backButton.setOnClickListener { closeScreen() }
        return binding.root
    }
}
