/*
 * Gives typed access to the three required children of the notification templates layout: the
 * list, its empty hint and the progress bar. inflate creates the layout unattached, adds it to
 * parent only on request, and then hands it to bind. bind looks up each view by id in a fixed
 * order and either builds the holder or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.EmptyListHint;

/** Views of the notification templates tab (controller_notification_templates): the list, its empty hint, the progress. */
public final class NotificationTemplatesBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView notificationTemplates;

    @NonNull
    public final EmptyListHint emptyListHint;

    @NonNull
    public final ProgressBar progressBar;

    private NotificationTemplatesBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView notificationTemplates, @NonNull EmptyListHint emptyListHint,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.notificationTemplates = notificationTemplates;
        this.emptyListHint = emptyListHint;
        this.progressBar = progressBar;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationTemplatesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets bind check the views before the root is added.
        // When attachToParent is true, parent must not be null, since addView is called on it.
        View root = inflater.inflate(R.layout.controller_notification_templates, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationTemplatesBinding bind(@NonNull View rootView) {
        // Leaving the block reports the id of the first view that was not found.
        int id;
        // Each lookup stores its id before searching, so after a break id names the view that
        // failed. For example, if the list is found but the empty hint is not, the message names
        // emptyListHint and progressBar is never searched.
        missingId: {
            id = R.id.notificationTemplates;
            RecyclerView notificationTemplates = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (notificationTemplates == null) {
                break missingId;
            }

            id = R.id.emptyListHint;
            EmptyListHint emptyListHint = (EmptyListHint) ViewBindings.findChildViewById(rootView, id);
            if (emptyListHint == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The cast needs the root to be a FrameLayout; any other root type throws
            // ClassCastException instead of the missing-view error below.
            return new NotificationTemplatesBinding((FrameLayout) rootView, notificationTemplates,
                    emptyListHint, progressBar);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
