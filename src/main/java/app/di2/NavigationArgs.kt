/*
 * Bundles a ScreenRouter and an IntentNavigator so both travel as one argument.
 */
package app.di2

import app.appupdate.IntentNavigator
import app.appupdate.ScreenRouter

class NavigationArgs(
    val navigator: ScreenRouter,
    val intent: IntentNavigator
)
