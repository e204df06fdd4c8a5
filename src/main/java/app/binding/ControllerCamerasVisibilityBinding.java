/*
 * Binds the controller_cameras_visibility layout to typed view references. inflate builds the view
 * tree and hands its root to bind, which finds each required child by id, casts it and passes the
 * set to the private constructor. Any missing child stops binding with a NullPointerException
 * naming that id, so a returned instance always holds every reference. The coordinatorContainer
 * field and the root are the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.gpstrackingstore.trackhawkgps.R;

import androidx.viewbinding.ViewBindings;

public final class ControllerCamerasVisibilityBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ConstraintLayout cameraSettingsConstraint;

    @NonNull
    public final RecyclerView camerasRecyclerView;

    /**
     * Not looked up by id: bind fills it by casting the root itself, so it is the same view that
     * getRoot returns.
     */
    @NonNull
    public final CoordinatorLayout coordinatorContainer;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so instances come only from bind, which passes every reference non-null.
     */
    private ControllerCamerasVisibilityBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ConstraintLayout cameraSettingsConstraint,
            @NonNull RecyclerView camerasRecyclerView,
            @NonNull CoordinatorLayout coordinatorContainer, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.cameraSettingsConstraint = cameraSettingsConstraint;
        this.camerasRecyclerView = camerasRecyclerView;
        this.coordinatorContainer = coordinatorContainer;
        this.toolbar = toolbar;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ControllerCamerasVisibilityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater use the parent for layout parameters without
        // attaching. Attachment happens only below when asked, so a null parent requires
        // attachToParent to be false, since addView is called on parent.
        View root = inflater.inflate(R.layout.controller_cameras_visibility, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ControllerCamerasVisibilityBinding bind(@NonNull View rootView) {
        // Leaving the block reports the id of the first view that was not found.
        int id;
        // Lookups run in field order, and id always holds the last id tried, so a break reports
        // the first missing one. Example: if camerasRecyclerView is absent, the message ends with
        // the resource name of R.id.camerasRecyclerView and the toolbar is never searched.
        missingId: {
            id = R.id.cameraSettingsConstraint;
            ConstraintLayout cameraSettingsConstraint = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (cameraSettingsConstraint == null) {
                break missingId;
            }

            id = R.id.camerasRecyclerView;
            RecyclerView camerasRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (camerasRecyclerView == null) {
                break missingId;
            }

            // This step needs no lookup and cannot break; it only casts the root, which must be a
            // CoordinatorLayout.
            CoordinatorLayout coordinatorContainer = (CoordinatorLayout) rootView;

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ControllerCamerasVisibilityBinding((CoordinatorLayout) rootView,
                    cameraSettingsConstraint, camerasRecyclerView, coordinatorContainer, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
