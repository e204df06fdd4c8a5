/*
 * Binds the reports template list screen, exposing its toolbar, templatesSearchView, recycler view
 * and noTemplatesTextView. inflate builds the tree and passes it to bind. bind checks four child
 * ids in order and throws on the first one absent. The CoordinatorLayout root is also exposed as
 * contentLayout, so both refer to one view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.SearchView;

public final class ReportsTemplatesBinding {
    private final CoordinatorLayout rootView;

    public final TextView noTemplatesTextView;

    public final RecyclerView recyclerView;

    public final CoordinatorLayout contentLayout;

    public final SearchView templatesSearchView;

    public final Toolbar toolbar;

    private ReportsTemplatesBinding(
            CoordinatorLayout rootView,
            TextView noTemplatesTextView,
            RecyclerView recyclerView,
            CoordinatorLayout contentLayout,
            SearchView templatesSearchView,
            Toolbar toolbar) {
        this.rootView = rootView;
        this.noTemplatesTextView = noTemplatesTextView;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.templatesSearchView = templatesSearchView;
        this.toolbar = toolbar;
    }

    /**
     * The view is inflated unattached and added to root only when attach is true, so root may be
     * null only when attach is false.
     */
    public static ReportsTemplatesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attach) {
        View view = inflater.inflate(R.layout.controller_reports_templates, root, false);
        if (attach) {
            root.addView(view);
        }

        return bind(view);
    }

    public static ReportsTemplatesBinding bind(View rootView) {
        int id;

        // The id is set before each lookup, so a break leaves it at the first missing view. For
        // example, if noTemplatesTextView and recyclerView are found but templatesSearchView is
        // not, the exception names templatesSearchView and the toolbar lookup never runs.
        missingId: {
            id = R.id.noTemplatesTextView;
            TextView noTemplatesTextView = ViewBindings.findChildViewById(rootView, id);
            if (noTemplatesTextView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Taken straight from the root, so this view can't be reported missing. The cast
            // throws if the layout root is not a CoordinatorLayout.
            CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

            id = R.id.templatesSearchView;
            SearchView templatesSearchView = ViewBindings.findChildViewById(rootView, id);
            if (templatesSearchView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ReportsTemplatesBinding((CoordinatorLayout) rootView, noTemplatesTextView, recyclerView, contentLayout, templatesSearchView, toolbar);
        }
        // getResourceName converts the numeric id into its full resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
