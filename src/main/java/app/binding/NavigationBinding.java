/*
 * Binds a HideBottomNavigationConstraintLayout root to the NavigationMenuPanel found under it by
 * ID. Only bind creates instances, from a view tree built elsewhere, and it throws if the panel is
 * missing.
 */
package app.binding;

import android.view.View;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel;
import com.jalberix.bravaro.presentation.support.views.HideBottomNavigationConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class NavigationBinding {

    /**
     * Holds the view passed to bind, cast to its layout class.
     */
    private final HideBottomNavigationConstraintLayout rootView;

    /**
     * Filled from the child with ID navigationViews.
     */
    public final NavigationMenuPanel navigationViews;

    private NavigationBinding(HideBottomNavigationConstraintLayout rootView,
                              NavigationMenuPanel navigationPanel) {
        this.rootView = rootView;
        this.navigationViews = navigationPanel;
    }

    public static NavigationBinding bind(View rootView) {
        // id holds the looked-up view ID, reported if that view is missing
        int id;
        missingId: {
            id = R.id.navigationViews;
            // Searches below rootView only. A view with this ID but of another class throws
            // ClassCastException.
            NavigationMenuPanel navigationPanel = (NavigationMenuPanel) ViewBindings.findChildViewById(rootView, id);
            if (navigationPanel == null) {
                break missingId;
            }

            // The root is cast only after the panel is found, so a missing panel is reported
            // before a wrong root class.
            return new NavigationBinding((HideBottomNavigationConstraintLayout) rootView, navigationPanel);
        }
        // Gives the ID's resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
