/*
 * Hands back the activity component's view model for any requested class, cast unchecked to the
 * requested type.
 */
package com.jalberix.bravaro.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BackstackViewModelFactory(private val activity: MainActivity) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return activity.appComponent.velraTorViewModel as T
    }
}
