/*
 * Binds one group list row from item_group, whose root is a RelativeLayout holding eight required
 * children, one of them a nested ConstraintLayout under the ID layout. bind looks them up in
 * declaration order and returns an instance with every field non-null only when all are found.
 * Otherwise it throws a NullPointerException that names the first ID missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

public final class ItemGroupBinding {
    /**
     * The RelativeLayout root. bind casts rootView to this type only at the end, after all eight
     * children were found.
     */
    private final RelativeLayout rootView;

    public final ImageView arrowImageView;

    public final TextView dateTextView;

    public final View divider;

    /**
     * Unlike container in the geofence group row, this ConstraintLayout is a child found by ID,
     * not the root.
     */
    public final ConstraintLayout layout;

    public final ImageButton moreButton;

    public final TextView promo;

    /**
     * Must be an IconImageView in the layout, or the typed assignment in bind throws
     * ClassCastException.
     */
    public final IconImageView unitIconImageView;

    public final TextView unitsAmountTextView;

    private ItemGroupBinding(RelativeLayout rootView, ImageView arrowImageView, TextView dateTextView,
                             View divider, ConstraintLayout layout, ImageButton moreButton, TextView promo,
                             IconImageView unitIconImageView, TextView unitsAmountTextView) {
        this.rootView = rootView;
        this.arrowImageView = arrowImageView;
        this.dateTextView = dateTextView;
        this.divider = divider;
        this.layout = layout;
        this.moreButton = moreButton;
        this.promo = promo;
        this.unitIconImageView = unitIconImageView;
        this.unitsAmountTextView = unitsAmountTextView;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ItemGroupBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                           boolean attachToParent) {
        // attachToRoot false makes inflate return the RelativeLayout itself rather than parent, so
        // bind gets the row root in both attach modes.
        View root = inflater.inflate(R.layout.item_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findChildViewById searches the whole subtree below the root, so a view nested inside the
     * layout child can still be found directly from rootView.
     */
    public static ItemGroupBinding bind(View rootView) {
        // Holds the ID last tried; if promo is absent, the chain stops right after moreButton
        // succeeds, and promo's ID is what the error reports.
        int id;
        missingId: {
            id = R.id.arrowImageView;
            ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
            if (arrowImageView != null) {
                id = R.id.dateTextView;
                TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
                if (dateTextView != null) {
                    id = R.id.divider;
                    View divider = ViewBindings.findChildViewById(rootView, id);
                    if (divider != null) {
                        id = R.id.layout;
                        ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
                        if (layout != null) {
                            id = R.id.moreButton;
                            ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
                            if (moreButton != null) {
                                id = R.id.promo;
                                TextView promo = ViewBindings.findChildViewById(rootView, id);
                                if (promo != null) {
                                    id = R.id.unitIconImageView;
                                    IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
                                    if (unitIconImageView != null) {
                                        id = R.id.unitsAmountTextView;
                                        TextView unitsAmountTextView = ViewBindings.findChildViewById(rootView, id);
                                        if (unitsAmountTextView != null) {
                                            // The only exit that returns a binding.
                                            return new ItemGroupBinding((RelativeLayout) rootView, arrowImageView, dateTextView, divider, layout, moreButton, promo, unitIconImageView, unitsAmountTextView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached whenever any lookup returned null.
            break missingId;
        }
        // Same failure path as the other bindings: the resource name of the missing ID goes into
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
