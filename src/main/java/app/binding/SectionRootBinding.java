/*
 * Binds one row of R.layout.item_section_root: a ConstraintLayout root with a divider, a title
 * TextView and a value TextView. It has the same fields and lookups as SectionChildBinding but
 * inflates a different layout. bind finds the three children by ID, reuses the root as
 * constraintLayout, and throws naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gpstrackingstore.trackhawkgps.R;
import androidx.viewbinding.ViewBindings;

public final class SectionRootBinding {

    /**
     * Returned by getRoot; it is the same object as constraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * A plain View, so the divider may be any view class.
     */
    public final View divider;

    /**
     * Filled by casting the root, not by an ID lookup.
     */
    public final ConstraintLayout constraintLayout;

    public final TextView titleTextView;

    public final TextView valueTextView;

    private SectionRootBinding(ConstraintLayout rootView, View divider,
                               ConstraintLayout constraintLayout,
                               TextView titleTextView, TextView valueTextView) {
        this.rootView = rootView;
        this.divider = divider;
        this.constraintLayout = constraintLayout;
        this.titleTextView = titleTextView;
        this.valueTextView = valueTextView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null whenever attachToParent is true.
     */
    public static SectionRootBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the returned view is this row's root, not parent.
        View root = inflater.inflate(R.layout.item_section_root, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up divider, then titleTextView, then valueTextView, and gives up at the first missing
     * one.
     */
    public static SectionRootBinding bind(View rootView) {
        // id holds the last looked-up view ID, reported if that view is missing
        int id;
        missingId: {
            id = R.id.divider;
            // Not cast, so only absence can fail this step.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // A root of another class throws ClassCastException here, after the divider was found.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

            id = R.id.titleTextView;
            TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.valueTextView;
            TextView valueTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueTextView == null) {
                break missingId;
            }

            // Reached only if all three lookups returned views.
            return new SectionRootBinding((ConstraintLayout) rootView, divider, constraintLayout,
                    titleTextView, valueTextView);
        }
        // For example, a row without titleTextView breaks with id equal to R.id.titleTextView, and
        // that resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
