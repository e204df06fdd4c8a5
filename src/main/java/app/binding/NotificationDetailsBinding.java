/*
 * Binds the notification details layout, R.layout.controller_notification_details: a
 * CoordinatorLayout root with a toolbar, a ConstraintLayout and the text and image views that show
 * one notification. inflate builds the tree and hands its root to bind. bind looks up eight
 * children by ID, uses the root itself for coordinatorLayout, and passes everything to the private
 * constructor. The first missing ID ends bind with a NullPointerException that carries that ID's
 * resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;
import androidx.viewbinding.ViewBindings;

public final class NotificationDetailsBinding {

    /**
     * Returned by getRoot; it is the same object as coordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    /**
     * Filled from the child with ID constraint.
     */
    public final ConstraintLayout constraintLayout;

    /**
     * Not a child: bind sets it to the root cast to CoordinatorLayout.
     */
    public final CoordinatorLayout coordinatorLayout;

    public final TextView messageTextView;

    /**
     * Custom IconImageView looked up by ID notificationImageView. A plain ImageView there would
     * fail the cast in bind.
     */
    public final IconImageView notificationImageView;

    public final TextView notificationTypeTextView;

    public final TextView timeTextView;

    public final TextView titleTextView;

    public final Toolbar toolbar;

    /**
     * Typed as a plain ImageView, unlike notificationImageView.
     */
    public final ImageView typeImageView;

    /**
     * Every view reaching this private constructor has passed bind's null check.
     */
    private NotificationDetailsBinding(CoordinatorLayout rootView,
                                       ConstraintLayout constraintLayout,
                                       CoordinatorLayout coordinatorLayout,
                                       TextView messageTextView,
                                       IconImageView notificationImageView,
                                       TextView notificationTypeTextView,
                                       TextView timeTextView,
                                       TextView titleTextView,
                                       Toolbar toolbar,
                                       ImageView typeImageView) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.messageTextView = messageTextView;
        this.notificationImageView = notificationImageView;
        this.notificationTypeTextView = notificationTypeTextView;
        this.timeTextView = timeTextView;
        this.titleTextView = titleTextView;
        this.toolbar = toolbar;
        this.typeImageView = typeImageView;
    }

    /**
     * Returns the view passed to bind, typed as CoordinatorLayout.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, because addView would be called on it
     * otherwise.
     */
    public static NotificationDetailsBinding inflate(LayoutInflater inflater,
                                                     ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflated without attaching, so the result is the layout root rather than parent.
        View root = inflater.inflate(R.layout.controller_notification_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Builds the binding from a tree that already exists; inflate calls it, and callers holding an
     * inflated view can call it directly.
     */
    public static NotificationDetailsBinding bind(View rootView) {
        // id holds the last looked-up view ID, reported if that view is missing
        int id;
        // Failed lookups break from this block with id left on the failed ID.
        missingId: {
            id = R.id.constraint;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            // The root cast runs after the constraint lookup. With that child present, a root of
            // the wrong class throws ClassCastException here before the other seven lookups.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            // id changes before every lookup. For example, a tree missing only timeTextView breaks
            // with id equal to R.id.timeTextView after the first four lookups succeed.
            id = R.id.messageTextView;
            TextView messageTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (messageTextView == null) {
                break missingId;
            }

            id = R.id.notificationImageView;
            IconImageView notificationImageView = (IconImageView) ViewBindings.findChildViewById(rootView, id);
            if (notificationImageView == null) {
                break missingId;
            }

            id = R.id.notificationTypeTextView;
            TextView notificationTypeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (notificationTypeTextView == null) {
                break missingId;
            }

            id = R.id.timeTextView;
            TextView timeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timeTextView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Must be a Toolbar from the androidx appcompat package to pass this cast.
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.typeImageView;
            ImageView typeImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (typeImageView == null) {
                break missingId;
            }

            // Reached after all eight lookups succeed; rootView and coordinatorLayout refer to the
            // same object.
            return new NotificationDetailsBinding((CoordinatorLayout) rootView, constraintLayout,
                    coordinatorLayout, messageTextView, notificationImageView,
                    notificationTypeTextView, timeTextView, titleTextView, toolbar, typeImageView);
        }
        // Converts the failing ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
