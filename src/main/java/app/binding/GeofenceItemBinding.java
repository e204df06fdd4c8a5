/*
 * Binds the views of the item_dashboard_geofence layout, whose root must be a ConstraintLayout,
 * into final fields. inflate creates the layout and hands it to bind; bind resolves seven child
 * ids in order and returns only when all are present, otherwise it throws naming the first absent
 * id. The root is kept in two fields, the private rootLayout behind getRoot and the public
 * constraintRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

public final class GeofenceItemBinding {
    private final ConstraintLayout rootLayout;

    public final ImageButton geoFenceMoreButton;

    public final View geofenceDivider;

    /**
     * The root layout itself, not a looked-up child; same reference as rootLayout.
     */
    public final ConstraintLayout constraintRoot;

    /**
     * Typed as plain View, so callers get no layout-specific API without a cast.
     */
    public final View titleStub;

    public final TextView titleTextView;

    public final IconImageView unitIconImageView;

    public final TextView unitsCountTextView;

    public final View unitsInGeoFenceCountStub;

    private GeofenceItemBinding(ConstraintLayout rootLayout,
            ImageButton geoFenceMoreButton, View geofenceDivider, ConstraintLayout constraintRoot, View titleStub,
            TextView titleTextView, IconImageView unitIconImageView, TextView unitsCountTextView, View unitsInGeoFenceCountStub) {
        this.rootLayout = rootLayout;
        this.geoFenceMoreButton = geoFenceMoreButton;
        this.geofenceDivider = geofenceDivider;
        this.constraintRoot = constraintRoot;
        this.titleStub = titleStub;
        this.titleTextView = titleTextView;
        this.unitIconImageView = unitIconImageView;
        this.unitsCountTextView = unitsCountTextView;
        this.unitsInGeoFenceCountStub = unitsInGeoFenceCountStub;
    }

    public static GeofenceItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.geoFenceMoreButton;
            ImageButton geoFenceMoreButton = ViewBindings.findChildViewById(rootView, id);
            if (geoFenceMoreButton == null) {
                break missingId;
            }
            id = R.id.geofenceDivider;
            View geofenceDivider = ViewBindings.findChildViewById(rootView, id);
            if (geofenceDivider == null) {
                break missingId;
            }
            // The root is cast only after the first two lookups, so a wrong root type with either
            // of those ids absent reports the missing id instead of ClassCastException.
            ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView;
            id = R.id.titleStub;
            View titleStub = ViewBindings.findChildViewById(rootView, id);
            if (titleStub == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            id = R.id.unitIconImageView;
            IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (unitIconImageView == null) {
                break missingId;
            }
            id = R.id.unitsCountTextView;
            TextView unitsCountTextView = ViewBindings.findChildViewById(rootView, id);
            if (unitsCountTextView == null) {
                break missingId;
            }
            id = R.id.unitsInGeoFenceCountStub;
            View unitsInGeoFenceCountStub = ViewBindings.findChildViewById(rootView, id);
            if (unitsInGeoFenceCountStub == null) {
                break missingId;
            }
            // rootConstraintLayout is passed for both root parameters, so getRoot() and
            // constraintRoot always return the same object.
            return new GeofenceItemBinding(rootConstraintLayout, geoFenceMoreButton,
                    geofenceDivider, rootConstraintLayout, titleStub, titleTextView, unitIconImageView,
                    unitsCountTextView, unitsInGeoFenceCountStub);
        }
        // Only the first absent view is reported; e.g. if unitIconImageView and unitsCountTextView
        // are both missing, the message names unitIconImageView because id was last set to it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static GeofenceItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only provides layout params here; attaching happens below, through addView, when
        // the flag is true.
        View root = inflater.inflate(R.layout.item_dashboard_geofence, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws after addView, the partly bound view remains a child of parent.
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
