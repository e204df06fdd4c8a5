/*
 * Binds the dashboard unit list item layout, giving typed access to its divider, more button,
 * title text and unit icon. inflate creates the tree and passes it to bind. bind checks four child
 * ids in a fixed order and throws on the first one that is absent. The root is exposed both
 * through getRoot and as contentLayout, and both refer to the same ConstraintLayout.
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

public final class DashboardUnitItemBinding {
    private final ConstraintLayout rootView;

    public final View divider;

    /**
     * Same object as rootView; bind fills both from the single root view.
     */
    public final ConstraintLayout contentLayout;

    public final ImageButton moreButton;

    public final TextView titleTextView;

    public final IconImageView unitIconImageView;

    private DashboardUnitItemBinding(
            ConstraintLayout rootView,
            View divider,
            ConstraintLayout contentLayout,
            ImageButton moreButton,
            TextView titleTextView,
            IconImageView unitIconImageView) {
        this.rootView = rootView;
        this.divider = divider;
        this.contentLayout = contentLayout;
        this.moreButton = moreButton;
        this.titleTextView = titleTextView;
        this.unitIconImageView = unitIconImageView;
    }

    /**
     * The inflated view is added to root only when attach is true, so root may be null only when
     * attach is false.
     */
    public static DashboardUnitItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attach) {
        View view = inflater.inflate(R.layout.item_dashboard_unit, root, false);
        if (attach) {
            root.addView(view);
        }

        return bind(view);
    }

    public static DashboardUnitItemBinding bind(View rootView) {
        int id;

        // Lookups run in this order: divider, moreButton, titleTextView, unitIconImageView. If
        // divider and moreButton are found but titleTextView is not, id holds R.id.titleTextView
        // when the block is left. The error message then names that view, and the icon lookup
        // never runs.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The content layout is the root itself, so it needs no lookup and can't be missing.
            // The cast throws if the layout root is not a ConstraintLayout.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.moreButton;
            ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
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

            return new DashboardUnitItemBinding((ConstraintLayout) rootView, divider, contentLayout, moreButton, titleTextView, unitIconImageView);
        }
        // getResourceName turns the numeric id into its full resource name for the error text.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
