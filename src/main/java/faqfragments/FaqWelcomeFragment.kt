/*
 * Lists the FAQ questions and offers buttons to email support or open the documentation, handing
 * those actions to the hosting FaqActivity. After the view exists, a presenter loads the FAQ and
 * calls back showFaqs. showFaqs inflates one clickable row per entry into the questions layout,
 * and tapping a row asks the activity to show that entry.
 */
package faqfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.faq.Faq
import app.faq2.FaqListFragmentPresenter
import app.faq2.FaqView
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.faq.presenter.FaqActivity

/**
 * The FAQ's first page: the questions read from the app's FAQ asset (a tap opens the answer), and
 * the ways on when the answer isn't there: write to support, open the documentation.
 */
class FaqWelcomeFragment : Fragment(), FaqView {

    /**
     * Held only between onCreateView and onDestroyView. A showFaqs call that arrives while no view
     * exists therefore does nothing.
     */
    private var questionsLayout: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_faq_welcome, container, false)
        questionsLayout = root.findViewById(R.id.faqQuestions)
        // The host is cast with as?, so under any other activity these buttons do nothing.
        root.findViewById<Button>(R.id.faqSendEmail).setOnClickListener { (activity as? FaqActivity)?.sendEmail() }
        root.findViewById<Button>(R.id.faqOpenDoc).setOnClickListener { (activity as? FaqActivity)?.openDocumentUrl() }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FaqListFragmentPresenter(this).loadFaq(requireActivity())
    }

    override fun onDestroyView() {
        questionsLayout = null
        super.onDestroyView()
    }

    override fun showFaqs(faq: Map<Int, Faq>) {
        val layout = questionsLayout ?: return
        // Clearing first makes a second delivery replace the rows instead of adding duplicates.
        layout.removeAllViews()
        val inflater = LayoutInflater.from(layout.context)
        faq.values.forEach { item ->
            val row = inflater.inflate(R.layout.item_faq_question, layout, false) as TextView
            row.text = item.q
            row.setOnClickListener { (activity as? FaqActivity)?.showFaq(item) }
            layout.addView(row)
        }
    }
}
