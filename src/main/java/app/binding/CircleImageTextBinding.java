/*
 * Wraps the circle image text layout and exposes its image view and text view as typed fields.
 * Callers either call inflate, which builds the view tree and hands it to bind, or call bind on a
 * tree they already have. Either way a missing child makes bind throw, so any binding it returns
 * holds both views.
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

public final class CircleImageTextBinding {
    private final ConstraintLayout rootView;

    public final ImageView circleImageView;

    public final TextView contentsTextView;

    private CircleImageTextBinding(
            ConstraintLayout rootView,
            ImageView circleImageView,
            TextView contentsTextView) {
        this.rootView = rootView;
        this.circleImageView = circleImageView;
        this.contentsTextView = contentsTextView;
    }

    /**
     * The view is inflated unattached and is added by hand only when attachToParent is true, so
     * parent must be non-null in that case. Passing parent to the inflater still lets it build
     * layout params for that parent.
     */
    public static CircleImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.circle_image_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CircleImageTextBinding bind(View rootView) {
        int id;

        // Each id is stored before its lookup. A break therefore leaves id at the first view not
        // found, and the exception below names it. For example, if the image view is found but the
        // text view is not, the message names contentsTextView.
        missingId: {
            id = R.id.circleImageView;
            ImageView circleImageView = ViewBindings.findChildViewById(rootView, id);
            if (circleImageView == null) {
                break missingId;
            }

            id = R.id.contentsTextView;
            TextView contentsTextView = ViewBindings.findChildViewById(rootView, id);
            if (contentsTextView == null) {
                break missingId;
            }

            // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new CircleImageTextBinding((ConstraintLayout) rootView, circleImageView, contentsTextView);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
