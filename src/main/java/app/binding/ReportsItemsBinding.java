/*
 * Binds the reports item list screen, exposing its toolbar, search view, recycler view, progress
 * bar and noObjectsTextView. inflate builds the tree and passes it to bind. bind looks up five
 * child ids in order and throws, naming the first id not found. The CoordinatorLayout root is
 * exposed both through getRoot and as contentLayout, which are the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.SearchView;

public final class ReportsItemsBinding {
    private final CoordinatorLayout rootView;

    public final TextView noObjectsTextView;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    public final CoordinatorLayout contentLayout;

    public final SearchView searchView;

    public final Toolbar toolbar;

    private ReportsItemsBinding(
            CoordinatorLayout rootView,
            TextView noObjectsTextView,
            ProgressBar progressBar,
            RecyclerView recyclerView,
            CoordinatorLayout contentLayout,
            SearchView searchView,
            Toolbar toolbar) {
        this.rootView = rootView;
        this.noObjectsTextView = noObjectsTextView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }

    /**
     * attach decides whether the inflated view is added to root, so root must be non-null when
     * attach is true.
     */
    public static ReportsItemsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attach) {
        View view = inflater.inflate(R.layout.controller_reports_items, root, false);
        if (attach) {
            root.addView(view);
        }

        return bind(view);
    }

    public static ReportsItemsBinding bind(View rootView) {
        int id;

        // Lookups run in this order: noObjectsTextView, progressBar, recyclerView, searchView,
        // toolbar. If the first three are found and searchView is not, id holds R.id.searchView
        // when the block is left, and the message names it.
        missingId: {
            id = R.id.noObjectsTextView;
            TextView noObjectsTextView = ViewBindings.findChildViewById(rootView, id);
            if (noObjectsTextView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The content layout is the root itself, so it needs no lookup. The cast throws if the
            // layout root is not a CoordinatorLayout.
            CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

            id = R.id.searchView;
            // SearchView here is the imported app view class, not the platform widget. The view
            // found under this id is cast to that class on assignment and throws
            // ClassCastException if it is another type.
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ReportsItemsBinding((CoordinatorLayout) rootView, noObjectsTextView, progressBar, recyclerView, contentLayout, searchView, toolbar);
        }
        // getResourceName maps the id that failed to its full resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
