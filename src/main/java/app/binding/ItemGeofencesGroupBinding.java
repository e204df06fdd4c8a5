/*
 * Binds one row of a geofence group list from item_geofences_group. bind finds seven child views
 * under a ConstraintLayout root and also exposes the root itself as container. As in the other
 * bindings, the lookups nest, so any missing ID stops the chain and produces a
 * NullPointerException naming it. Success yields an instance whose public fields are all non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

public final class ItemGeofencesGroupBinding {
    private final ConstraintLayout rootView;

    public final ImageView arrowImageView;

    public final TextView dateTextView;

    public final View divider;

    public final ImageView invisibleImageView;

    /**
     * Not looked up by ID: bind assigns the root view here, so it is the same object getRoot
     * returns.
     */
    public final ConstraintLayout container;

    public final ImageButton moreButton;

    /**
     * A project-specific IconImageView. The view under this ID must be of that class, or the typed
     * assignment in bind fails with ClassCastException.
     */
    public final IconImageView unitIconImageView;

    public final TextView unitsAmountTextView;

    private ItemGeofencesGroupBinding(ConstraintLayout rootView,
                                      ImageView arrowImageView, TextView dateTextView, View divider,
                                      ImageView invisibleImageView, ConstraintLayout container,
                                      ImageButton moreButton, IconImageView unitIconImageView,
                                      TextView unitsAmountTextView) {
        this.rootView = rootView;
        this.arrowImageView = arrowImageView;
        this.dateTextView = dateTextView;
        this.divider = divider;
        this.invisibleImageView = invisibleImageView;
        this.container = container;
        this.moreButton = moreButton;
        this.unitIconImageView = unitIconImageView;
        this.unitsAmountTextView = unitsAmountTextView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent is used for layout params during inflation and, when attachToParent is true, as the
     * target of addView, so in that case it must be non-null.
     */
    public static ItemGeofencesGroupBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_geofences_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run arrowImageView, dateTextView, divider, invisibleImageView, moreButton,
     * unitIconImageView, unitsAmountTextView, and the first absent one is the one reported.
     */
    public static ItemGeofencesGroupBinding bind(View rootView) {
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
                        id = R.id.invisibleImageView;
                        ImageView invisibleImageView = ViewBindings.findChildViewById(rootView, id);
                        if (invisibleImageView != null) {
                            // findChildViewById searches only below the root, so the root is taken
                            // by a direct cast instead. This throws ClassCastException if the
                            // layout's root is not a ConstraintLayout, and it happens before
                            // moreButton is looked up.
                            ConstraintLayout container = (ConstraintLayout) rootView;
                            id = R.id.moreButton;
                            ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
                            if (moreButton != null) {
                                id = R.id.unitIconImageView;
                                IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
                                if (unitIconImageView != null) {
                                    id = R.id.unitsAmountTextView;
                                    TextView unitsAmountTextView = ViewBindings.findChildViewById(rootView, id);
                                    if (unitsAmountTextView != null) {
                                        // Reached only when every lookup succeeded. The root is
                                        // passed twice, once as rootView and once as container.
                                        return new ItemGeofencesGroupBinding((ConstraintLayout) rootView, arrowImageView, dateTextView, divider, invisibleImageView, container, moreButton, unitIconImageView, unitsAmountTextView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Resolves the ID of the failed lookup, for instance R.id.moreButton, to its resource name
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
