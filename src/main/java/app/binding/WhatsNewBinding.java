/*
 * Binds the views of R.layout.controller_whats_new: a CoordinatorLayout root with decorative
 * images, a scrolling content area with a linear layout and text, and a continue button over a
 * background view. inflate builds the tree and hands its root to bind. bind looks up ten children
 * by ID in a fixed order, reuses the root for coordinatorLayout, and constructs the binding only
 * if every lookup succeeds. The first absent ID ends bind with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.gpstrackingstore.trackhawkgps.R;
import androidx.viewbinding.ViewBindings;

public final class WhatsNewBinding {

    /**
     * Returned by getRoot; it is the same object as coordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    public final ImageView astronaut;

    /**
     * Child with ID astronautFrameLayout, looked up separately from the astronaut image.
     */
    public final FrameLayout astronautFrameLayout;

    /**
     * Kept as a plain View, so any view class with ID buttonBackground satisfies bind.
     */
    public final View buttonBackground;

    public final ScrollView contentsScrollView;

    /**
     * Typed as android.widget.Button; a child of another class with this ID fails the cast in
     * bind.
     */
    public final Button continueButton;

    /**
     * Filled by casting the root, not by an ID lookup.
     */
    public final CoordinatorLayout coordinatorLayout;

    public final ImageView marsImageView;

    public final ImageView satellite;

    public final ImageView stars;

    public final LinearLayout whatsNewLinearLayout;

    public final TextView whatsNewTextView;

    /**
     * Private: instances come only from bind, after every view has passed its null check.
     */
    private WhatsNewBinding(CoordinatorLayout rootView, ImageView astronaut,
                            FrameLayout astronautFrameLayout,
                            View buttonBackground,
                            ScrollView contentsScrollView,
                            Button continueButton,
                            CoordinatorLayout coordinatorLayout,
                            ImageView marsImageView,
                            ImageView satellite,
                            ImageView stars,
                            LinearLayout whatsNewLinearLayout,
                            TextView whatsNewTextView) {
        this.rootView = rootView;
        this.astronaut = astronaut;
        this.astronautFrameLayout = astronautFrameLayout;
        this.buttonBackground = buttonBackground;
        this.contentsScrollView = contentsScrollView;
        this.continueButton = continueButton;
        this.coordinatorLayout = coordinatorLayout;
        this.marsImageView = marsImageView;
        this.satellite = satellite;
        this.stars = stars;
        this.whatsNewLinearLayout = whatsNewLinearLayout;
        this.whatsNewTextView = whatsNewTextView;
    }

    /**
     * Returns the view that bind received, typed as CoordinatorLayout.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     */
    public static WhatsNewBinding inflate(LayoutInflater inflater,
                                          ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root; parent only lends layout
        // params.
        View root = inflater.inflate(R.layout.controller_whats_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the ten children in field order and stops at the first that is not found.
     */
    public static WhatsNewBinding bind(View rootView) {
        // id holds the last looked-up view ID, reported if that view is missing
        int id;
        // A failed check breaks out of this block with id still on the ID that was not found.
        missingId: {
            id = R.id.astronaut;
            ImageView astronaut = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (astronaut == null) {
                break missingId;
            }

            id = R.id.astronautFrameLayout;
            FrameLayout astronautFrameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (astronautFrameLayout == null) {
                break missingId;
            }

            id = R.id.buttonBackground;
            // Not cast, so only absence can fail for this view.
            View buttonBackground = ViewBindings.findChildViewById(rootView, id);
            if (buttonBackground == null) {
                break missingId;
            }

            id = R.id.contentsScrollView;
            ScrollView contentsScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (contentsScrollView == null) {
                break missingId;
            }

            id = R.id.continueButton;
            Button continueButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            // The root is cast after five lookups; a root of another class throws
            // ClassCastException here only once those five exist.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            // For example, a tree lacking only marsImageView breaks here with id equal to
            // R.id.marsImageView.
            id = R.id.marsImageView;
            ImageView marsImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (marsImageView == null) {
                break missingId;
            }

            id = R.id.satellite;
            ImageView satellite = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (satellite == null) {
                break missingId;
            }

            id = R.id.stars;
            ImageView stars = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (stars == null) {
                break missingId;
            }

            id = R.id.whatsNewLinearLayout;
            LinearLayout whatsNewLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (whatsNewLinearLayout == null) {
                break missingId;
            }

            id = R.id.whatsNewTextView;
            TextView whatsNewTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (whatsNewTextView == null) {
                break missingId;
            }

            // Reached after all ten lookups succeed; rootView and coordinatorLayout hold the same
            // object.
            return new WhatsNewBinding((CoordinatorLayout) rootView, astronaut, astronautFrameLayout,
                    buttonBackground, contentsScrollView, continueButton, coordinatorLayout,
                    marsImageView, satellite, stars, whatsNewLinearLayout, whatsNewTextView);
        }
        // Resolves the failing ID to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
