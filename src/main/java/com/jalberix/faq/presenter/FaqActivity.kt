/*
 * Hosts FAQ fragments in one container, starting with a welcome fragment and keeping the current
 * fragment and toolbar visibility across recreation. Intent extras supply the email address,
 * subject, body and document URL used by sendEmail and openDocumentUrl. sendEmail starts a mail
 * chooser for a result. If the activity was stopped when that result arrives, onResumeFragments
 * swaps in the FAQ list with the toolbar hidden. showFaq pushes a detail fragment onto the back
 * stack. On the first launch recorded in the preferences file, the FAQ language is tracked once.
 */
package com.jalberix.faq.presenter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.faq.Faq
import app.faq2.FaqListFragment
import faqfragments.FaqWelcomeFragment
import faqfragments.FaqDetailFragment
import faq.FaqAnalytics
import com.gpstrackingstore.trackhawkgps.R

class FaqActivity : AppCompatActivity() {
    /**
     * onCreate always assigns this, and later methods dereference it with !!, so it must stay
     * non-null after onCreate.
     */
    private var currentFragment: Fragment? = null
    /**
     * True between onStop and onStart; onActivityResult uses it to tell that the user actually
     * left this activity for another app.
     */
    private var stopped = false
    /**
     * onActivityResult sets this and onResumeFragments consumes it, so the fragment swap waits
     * until fragments are resumed.
     */
    private var returnedFromEmail = false
    private var showToolbar = true
    private var email = ""
    private var emailSubject = ""
    private var emailBody = ""
    private var docUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        initToolbar()
        readIntentExtras()

        if (savedInstanceState != null) {
            showToolbar = savedInstanceState.getBoolean(KEY_SHOW_TOOLBAR)
            if (!showToolbar) supportActionBar?.hide()
            // Returns the instance the fragment manager restored itself, so the restored fragment
            // is reused rather than recreated.
            currentFragment = supportFragmentManager.getFragment(savedInstanceState, KEY_SAVED_FRAGMENT)
        } else {
            val sharedPreferences = getSharedPreferences(SHARED_PREFS_FILE, MODE_PRIVATE)
            // Defaults to true when the key is absent, so analytics is tracked only until the flag
            // is written false.
            val isFirstStart = sharedPreferences?.getBoolean("pref_first_start", true)

            if (isFirstStart == true) {
                FaqAnalytics.trackFaqLanguage()
                sharedPreferences.edit().putBoolean("pref_first_start", false).apply()
            }

            currentFragment = FaqWelcomeFragment()
        }

        // A restored fragment is normally already added and not detached, so neither branch runs;
        // a fresh welcome fragment takes the add branch.
        if (currentFragment!!.isDetached) {
            supportFragmentManager.beginTransaction().attach(currentFragment!!).commit()
        } else if (!currentFragment!!.isAdded) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, currentFragment!!).commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putFragment expects currentFragment to be currently held by this fragment manager.
        supportFragmentManager.putFragment(outState, KEY_SAVED_FRAGMENT, currentFragment!!)
        outState.putBoolean(KEY_SHOW_TOOLBAR, showToolbar)
    }

    override fun onStart() {
        super.onStart()
        stopped = false
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    override fun onSupportNavigateUp(): Boolean {
        // Makes the toolbar's Up arrow behave like Back, so a detail fragment added by showFaq is
        // popped from the back stack.
        onBackPressed()
        return true
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // back from the mail app: show the FAQ list without the toolbar
        if (returnedFromEmail) {
            returnedFromEmail = false
            showToolbar = false
            supportActionBar?.hide()
            currentFragment = FaqListFragment()
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, currentFragment!!).commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored. For example, if the user picks a mail app, onStop sets
        // stopped, and on return the result arrives with stopped true, so the list is shown.
        if (requestCode == EMAIL_REQUEST_CODE && stopped) {
            returnedFromEmail = true
            showToolbar = false
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
    }

    private fun readIntentExtras() {
        if (intent.hasExtra("EXTRA_EMAIL")) {
            // A missing extra or a null value leaves the field as an empty string.
            email = intent.getStringExtra("EXTRA_EMAIL") ?: ""
        }

        if (intent.hasExtra("EXTRA_EMAIL_SUBJECT")) {
            emailSubject = intent.getStringExtra("EXTRA_EMAIL_SUBJECT") ?: ""
        }

        if (intent.hasExtra("EXTRA_EMAIL_BODY")) {
            emailBody = intent.getStringExtra("EXTRA_EMAIL_BODY") ?: ""
        }

        if (intent.hasExtra("EXTRA_DOC_URL")) {
            docUrl = intent.getStringExtra("EXTRA_DOC_URL") ?: ""
        }
    }

    fun openDocumentUrl() {
        val documentIntent = Intent(Intent.ACTION_VIEW, Uri.parse(docUrl))
        // Any failure to start a viewer, such as no app handling the URI, is caught and only
        // printed.
        try {
            startActivity(documentIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendEmail() {
        var intent = Intent(Intent.ACTION_SENDTO)
        // Each part is URI-encoded so reserved characters stay inside their field; for example,
        // the subject "A&B" becomes "A%26B" and cannot start a new query parameter.
        intent.data = Uri.parse("mailto:" + Uri.encode(email) +
                "?subject=" + Uri.encode(emailSubject) +
                "&body=" + Uri.encode(emailBody))

        try {
            // The chooser shows its own title; ActivityNotFoundException falls through to the
            // toast below.
            intent = Intent.createChooser(intent, getString(R.string.email_chooser_title))
            startActivityForResult(intent, EMAIL_REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.email_not_found),
                    Toast.LENGTH_LONG).show()
        }
    }

    fun showFaq(faq: Faq) {
        val faqDetailFragment = FaqDetailFragment.newInstance(faq)
        // addToBackStack lets Back return to the fragment that was shown before the detail.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, faqDetailFragment).addToBackStack(null).commit()
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the return from sendEmail's chooser.
         */
        private const val EMAIL_REQUEST_CODE = 1
        const val KEY_SAVED_FRAGMENT = "KEY_SAVED_FRAGMENT"
        const val KEY_SHOW_TOOLBAR = "KEY_SHOW_TOOLBAR"
        const val SHARED_PREFS_FILE = "faq_preferences"
    }
}
