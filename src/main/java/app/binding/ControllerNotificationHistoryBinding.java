/*
 * Binds the controller_notification_history layout. inflate builds the detached tree and passes
 * its root, a RelativeLayout, to bind, which finds the filter button, the empty-list hint, the
 * history list, the filtering layout and the progress bar by id. Each found view is cast to its
 * field's type. The first id with no view ends binding with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.EmptyListHint;

import androidx.viewbinding.ViewBindings;

public final class ControllerNotificationHistoryBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Bound from R.id.filterNotificationHistoryByName, not from an id matching the field name.
     */
    @NonNull
    public final MaterialButton filterButton;

    /**
     * Cast to EmptyListHint in bind, so the view with id hint must be of that class or a subclass.
     */
    @NonNull
    public final EmptyListHint hint;

    @NonNull
    public final RecyclerView notificationHistory;

    /**
     * Bound from R.id.notificationHistoryFilteringLayout.
     */
    @NonNull
    public final FrameLayout filteringLayout;

    /**
     * A ProgressBar widget here, cast as such in bind.
     */
    @NonNull
    public final ProgressBar progressBar;

    private ControllerNotificationHistoryBinding(@NonNull RelativeLayout rootView,
            @NonNull MaterialButton filterButton, @NonNull EmptyListHint hint,
            @NonNull RecyclerView notificationHistory, @NonNull FrameLayout filteringLayout,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.filterButton = filterButton;
        this.hint = hint;
        this.notificationHistory = notificationHistory;
        this.filteringLayout = filteringLayout;
        this.progressBar = progressBar;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ControllerNotificationHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; the parent, which may be null only when attachToParent is
        // false, provides layout parameters.
        View root = inflater.inflate(R.layout.controller_notification_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ControllerNotificationHistoryBinding bind(@NonNull View rootView) {
        // Leaving the block reports the id of the first view that was not found.
        int id;
        // Five lookups run in field order. Example: if the layout lacks
        // notificationHistoryFilteringLayout, id holds that value at the break, the progress bar
        // is not searched, and the message ends with that resource name.
        missingId: {
            id = R.id.filterNotificationHistoryByName;
            MaterialButton filterButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (filterButton == null) {
                break missingId;
            }

            id = R.id.hint;
            EmptyListHint hint = (EmptyListHint) ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            id = R.id.notificationHistory;
            RecyclerView notificationHistory = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (notificationHistory == null) {
                break missingId;
            }

            id = R.id.notificationHistoryFilteringLayout;
            FrameLayout filteringLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (filteringLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Reached only after all five lookups returned non-null; the root must be a
            // RelativeLayout or this cast throws.
            return new ControllerNotificationHistoryBinding((RelativeLayout) rootView, filterButton,
                    hint, notificationHistory, filteringLayout, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
