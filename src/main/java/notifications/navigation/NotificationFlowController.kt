/*
 * Hosts a Compose notification flow in a controller, showing its navigation graph only when both
 * constructor arguments are given. Each exit callback hides the keyboard. Closing and saving also
 * pop this controller and post an OnNotificationProcessingStatus through the activity's state
 * holder.
 */
package notifications.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.appupdate.ControllerEvent
import app.format.hideKeyboard
import app.geofence.view.NotificationTemplate2
import app.notification.type.Outcome
import app.theme.BravaroTheme
import com.jalberix.bravaro.presentation.MainActivity
import app.controller.BaseController

class NotificationFlowController(
    private val isChannelEnabled: Boolean? = null,
    private val template: NotificationTemplate2? = null
) : BaseController() {

    /**
     * Event posted when the flow ends; a null status means no outcome is reported, as on close or
     * a save with the channel disabled.
     */
    data class OnNotificationProcessingStatus(
        val notificationProcessingStatus: Outcome? = null
    ) : ControllerEvent

    /**
     * Resolved on first use; throws IllegalStateException if the host activity is not a
     * MainActivity.
     */
    private val activity by lazy {
        checkNotNull(getActivity() as? MainActivity) { "Controller is not attached to activity" }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        return ComposeView(activity).apply {
            // If either argument is null, an empty ComposeView with no content is returned.
            if (isChannelEnabled != null && template != null) {
                // Disposes the composition when the view detaches from its window or is released
                // from a pool.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
                setContent {
                    BravaroTheme {
                        // Holds the non-null Boolean, smart-cast by the check above, that onSaved
                        // tests.
                        val channelEnabled = isChannelEnabled

                        // onCancel only hides the keyboard; this controller stays on the stack and
                        // nothing is posted.
                        notificationFlowNavigationGraph(
                            channelEnabled = channelEnabled,
                            template = template,
                            onClosed = {
                                hideKeyboard(activity)
                                router.popCurrentController()
                                activity.stateHolder.post(OnNotificationProcessingStatus(notificationProcessingStatus = null))
                            },
                            onCancel = { hideKeyboard(activity) },
                            onSaved = {
                                hideKeyboard(activity)
                                router.popCurrentController()
                                // The saved outcome is only reported when the channel is enabled
                                activity.stateHolder.post(
                                    OnNotificationProcessingStatus(
                                        if (channelEnabled) it else null
                                    )
                                )
                            })
                    }
                }
            }
        }
    }
}
