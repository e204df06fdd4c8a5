/*
 * Loads FAQ entries on the IO dispatcher and hands them to the view on the main thread.
 */
package app.faq2

import android.app.Activity
import app.screenfactory.FaqProviderFactory as ScreenFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class FaqListFragmentPresenter(val view: FaqView) {

    fun loadFaq(activity: Activity) {
        val job = GlobalScope.async(Dispatchers.IO) {
            ScreenFactory.createPresenter(activity).getFaqs()
        }
        GlobalScope.launch(Dispatchers.Main) {
            // A null result is dropped without calling the view.
            job.await()?.let { view.showFaqs(it) }
        }
    }

}
