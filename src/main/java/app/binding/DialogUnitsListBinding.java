/*
 * Binds the dialog_units_list layout. inflate creates the detached tree, and bind resolves the
 * divider, clickable background, dialog container, title and units list beneath the root
 * FrameLayout, which is also exposed as containerFrame. All five lookups must succeed before the
 * private constructor runs; otherwise bind throws a NullPointerException carrying the name of the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.gpstrackingstore.trackhawkgps.R;

import androidx.viewbinding.ViewBindings;

public final class DialogUnitsListBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Plain View fields such as this one need no cast, so a view of any class with the id is
     * accepted.
     */
    @NonNull
    public final View bottomDivider;

    @NonNull
    public final View clickableBackground;

    @NonNull
    public final LinearLayout dialogContainer;

    /**
     * Assigned from the root cast to FrameLayout, not found by id; it is the same view that
     * getRoot returns.
     */
    @NonNull
    public final FrameLayout containerFrame;

    /**
     * Comes from R.id.tv_title.
     */
    @NonNull
    public final TextView title;

    @NonNull
    public final RecyclerView unitsRecyclerView;

    /**
     * The seven arguments map one to one onto the fields; rootView and containerFrame receive the
     * same object.
     */
    private DialogUnitsListBinding(@NonNull FrameLayout rootView, @NonNull View bottomDivider,
            @NonNull View clickableBackground, @NonNull LinearLayout dialogContainer,
            @NonNull FrameLayout containerFrame, @NonNull TextView title,
            @NonNull RecyclerView unitsRecyclerView) {
        this.rootView = rootView;
        this.bottomDivider = bottomDivider;
        this.clickableBackground = clickableBackground;
        this.dialogContainer = dialogContainer;
        this.containerFrame = containerFrame;
        this.title = title;
        this.unitsRecyclerView = unitsRecyclerView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUnitsListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Created detached; addView attaches it only on request, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_units_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUnitsListBinding bind(@NonNull View rootView) {
        // Leaving the block reports the id of the first view that was not found.
        int id;
        // id tracks the lookup in progress. Example: with bottomDivider and clickableBackground
        // present but dialog_container absent, the break leaves id at R.id.dialog_container and
        // the title and list are never looked up.
        missingId: {
            id = R.id.bottomDivider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.id.clickableBackground;
            View clickableBackground = ViewBindings.findChildViewById(rootView, id);
            if (clickableBackground == null) {
                break missingId;
            }

            id = R.id.dialog_container;
            LinearLayout dialogContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (dialogContainer == null) {
                break missingId;
            }

            FrameLayout containerFrame = (FrameLayout) rootView;

            id = R.id.tv_title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.unitsRecyclerView;
            RecyclerView unitsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (unitsRecyclerView == null) {
                break missingId;
            }

            return new DialogUnitsListBinding((FrameLayout) rootView, bottomDivider,
                    clickableBackground, dialogContainer, containerFrame, title, unitsRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
