/*
 * Binds the views of R.layout.controller_map: a CoordinatorLayout root holding a search view, a
 * map container, a cluster list and a units list with its RecyclerView. inflate creates the tree
 * and passes its root to bind. bind looks up five children by ID, casts the root itself for
 * coordinatorLayout, and builds the binding only when every lookup succeeds. Otherwise it throws
 * with the name of the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.SearchView;
import androidx.viewbinding.ViewBindings;

public final class MapControllerBinding {

    /**
     * Returned by getRoot; it is the same object as coordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    public final FrameLayout clusterList;

    public final FrameLayout mapContainer;

    /**
     * Not found by ID: this is the root cast to CoordinatorLayout.
     */
    public final CoordinatorLayout coordinatorLayout;

    public final SearchView searchView;

    public final FrameLayout unitsListContainer;

    public final RecyclerView unitsRecyclerView;

    private MapControllerBinding(CoordinatorLayout rootView,
                                 FrameLayout clusterList,
                                 FrameLayout mapContainer,
                                 CoordinatorLayout coordinatorLayout,
                                 SearchView searchView,
                                 FrameLayout unitsListContainer,
                                 RecyclerView unitsRecyclerView) {
        this.rootView = rootView;
        this.clusterList = clusterList;
        this.mapContainer = mapContainer;
        this.coordinatorLayout = coordinatorLayout;
        this.searchView = searchView;
        this.unitsListContainer = unitsListContainer;
        this.unitsRecyclerView = unitsRecyclerView;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null whenever attachToParent is true, because addView is called on it.
     */
    public static MapControllerBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the result is the new root, not parent; attaching happens
        // below if requested.
        View root = inflater.inflate(R.layout.controller_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MapControllerBinding bind(View rootView) {
        // id holds the last looked-up view ID, reported if that view is missing
        int id;
        // A failed check breaks to the code after this block with id naming the missing view, for
        // example R.id.searchView if the first two children exist but the search view does not.
        missingId: {
            id = R.id.clusterList;
            FrameLayout clusterList = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (clusterList == null) {
                break missingId;
            }

            id = R.id.mapContainer;
            FrameLayout mapContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (mapContainer == null) {
                break missingId;
            }

            // The root is cast in the middle of the lookups. A root of another class therefore
            // throws ClassCastException only after clusterList and mapContainer have been found.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.searchView;
            SearchView searchView = (SearchView) ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.unitsListContainer;
            FrameLayout unitsListContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (unitsListContainer == null) {
                break missingId;
            }

            id = R.id.unitsRecyclerView;
            RecyclerView unitsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (unitsRecyclerView == null) {
                break missingId;
            }

            // Reached only when all five lookups returned views.
            return new MapControllerBinding((CoordinatorLayout) rootView, clusterList, mapContainer,
                    coordinatorLayout, searchView, unitsListContainer, unitsRecyclerView);
        }
        // Builds the message from the full resource name of the ID that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
