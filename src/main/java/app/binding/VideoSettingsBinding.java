/*
 * Binds the views of R.layout.controller_video_settings: a CoordinatorLayout root with a toolbar,
 * a camera-settings ConstraintLayout, a camera RecyclerView, a progress overlay and a
 * TitleSubtitleView. inflate creates the tree and passes its root to bind. bind looks up five
 * children by ID, reuses the root for coordinatorLayout, and constructs the binding only when all
 * five are present. Otherwise it throws with the resource name of the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView;
import androidx.viewbinding.ViewBindings;

public final class VideoSettingsBinding {

    /**
     * Returned by getRoot; it is the same object as coordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    public final ConstraintLayout cameraSettingsConstraint;

    /**
     * Child with ID camerasRecyclerView.
     */
    public final RecyclerView camerasRecyclerView;

    /**
     * Despite its name this is a FrameLayout; bind casts the child with ID progressBar to that
     * class.
     */
    public final FrameLayout progressBar;

    /**
     * Not looked up: the root itself cast to CoordinatorLayout.
     */
    public final CoordinatorLayout coordinatorLayout;

    /**
     * Custom TitleSubtitleView found by ID setOfCameras.
     */
    public final TitleSubtitleView setOfCameras;

    public final Toolbar toolbar;

    /**
     * Private; bind is the only caller and has null-checked every view passed in.
     */
    private VideoSettingsBinding(CoordinatorLayout rootView,
                                 ConstraintLayout cameraSettingsConstraint,
                                 RecyclerView camerasRecyclerView,
                                 FrameLayout progressBar,
                                 CoordinatorLayout coordinatorLayout,
                                 TitleSubtitleView setOfCameras,
                                 Toolbar toolbar) {
        this.rootView = rootView;
        this.cameraSettingsConstraint = cameraSettingsConstraint;
        this.camerasRecyclerView = camerasRecyclerView;
        this.progressBar = progressBar;
        this.coordinatorLayout = coordinatorLayout;
        this.setOfCameras = setOfCameras;
        this.toolbar = toolbar;
    }

    /**
     * Returns the root view given to bind.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, because addView is called on it
     * otherwise.
     */
    public static VideoSettingsBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root; attaching is done separately
        // below.
        View root = inflater.inflate(R.layout.controller_video_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs the lookups in field order and stops at the first that returns null.
     */
    public static VideoSettingsBinding bind(View rootView) {
        // id holds the last looked-up view ID, reported if that view is missing
        int id;
        // Failures break to the code after this block with id naming the view not found.
        missingId: {
            id = R.id.cameraSettingsConstraint;
            // A child with this ID but of another class throws ClassCastException here rather than
            // being reported as missing.
            ConstraintLayout cameraSettingsConstraint = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (cameraSettingsConstraint == null) {
                break missingId;
            }

            id = R.id.camerasRecyclerView;
            RecyclerView camerasRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (camerasRecyclerView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            FrameLayout progressBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The root cast comes after three lookups, so a wrong root class surfaces only once
            // those children exist.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            // For example, if the first three children exist but setOfCameras does not, the break
            // leaves id at R.id.setOfCameras.
            id = R.id.setOfCameras;
            TitleSubtitleView setOfCameras = (TitleSubtitleView) ViewBindings.findChildViewById(rootView, id);
            if (setOfCameras == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded.
            return new VideoSettingsBinding((CoordinatorLayout) rootView, cameraSettingsConstraint,
                    camerasRecyclerView, progressBar, coordinatorLayout, setOfCameras, toolbar);
        }
        // Turns the failing ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
