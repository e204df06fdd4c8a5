/*
 * Binds the item_bottom_navigation layout, a ConstraintLayout holding a badge image, an icon and a
 * label. inflate creates the tree and calls bind, which finds the three children by id and casts
 * them. If one is absent, bind throws a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gpstrackingstore.trackhawkgps.R;

import androidx.viewbinding.ViewBindings;

public final class ItemBottomNavigationBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView badgeImageView;

    /**
     * Cast to AppCompatImageView in bind, a narrower type than the plain ImageView used for the
     * badge.
     */
    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final TextView textView;

    private ItemBottomNavigationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView badgeImageView, @NonNull AppCompatImageView imageView,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.badgeImageView = badgeImageView;
        this.imageView = imageView;
        this.textView = textView;
    }

    /**
     * The root accessor here is named getRootView rather than getRoot, so callers of this class
     * use that name.
     */
    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static ItemBottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that the parent only supplies layout parameters; the explicit
        // addView below attaches it when requested.
        View root = inflater.inflate(R.layout.item_bottom_navigation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBottomNavigationBinding bind(@NonNull View rootView) {
        // Leaving the block reports the id of the first view that was not found.
        int id;
        // Lookups run as badge, icon, label. Example: without R.id.textView, the first two lookups
        // succeed, the third breaks with id still on R.id.textView, and that name is reported.
        missingId: {
            id = R.id.badgeImageView;
            ImageView badgeImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeImageView == null) {
                break missingId;
            }

            id = R.id.imageView;
            AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new ItemBottomNavigationBinding((ConstraintLayout) rootView, badgeImageView,
                    imageView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
