/*
 * Holds direct references to the views of the controller_dashboard_new layout so callers reach
 * them without repeated id searches. A caller either passes an inflated root to bind, or calls
 * inflate, which inflates the layout and delegates to bind. bind checks eleven child ids in a
 * fixed order and throws on the first one it cannot find, so a returned binding has every public
 * view field non-null. The root must be a CoordinatorLayout and is stored twice, behind getRoot
 * and in coordinatorRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.gpstrackingstore.trackhawkgps.R;

public final class DashboardBinding {
    /**
     * Same object as coordinatorRoot; kept private and exposed only through getRoot.
     */
    private final CoordinatorLayout rootLayout;

    /**
     * Holds the root view itself rather than a child found by id, so it is never looked up and
     * cannot cause a missing-view error.
     */
    public final CoordinatorLayout coordinatorRoot;

    public final RecyclerView dashboardItemsRecycler;

    public final View divider;

    public final View geofencesBackground;

    public final FrameLayout geofencesButton;

    public final RecyclerView geofencesRecycler;

    public final ImageButton moreButton;

    public final TextView seeAllTextView;

    public final ShimmerFrameLayout shimmerViewContainer;

    public final ShimmerFrameLayout shimmerViewContainerFences;

    public final TextView titleTextView;

    public final Toolbar toolbar;

    /**
     * Only bind calls this constructor, after every lookup has returned a view, so no argument is
     * null here.
     */
    private DashboardBinding(CoordinatorLayout rootLayout,
            CoordinatorLayout coordinatorRoot, RecyclerView dashboardItemsRecycler, View divider,
            View geofencesBackground, FrameLayout geofencesButton, RecyclerView geofencesRecycler,
            ImageButton moreButton, TextView seeAllTextView, ShimmerFrameLayout shimmerViewContainer,
            ShimmerFrameLayout shimmerViewContainerFences, TextView titleTextView, Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.coordinatorRoot = coordinatorRoot;
        this.dashboardItemsRecycler = dashboardItemsRecycler;
        this.divider = divider;
        this.geofencesBackground = geofencesBackground;
        this.geofencesButton = geofencesButton;
        this.geofencesRecycler = geofencesRecycler;
        this.moreButton = moreButton;
        this.seeAllTextView = seeAllTextView;
        this.shimmerViewContainer = shimmerViewContainer;
        this.shimmerViewContainerFences = shimmerViewContainerFences;
        this.titleTextView = titleTextView;
        this.toolbar = toolbar;
    }

    public static DashboardBinding bind(View rootView) {
        // This cast runs before any lookup, so a root of another type fails with
        // ClassCastException even when all child ids exist.
        CoordinatorLayout rootCoordinatorLayout = (CoordinatorLayout) rootView;
        // id holds the last id tried; when a lookup returns null, the break leaves the labelled
        // block with id still naming the view that was not found.
        int id;
        missingId: {
            id = R.id.dashboardItemsRecycler;
            // findChildViewById searches the root's children and their subtrees, not the root
            // itself.
            RecyclerView dashboardItemsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (dashboardItemsRecycler == null) {
                break missingId;
            }
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.geofencesBackground;
            View geofencesBackground = ViewBindings.findChildViewById(rootView, id);
            if (geofencesBackground == null) {
                break missingId;
            }
            id = R.id.geofencesButton;
            FrameLayout geofencesButton = ViewBindings.findChildViewById(rootView, id);
            if (geofencesButton == null) {
                break missingId;
            }
            id = R.id.geofencesRecycler;
            RecyclerView geofencesRecycler = ViewBindings.findChildViewById(rootView, id);
            if (geofencesRecycler == null) {
                break missingId;
            }
            id = R.id.moreButton;
            ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }
            id = R.id.seeAllTextView;
            TextView seeAllTextView = ViewBindings.findChildViewById(rootView, id);
            if (seeAllTextView == null) {
                break missingId;
            }
            id = R.id.shimmerViewContainer;
            ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (shimmerViewContainer == null) {
                break missingId;
            }
            id = R.id.shimmerViewContainerFences;
            ShimmerFrameLayout shimmerViewContainerFences = ViewBindings.findChildViewById(rootView, id);
            if (shimmerViewContainerFences == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // rootView is cast again here, giving the same object as rootCoordinatorLayout, so
            // getRoot and coordinatorRoot share one reference.
            return new DashboardBinding((CoordinatorLayout) rootView, rootCoordinatorLayout,
                    dashboardItemsRecycler, divider, geofencesBackground, geofencesButton,
                    geofencesRecycler, moreButton, seeAllTextView, shimmerViewContainer,
                    shimmerViewContainerFences, titleTextView, toolbar);
        }
        // Example: if divider is the first view not found, id equals R.id.divider and the message
        // ends with its full resource name in package:id/divider form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static DashboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attachToRoot false lets parent supply layout params while the
        // flag below decides whether to attach.
        View root = inflater.inflate(R.layout.controller_dashboard_new, parent, false);
        if (attachToParent) {
            // The view is attached before bind runs, so if bind throws, the inflated root stays in
            // parent; a true flag with a null parent fails here with NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public CoordinatorLayout getRoot() {
        return rootLayout;
    }
}
