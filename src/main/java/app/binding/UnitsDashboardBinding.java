/*
 * Binds the controller_dashboard_units layout: inflate inflates it and calls bind, which finds six
 * child views by id and stores them with the CoordinatorLayout root. Lookups stop at the first
 * absent id and throw, so a returned binding has no null field. Unlike DashboardBinding and
 * ReportsBinding, the root is kept only in the private rootLayout and reached through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.SearchView;

public final class UnitsDashboardBinding {
    private final CoordinatorLayout rootLayout;

    public final TextView counterTextView;

    public final TextView noUnitsTextView;

    public final FrameLayout progressBar;

    public final RecyclerView recyclerView;

    public final Toolbar toolbar;

    /**
     * Typed with the imported SearchView from the app's own views package, not
     * android.widget.SearchView; the import decides which type the cast checks.
     */
    public final SearchView unitsSearchView;

    private UnitsDashboardBinding(CoordinatorLayout rootLayout,
            TextView counterTextView, TextView noUnitsTextView, FrameLayout progressBar, RecyclerView recyclerView,
            Toolbar toolbar, SearchView unitsSearchView) {
        this.rootLayout = rootLayout;
        this.counterTextView = counterTextView;
        this.noUnitsTextView = noUnitsTextView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.unitsSearchView = unitsSearchView;
    }
	
    /**
     * The root is not cast until the return, so its type is checked only when all six children
     * were found.
     */
    public static UnitsDashboardBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.counterTextView;
            TextView counterTextView = ViewBindings.findChildViewById(rootView, id);
            if (counterTextView == null) {
                break missingId;
            }
            id = R.id.noUnitsTextView;
            TextView noUnitsTextView = ViewBindings.findChildViewById(rootView, id);
            if (noUnitsTextView == null) {
                break missingId;
            }
            id = R.id.progressBar;
            FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.unitsSearchView;
            SearchView unitsSearchView = ViewBindings.findChildViewById(rootView, id);
            if (unitsSearchView == null) {
                break missingId;
            }
            // Throws ClassCastException here if the root is a ViewGroup other than
            // CoordinatorLayout.
            return new UnitsDashboardBinding((CoordinatorLayout) rootView, counterTextView, noUnitsTextView,
                    progressBar, recyclerView, toolbar, unitsSearchView);
        }
        // E.g. a layout without noUnitsTextView leaves id at R.id.noUnitsTextView, and the thrown
        // message carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static UnitsDashboardBinding inflate(LayoutInflater inflater, ViewGroup parent,
    	boolean attachToParent) {
        // Inflated without attaching so that addView below runs only when the flag is true; a true
        // flag with a null parent throws.
        View root = inflater.inflate(R.layout.controller_dashboard_units, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public CoordinatorLayout getRoot() {
        return rootLayout;
    }
}
