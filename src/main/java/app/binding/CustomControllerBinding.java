/*
 * Binds the controller_custom layout, a toolbar above a WebView. inflate creates the view and
 * calls bind, which finds both views by id and returns the binding only if both exist; otherwise
 * it throws with the missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

/** View binding of controller_custom: the web page tab (a toolbar over a web view). */
public final class CustomControllerBinding {
    private final LinearLayout rootView;

    public final Toolbar toolbar;

    public final WebView customWebView;

    private CustomControllerBinding(LinearLayout rootView, Toolbar toolbar, WebView customWebView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.customWebView = customWebView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static CustomControllerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.controller_custom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CustomControllerBinding bind(View rootView) {
        int id;

        missingId: {
            id = R.id.toolbar;
            // No cast is written because findChildViewById is generic: the lookup takes the type
            // of the variable it is assigned to.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The WebView is looked up only after the toolbar was found, so a layout missing both
            // reports the toolbar.
            id = R.id.customWebView;
            WebView customWebView = ViewBindings.findChildViewById(rootView, id);
            if (customWebView == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws.
            return new CustomControllerBinding((LinearLayout) rootView, toolbar, customWebView);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
