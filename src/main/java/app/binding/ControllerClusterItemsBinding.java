/*
 * Binds the controller_cluster_items layout. inflate inflates it and calls bind, which finds the
 * clickable background, the dialog container and the units list by id under the root, casts them
 * and builds the holder. The root FrameLayout doubles as containerFrame. A missing child aborts
 * with a NullPointerException naming the first id that failed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.gpstrackingstore.trackhawkgps.R;

import androidx.viewbinding.ViewBindings;

public final class ControllerClusterItemsBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Held as a plain View, so bind performs no cast for it and a view of any type with this id is
     * accepted.
     */
    @NonNull
    public final View clickableBackground;

    @NonNull
    public final LinearLayout dialogContainer;

    /**
     * Same object as the root: bind casts rootView instead of searching for an id.
     */
    @NonNull
    public final FrameLayout containerFrame;

    @NonNull
    public final RecyclerView unitsRecyclerView;

    private ControllerClusterItemsBinding(@NonNull FrameLayout rootView,
            @NonNull View clickableBackground, @NonNull LinearLayout dialogContainer,
            @NonNull FrameLayout containerFrame, @NonNull RecyclerView unitsRecyclerView) {
        this.rootView = rootView;
        this.clickableBackground = clickableBackground;
        this.dialogContainer = dialogContainer;
        this.containerFrame = containerFrame;
        this.unitsRecyclerView = unitsRecyclerView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ControllerClusterItemsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is created detached; if attachToParent is true, parent must be non-null because
        // addView is called on it.
        View root = inflater.inflate(R.layout.controller_cluster_items, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ControllerClusterItemsBinding bind(@NonNull View rootView) {
        // Leaving the block reports the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.clickableBackground;
            View clickableBackground = ViewBindings.findChildViewById(rootView, id);
            if (clickableBackground == null) {
                break missingId;
            }

            id = R.id.dialog_container;
            // The field name differs from the resource id, which is dialog_container.
            LinearLayout dialogContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (dialogContainer == null) {
                break missingId;
            }

            FrameLayout containerFrame = (FrameLayout) rootView;

            id = R.id.unitsRecyclerView;
            RecyclerView unitsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (unitsRecyclerView == null) {
                break missingId;
            }

            return new ControllerClusterItemsBinding((FrameLayout) rootView, clickableBackground,
                    dialogContainer, containerFrame, unitsRecyclerView);
        }
        // Reached only through a break, with id set to the lookup that returned null;
        // getResourceName gives the full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
