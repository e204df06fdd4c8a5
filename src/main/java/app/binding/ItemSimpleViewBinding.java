/*
 * Binds the item_simple_view layout, a ConstraintLayout with a divider, a unit icon and a unit
 * name. inflate builds it detached and passes the root to bind. bind finds the three children by
 * id, casts them and builds the holder, or throws a NullPointerException naming the first id it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

import androidx.viewbinding.ViewBindings;

public final class ItemSimpleViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    /**
     * Bound from R.id.unitIconImageView and cast to IconImageView.
     */
    @NonNull
    public final IconImageView unitIcon;

    /**
     * Bound from R.id.unitNameTextView.
     */
    @NonNull
    public final TextView unitName;

    private ItemSimpleViewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull IconImageView unitIcon, @NonNull TextView unitName) {
        this.rootView = rootView;
        this.divider = divider;
        this.unitIcon = unitIcon;
        this.unitName = unitName;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSimpleViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Created detached; it is attached only through the addView call, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_simple_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSimpleViewBinding bind(@NonNull View rootView) {
        // Leaving the block reports the id of the first view that was not found.
        int id;
        // Example: if the divider exists but unitIconImageView does not, id still holds
        // R.id.unitIconImageView at the break and the name lookup is skipped.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.unitIconImageView;
            IconImageView unitIcon = (IconImageView) ViewBindings.findChildViewById(rootView, id);
            if (unitIcon == null) {
                break missingId;
            }

            id = R.id.unitNameTextView;
            TextView unitName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (unitName == null) {
                break missingId;
            }

            return new ItemSimpleViewBinding((ConstraintLayout) rootView, divider, unitIcon, unitName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
