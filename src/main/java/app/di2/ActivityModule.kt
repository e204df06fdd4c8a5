/*
 * Builds activity-level objects: an account repository seeded with a title made from an Activity,
 * and a view model built from an event subscriber and two interactors.
 */
package app.di2

import android.app.Activity
import app.account.AccountRepositoryImpl
import app.api.AccountRepository
import app.core2.ActivityTitleProvider
import app.event.EventSubscriber
import app.interactor.GetSessionSettings
import app.interactor.ItemListInteractor
import app.velrator.VelraTorViewModel

class ActivityModule(val activity: Activity) {

    /**
     * Uses its context parameter rather than the activity field, and computes the title once, when
     * this provider runs.
     */
    fun provideActivityHelper(context: Activity): AccountRepository = AccountRepositoryImpl(
        ActivityTitleProvider(
            context
        ).createTitle()
    )

    fun provideUnitsController(eventSubscriber: EventSubscriber, getAllUnits: ItemListInteractor,
                               loadSettings: GetSessionSettings) =
        VelraTorViewModel(eventSubscriber, getAllUnits, loadSettings)
}
