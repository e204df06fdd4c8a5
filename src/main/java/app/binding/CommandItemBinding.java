/*
 * Binds the command_item layout, one row of the command list. inflate creates the row and passes
 * its root to bind, which looks up the command name text, the not-supported text and icon, and the
 * arrow. bind returns a binding only when all four views are found; otherwise it throws, naming
 * the first id that was missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gpstrackingstore.trackhawkgps.R;

import androidx.viewbinding.ViewBindings;

/** A command of the list: its name, the units it is not available for (hidden until there are some) and the arrow to its form. */
public final class CommandItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView commandTextView;

    @NonNull
    public final TextView notSupportedForTextView;

    @NonNull
    public final ImageView notSupportedImageView;

    @NonNull
    public final ImageView arrowImageView;

    /**
     * The constructor is reachable only from bind, once every lookup has succeeded, so none of the
     * four views can be null in a binding.
     */
    private CommandItemBinding(@NonNull LinearLayout rootView, @NonNull TextView commandTextView, @NonNull TextView notSupportedForTextView, @NonNull ImageView notSupportedImageView, @NonNull ImageView arrowImageView) {
        this.rootView = rootView;
        this.commandTextView = commandTextView;
        this.notSupportedForTextView = notSupportedForTextView;
        this.notSupportedImageView = notSupportedImageView;
        this.arrowImageView = arrowImageView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommandItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and then added by hand when attachToParent is true; that
        // path needs a non-null parent.
        View root = inflater.inflate(R.layout.command_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommandItemBinding bind(@NonNull View rootView) {
        // Leaving the block reports the id of the first view that was not found.
        int id;
        // The lookup order fixes which id is reported: commandTextView first and arrowImageView
        // last.
        missingId: {
            id = R.id.commandTextView;
            TextView commandTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (commandTextView == null) {
                break missingId;
            }

            id = R.id.notSupportedForTextView;
            TextView notSupportedForTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (notSupportedForTextView == null) {
                break missingId;
            }

            id = R.id.notSupportedImageView;
            ImageView notSupportedImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (notSupportedImageView == null) {
                break missingId;
            }

            id = R.id.arrowImageView;
            ImageView arrowImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (arrowImageView == null) {
                break missingId;
            }

            // The root view must be a LinearLayout for this cast to succeed.
            return new CommandItemBinding((LinearLayout) rootView, commandTextView, notSupportedForTextView, notSupportedImageView, arrowImageView);
        }
        // getResourceName turns the int id into its full resource name, so the message shows the
        // id as named in the layout rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
