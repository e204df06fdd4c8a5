/*
 * Binds the video unit list item layout, exposing its camera count text, camera image, divider,
 * unit icon and unit name text. inflate builds the tree and passes it to bind. bind checks five
 * child ids in a fixed order and throws, naming the first one absent. The ConstraintLayout root is
 * also exposed as contentLayout, so getRoot and contentLayout return one view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

public final class VideoUnitItemBinding {
    private final ConstraintLayout rootView;

    public final TextView cameraCountTextView;

    public final ImageView cameraImageView;

    public final View divider;

    /**
     * Same object as rootView; bind takes both from the root view.
     */
    public final ConstraintLayout contentLayout;

    public final IconImageView unitIconImageView;

    public final TextView unitNameTextView;

    private VideoUnitItemBinding(
            ConstraintLayout rootView,
            TextView cameraCountTextView,
            ImageView cameraImageView,
            View divider,
            ConstraintLayout contentLayout,
            IconImageView unitIconImageView,
            TextView unitNameTextView) {
        this.rootView = rootView;
        this.cameraCountTextView = cameraCountTextView;
        this.cameraImageView = cameraImageView;
        this.divider = divider;
        this.contentLayout = contentLayout;
        this.unitIconImageView = unitIconImageView;
        this.unitNameTextView = unitNameTextView;
    }

    /**
     * root must be non-null when attach is true, since the view is then added to it by hand after
     * unattached inflation.
     */
    public static VideoUnitItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attach) {
        View view = inflater.inflate(R.layout.item_video_unit, root, false);
        if (attach) {
            root.addView(view);
        }

        return bind(view);
    }

    public static VideoUnitItemBinding bind(View rootView) {
        int id;

        // Lookups run in this order: cameraCountTextView, cameraImageView, divider,
        // unitIconImageView, unitNameTextView. If all but unitNameTextView are found, id holds
        // R.id.unitNameTextView when the block is left. The exception below then reports that
        // name.
        missingId: {
            id = R.id.cameraCountTextView;
            TextView cameraCountTextView = ViewBindings.findChildViewById(rootView, id);
            if (cameraCountTextView == null) {
                break missingId;
            }

            id = R.id.cameraImageView;
            ImageView cameraImageView = ViewBindings.findChildViewById(rootView, id);
            if (cameraImageView == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The content layout is the root itself, so it needs no lookup. The cast throws
            // ClassCastException if the layout root is not a ConstraintLayout.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.unitIconImageView;
            IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (unitIconImageView == null) {
                break missingId;
            }

            id = R.id.unitNameTextView;
            TextView unitNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (unitNameTextView == null) {
                break missingId;
            }

            return new VideoUnitItemBinding((ConstraintLayout) rootView, cameraCountTextView, cameraImageView, divider, contentLayout, unitIconImageView, unitNameTextView);
        }
        // getResourceName turns the id that failed into its full resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
