/*
 * Binds the item_single_speeding_event_history layout, whose root ConstraintLayout is also exposed
 * as speedingContainer. inflate builds the tree detached and calls bind, which looks up nine
 * children by id in field order: three dividers, a guideline, four text views and a frame. Every
 * found view is cast to its field's type. The first absent id stops bind with a
 * NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.gpstrackingstore.trackhawkgps.R;

import androidx.viewbinding.ViewBindings;

public final class ItemSingleSpeedingEventHistoryBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * From R.id.above_divider; belowDivider likewise comes from R.id.below_divider.
     */
    @NonNull
    public final View aboveDivider;

    @NonNull
    public final View belowDivider;

    @NonNull
    public final View divider;

    /**
     * Not found by id; bind casts the root to ConstraintLayout, so this is the same view that
     * getRoot returns.
     */
    @NonNull
    public final ConstraintLayout speedingContainer;

    /**
     * Comes from R.id.guideline4 and is cast to Guideline.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final TextView maxSpeedTextView;

    @NonNull
    public final TextView singleSpeedingStartTimeTextView;

    /**
     * Although named as an icon, this is a TextView, per the cast in bind.
     */
    @NonNull
    public final TextView speedingEventIconTextView;

    @NonNull
    public final FrameLayout speedingFrameLayout;

    @NonNull
    public final TextView speedingValueTextView;

    /**
     * Private; receives the root first, then the same root again as speedingContainer.
     */
    private ItemSingleSpeedingEventHistoryBinding(@NonNull ConstraintLayout rootView,
            @NonNull View aboveDivider, @NonNull View belowDivider, @NonNull View divider,
            @NonNull ConstraintLayout speedingContainer, @NonNull Guideline guideline,
            @NonNull TextView maxSpeedTextView, @NonNull TextView singleSpeedingStartTimeTextView,
            @NonNull TextView speedingEventIconTextView,
            @NonNull FrameLayout speedingFrameLayout, @NonNull TextView speedingValueTextView) {
        this.rootView = rootView;
        this.aboveDivider = aboveDivider;
        this.belowDivider = belowDivider;
        this.divider = divider;
        this.speedingContainer = speedingContainer;
        this.guideline = guideline;
        this.maxSpeedTextView = maxSpeedTextView;
        this.singleSpeedingStartTimeTextView = singleSpeedingStartTimeTextView;
        this.speedingEventIconTextView = speedingEventIconTextView;
        this.speedingFrameLayout = speedingFrameLayout;
        this.speedingValueTextView = speedingValueTextView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSingleSpeedingEventHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent for layout parameters only; attaching with a null parent
        // would fail at addView.
        View root = inflater.inflate(R.layout.item_single_speeding_event_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSingleSpeedingEventHistoryBinding bind(@NonNull View rootView) {
        // Leaving the block reports the id of the first view that was not found.
        int id;
        // Example: with the three dividers present but guideline4 absent, id is R.id.guideline4 at
        // the break, the root cast in between changes nothing, and the five later lookups never
        // run.
        missingId: {
            id = R.id.above_divider;
            View aboveDivider = ViewBindings.findChildViewById(rootView, id);
            if (aboveDivider == null) {
                break missingId;
            }

            id = R.id.below_divider;
            View belowDivider = ViewBindings.findChildViewById(rootView, id);
            if (belowDivider == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // This step has no id and cannot break; a root of another class would throw
            // ClassCastException here instead of the missing-view exception.
            ConstraintLayout speedingContainer = (ConstraintLayout) rootView;

            id = R.id.guideline4;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.maxSpeedTextView;
            TextView maxSpeedTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (maxSpeedTextView == null) {
                break missingId;
            }

            id = R.id.singleSpeedingStartTimeTextView;
            TextView singleSpeedingStartTimeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (singleSpeedingStartTimeTextView == null) {
                break missingId;
            }

            id = R.id.speedingEventIconTextView;
            TextView speedingEventIconTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (speedingEventIconTextView == null) {
                break missingId;
            }

            id = R.id.speedingFrameLayout;
            FrameLayout speedingFrameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (speedingFrameLayout == null) {
                break missingId;
            }

            id = R.id.speedingValueTextView;
            TextView speedingValueTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (speedingValueTextView == null) {
                break missingId;
            }

            return new ItemSingleSpeedingEventHistoryBinding((ConstraintLayout) rootView,
                    aboveDivider, belowDivider, divider, speedingContainer, guideline,
                    maxSpeedTextView, singleSpeedingStartTimeTextView, speedingEventIconTextView,
                    speedingFrameLayout, speedingValueTextView);
        }
        // Reached only through a break; the resource name of the failed id becomes the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
