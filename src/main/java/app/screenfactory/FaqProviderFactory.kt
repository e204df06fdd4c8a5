/*
 * Supplies the FAQ provider for an activity, backed by AssetFaqProvider.
 */
package app.screenfactory

import android.app.Activity

import faq.AssetFaqProvider
import faq.FaqProvider

object FaqProviderFactory {

    fun createPresenter(activity: Activity) : FaqProvider{
        return AssetFaqProvider(activity)
    }
}
