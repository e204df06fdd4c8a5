/*
 * Shows one FAQ entry rebuilt from the fragment's arguments and reports two analytics events: the
 * opening of the question and the user's helpful or not-helpful vote. newInstance writes the entry
 * into the argument bundle and the lazy faq property reads it back. onCreateView then fills the
 * question and answer views and wires both vote buttons to rate.
 */
package faqfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.faq.Faq
import com.gpstrackingstore.trackhawkgps.R
import faq.FaqAnalytics

/**
 * One question of the FAQ with its answer; the user can say whether the answer helped, which is
 * tracked (as is the opening of the question).
 */
class FaqDetailFragment : Fragment() {

    /**
     * Built on first use from the keys newInstance stored. Missing strings become empty, and
     * requireArguments throws if the fragment was created without arguments.
     */
    private val faq: Faq by lazy {
        val args = requireArguments()
        Faq(
            args.getInt(KEY_ID),
            args.getString(KEY_TEXT_ID).orEmpty(),
            args.getString(KEY_QUESTION).orEmpty(),
            args.getString(KEY_ANSWER).orEmpty()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracked only on first creation, so a fragment recreated from saved state does not count
        // the open again.
        if (savedInstanceState == null) FaqAnalytics.trackQuestionOpen(faq.text_id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_faq_detail, container, false)
        root.findViewById<TextView>(R.id.faqQuestion).text = faq.q
        root.findViewById<TextView>(R.id.faqAnswer).text = faq.a
        val rating = root.findViewById<View>(R.id.faqRating)
        root.findViewById<Button>(R.id.faqHelpful).setOnClickListener { rate(rating, true) }
        root.findViewById<Button>(R.id.faqNotHelpful).setOnClickListener { rate(rating, false) }
        return root
    }

    private fun rate(rating: View, helpful: Boolean) {
        FaqAnalytics.trackAnswerRating(faq.text_id, helpful)
        // Hiding the rating row after a vote stops a second vote from this view.
        rating.visibility = View.GONE
    }

    companion object {
        private const val KEY_ID = "faq_id"
        private const val KEY_TEXT_ID = "faq_text_id"
        private const val KEY_QUESTION = "faq_question"
        private const val KEY_ANSWER = "faq_answer"

        fun newInstance(faq: Faq) = FaqDetailFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_ID, faq.id)
                putString(KEY_TEXT_ID, faq.text_id)
                putString(KEY_QUESTION, faq.q)
                putString(KEY_ANSWER, faq.a)
            }
        }
    }
}
