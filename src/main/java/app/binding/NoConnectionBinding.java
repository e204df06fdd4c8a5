/*
 * Binds the views of R.layout.controller_no_connection: a CoordinatorLayout root with three
 * FrameLayout panels, each paired with a TextView. inflate creates the tree and passes its root to
 * bind. bind looks up all six children in a fixed order and creates the binding only if each one
 * exists. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.gpstrackingstore.trackhawkgps.R;
import androidx.viewbinding.ViewBindings;

public final class NoConnectionBinding {

    /**
     * The root as passed to bind; exposed through getRoot and not found by ID.
     */
    private final CoordinatorLayout rootView;

    /**
     * Child with ID errorLayout, typed as FrameLayout.
     */
    public final FrameLayout errorLayout;

    public final FrameLayout errorSuccessLayout;

    /**
     * Child with ID errorSuccessTextView.
     */
    public final TextView errorSuccessTextView;

    public final TextView errorTextView;

    /**
     * Child with ID noConnectionLayout.
     */
    public final FrameLayout noConnectionLayout;

    public final TextView noConnectionTextView;

    /**
     * Private: the only caller is bind, after it has checked every argument.
     */
    private NoConnectionBinding(CoordinatorLayout rootView,
                                FrameLayout errorLayout,
                                FrameLayout errorSuccessLayout,
                                TextView errorSuccessTextView,
                                TextView errorTextView,
                                FrameLayout noConnectionLayout,
                                TextView noConnectionTextView) {
        this.rootView = rootView;
        this.errorLayout = errorLayout;
        this.errorSuccessLayout = errorSuccessLayout;
        this.errorSuccessTextView = errorSuccessTextView;
        this.errorTextView = errorTextView;
        this.noConnectionLayout = noConnectionLayout;
        this.noConnectionTextView = noConnectionTextView;
    }

    /**
     * Returns the CoordinatorLayout root of the bound tree.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it.
     */
    public static NoConnectionBinding inflate(LayoutInflater inflater,
                                              ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout root and parent only
        // lends layout params.
        View root = inflater.inflate(R.layout.controller_no_connection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is not looked up and has no field besides rootView, so its class is checked only by
     * the cast at the end.
     */
    public static NoConnectionBinding bind(View rootView) {
        // id holds the last looked-up view ID, reported if that view is missing
        int id;
        // Any missing child breaks out of this block with id naming it; the six lookups run in
        // field order and stop at the first failure.
        missingId: {
            id = R.id.errorLayout;
            FrameLayout errorLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            // For example, if errorLayout exists but errorSuccessLayout does not, id is
            // R.id.errorSuccessLayout when the break happens.
            id = R.id.errorSuccessLayout;
            FrameLayout errorSuccessLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (errorSuccessLayout == null) {
                break missingId;
            }

            id = R.id.errorSuccessTextView;
            TextView errorSuccessTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (errorSuccessTextView == null) {
                break missingId;
            }

            id = R.id.errorTextView;
            TextView errorTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (errorTextView == null) {
                break missingId;
            }

            id = R.id.noConnectionLayout;
            FrameLayout noConnectionLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (noConnectionLayout == null) {
                break missingId;
            }

            id = R.id.noConnectionTextView;
            TextView noConnectionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noConnectionTextView == null) {
                break missingId;
            }

            // Reached only when all six views were found. A root that is not a CoordinatorLayout
            // throws ClassCastException here, after the lookups.
            return new NoConnectionBinding((CoordinatorLayout) rootView, errorLayout,
                    errorSuccessLayout, errorSuccessTextView, errorTextView, noConnectionLayout,
                    noConnectionTextView);
        }
        // Resolves the failing ID to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
