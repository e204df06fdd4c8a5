/*
 * Holds the four TextViews of one speeding row under their layout ids so a list adapter can fill
 * them without lookups. inflate makes the row detached by default and passes it to bind. bind
 * searches the ids in order, speedingStartTextView first, and stops at the first one absent,
 * throwing with its resource name. The root is kept as the ConstraintLayout that bind received and
 * is returned by getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gpstrackingstore.trackhawkgps.R;

import androidx.viewbinding.ViewBindings;

/** A speeding row inside an expanded trip of the unit history (layout item_speeding_event_history). */
public final class SpeedingEventHistoryItemBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView speedingStartTextView;

    @NonNull
    public final TextView speedingEventIconTextView;

    @NonNull
    public final TextView maxSpeedTextView;

    @NonNull
    public final TextView speedingValueTextView;

    private SpeedingEventHistoryItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView speedingStartTextView, @NonNull TextView speedingEventIconTextView,
            @NonNull TextView maxSpeedTextView, @NonNull TextView speedingValueTextView) {
        this.rootView = rootView;
        this.speedingStartTextView = speedingStartTextView;
        this.speedingEventIconTextView = speedingEventIconTextView;
        this.maxSpeedTextView = maxSpeedTextView;
        this.speedingValueTextView = speedingValueTextView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SpeedingEventHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A list row is usually inflated with attachToParent false, since the RecyclerView adds it
        // itself. With true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.item_speeding_event_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpeedingEventHistoryItemBinding bind(@NonNull View rootView) {
        // Leaving the block reports the id of the first view that was not found.
        int id;
        // id always holds the id of the lookup in progress, so the error below names the view that
        // was missing. For example, if maxSpeedTextView is absent, speedingValueTextView is never
        // searched and the message names maxSpeedTextView.
        missingId: {
            id = R.id.speedingStartTextView;
            TextView speedingStartTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (speedingStartTextView == null) {
                break missingId;
            }

            id = R.id.speedingEventIconTextView;
            TextView speedingEventIconTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (speedingEventIconTextView == null) {
                break missingId;
            }

            id = R.id.maxSpeedTextView;
            TextView maxSpeedTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (maxSpeedTextView == null) {
                break missingId;
            }

            id = R.id.speedingValueTextView;
            TextView speedingValueTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (speedingValueTextView == null) {
                break missingId;
            }

            // All four views were found. The cast needs the row's root to be a ConstraintLayout.
            return new SpeedingEventHistoryItemBinding((ConstraintLayout) rootView,
                    speedingStartTextView, speedingEventIconTextView, maxSpeedTextView,
                    speedingValueTextView);
        }
        // Reached only by a break. The numeric id becomes its resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
