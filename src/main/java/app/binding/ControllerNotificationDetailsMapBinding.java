/*
 * Binds the controller_notification_details_map layout, which has fifteen child references plus
 * the root. inflate creates the tree detached and hands it to bind. bind searches for each child
 * by id, casts it to its declared type and, once all fourteen lookups succeed, passes them with
 * the root to the private constructor. The root CoordinatorLayout is also exposed as
 * contentContainer. Binding is all or nothing: the first id not found ends bind with a
 * NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

import androidx.viewbinding.ViewBindings;

public final class ControllerNotificationDetailsMapBinding {
    /**
     * Root of the tree, returned by getRoot and also stored in contentContainer.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ConstraintLayout bottomSheet;

    @NonNull
    public final View clickableBackground;

    @NonNull
    public final NestedScrollView contentsScrollView;

    /**
     * Filled from the root itself rather than a lookup, so it is the same CoordinatorLayout that
     * getRoot returns.
     */
    @NonNull
    public final CoordinatorLayout contentContainer;

    @NonNull
    public final ImageView handle;

    /**
     * Bound from R.id.linear; the field name does not match the id.
     */
    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final FrameLayout mapContainer;

    @NonNull
    public final TextView messageTextView;

    /**
     * Bound from R.id.notificationImageView and cast to IconImageView, so a view of another class
     * with that id makes bind throw ClassCastException.
     */
    @NonNull
    public final IconImageView notificationImage;

    @NonNull
    public final TextView notificationTypeTextView;

    /**
     * Despite its name this is a FrameLayout, not a ProgressBar, matching the cast in bind.
     */
    @NonNull
    public final FrameLayout progressBar;

    @NonNull
    public final TextView timeTextView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView typeImageView;

    /**
     * Private, so instances come only from bind, which supplies every reference non-null and
     * passes the root twice, as rootView and as contentContainer.
     */
    private ControllerNotificationDetailsMapBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ConstraintLayout bottomSheet, @NonNull View clickableBackground,
            @NonNull NestedScrollView contentsScrollView,
            @NonNull CoordinatorLayout contentContainer, @NonNull ImageView handle,
            @NonNull LinearLayout linearLayout, @NonNull FrameLayout mapContainer,
            @NonNull TextView messageTextView, @NonNull IconImageView notificationImage,
            @NonNull TextView notificationTypeTextView, @NonNull FrameLayout progressBar,
            @NonNull TextView timeTextView, @NonNull TextView titleTextView,
            @NonNull Toolbar toolbar, @NonNull ImageView typeImageView) {
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.clickableBackground = clickableBackground;
        this.contentsScrollView = contentsScrollView;
        this.contentContainer = contentContainer;
        this.handle = handle;
        this.linearLayout = linearLayout;
        this.mapContainer = mapContainer;
        this.messageTextView = messageTextView;
        this.notificationImage = notificationImage;
        this.notificationTypeTextView = notificationTypeTextView;
        this.progressBar = progressBar;
        this.timeTextView = timeTextView;
        this.titleTextView = titleTextView;
        this.toolbar = toolbar;
        this.typeImageView = typeImageView;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ControllerNotificationDetailsMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only. Adding to it is a separate step, so
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.controller_notification_details_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ControllerNotificationDetailsMapBinding bind(@NonNull View rootView) {
        // Leaving the block reports the id of the first view that was not found.
        int id;
        // Lookups follow field order and id is updated before each one, so a break leaves id on
        // the first absent view. Example: if handle is missing but the first three views are
        // present, the search stops there and the message names R.id.handle; the remaining ten ids
        // are never tried.
        missingId: {
            id = R.id.bottomSheet;
            ConstraintLayout bottomSheet = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }

            id = R.id.clickableBackground;
            View clickableBackground = ViewBindings.findChildViewById(rootView, id);
            if (clickableBackground == null) {
                break missingId;
            }

            id = R.id.contentsScrollView;
            NestedScrollView contentsScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (contentsScrollView == null) {
                break missingId;
            }

            // No lookup and no id update here; this step cannot break and only casts the root,
            // which bind expects to be a CoordinatorLayout.
            CoordinatorLayout contentContainer = (CoordinatorLayout) rootView;

            id = R.id.handle;
            ImageView handle = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (handle == null) {
                break missingId;
            }

            id = R.id.linear;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.mapContainer;
            FrameLayout mapContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (mapContainer == null) {
                break missingId;
            }

            id = R.id.messageTextView;
            TextView messageTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (messageTextView == null) {
                break missingId;
            }

            id = R.id.notificationImageView;
            IconImageView notificationImage = (IconImageView) ViewBindings.findChildViewById(rootView, id);
            if (notificationImage == null) {
                break missingId;
            }

            id = R.id.notificationTypeTextView;
            TextView notificationTypeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (notificationTypeTextView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            // Cast to FrameLayout, so the layout must use that class or a subclass for this id.
            FrameLayout progressBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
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
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.typeImageView;
            ImageView typeImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (typeImageView == null) {
                break missingId;
            }

            return new ControllerNotificationDetailsMapBinding((CoordinatorLayout) rootView,
                    bottomSheet, clickableBackground, contentsScrollView, contentContainer, handle,
                    linearLayout, mapContainer, messageTextView, notificationImage,
                    notificationTypeTextView, progressBar, timeTextView, titleTextView, toolbar,
                    typeImageView);
        }
        // Converts the numeric id to its resource name so the message reads as package:id/name
        // rather than as a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
