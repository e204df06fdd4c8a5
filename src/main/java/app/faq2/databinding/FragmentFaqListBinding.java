/*
 * Wraps the inflated fragment_faq_list layout. inflate builds the view and hands it to bind, which
 * looks up the back button and throws at once if it is absent, so a binding always holds both
 * views.
 */
package app.faq2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

/** View binding of fragment_faq_list: the thanks page shown after the user has written to support. */
public final class FragmentFaqListBinding {
    private final LinearLayout rootView;

    public final Button backButton;

    private FragmentFaqListBinding(LinearLayout rootView, Button backButton) {
        this.rootView = rootView;
        this.backButton = backButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentFaqListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so the parent's layout params still apply;
        // attachToParent then adds it.
        View root = inflater.inflate(R.layout.fragment_faq_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFaqListBinding bind(View rootView) {
        int id = R.id.backButton;
        // findChildViewById searches below rootView for the id.
        Button backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            // The message names the missing resource, so a layout that lacks the button is easy to
            // find.
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root view must be a LinearLayout, or this cast throws.
        return new FragmentFaqListBinding((LinearLayout) rootView, backButton);
    }
}
