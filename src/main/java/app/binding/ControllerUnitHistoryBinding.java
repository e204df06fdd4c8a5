/*
 * Binds the unit history screen: inflate builds controller_unit_history, and bind resolves seven
 * child views below a ConstraintLayout root. bind either returns a binding with all of them
 * non-null or throws a NullPointerException naming the first missing ID. Lookups happen in a fixed
 * order, calendar first and topDivider last, so that order decides which ID is reported when
 * several are absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.PushToUpdateRecyclerView;

public final class ControllerUnitHistoryBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView calendar;

    public final FrameLayout calendarFrame;

    /**
     * Uses the project's PushToUpdateRecyclerView type, so the view under this ID must be that
     * class. Otherwise the typed assignment from findChildViewById in bind fails with
     * ClassCastException.
     */
    public final PushToUpdateRecyclerView eventsRecyclerView;

    /**
     * A FrameLayout, distinct from the two ProgressBar fields that follow, which are ProgressBar
     * widgets under their own IDs.
     */
    public final FrameLayout progressBar;

    public final ProgressBar progressbarBottom;

    public final ProgressBar progressbarTop;

    public final View topDivider;

    private ControllerUnitHistoryBinding(ConstraintLayout rootView, RecyclerView calendar,
                                         FrameLayout calendarFrame, PushToUpdateRecyclerView eventsRecyclerView,
                                         FrameLayout progressBar, ProgressBar progressbarBottom,
                                         ProgressBar progressbarTop, View topDivider) {
        this.rootView = rootView;
        this.calendar = calendar;
        this.calendarFrame = calendarFrame;
        this.eventsRecyclerView = eventsRecyclerView;
        this.progressBar = progressBar;
        this.progressbarBottom = progressbarBottom;
        this.progressbarTop = progressbarTop;
        this.topDivider = topDivider;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null. The root is added only after inflating
     * with attachToRoot false, so bind receives the inflated root rather than the parent.
     */
    public static ControllerUnitHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                       boolean attachToParent) {
        View root = inflater.inflate(R.layout.controller_unit_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ControllerUnitHistoryBinding bind(View rootView) {
        // Tracks the ID being looked up so the error path can report it; for example, if
        // progressbarTop is absent, the chain stops with id equal to R.id.progressbarTop.
        int id;
        missingId: {
            id = R.id.calendar;
            RecyclerView calendar = ViewBindings.findChildViewById(rootView, id);
            if (calendar != null) {
                id = R.id.calendarFrame;
                FrameLayout calendarFrame = ViewBindings.findChildViewById(rootView, id);
                if (calendarFrame != null) {
                    id = R.id.eventsRecyclerView;
                    PushToUpdateRecyclerView eventsRecyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (eventsRecyclerView != null) {
                        id = R.id.progressBar;
                        FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
                        if (progressBar != null) {
                            id = R.id.progressbarBottom;
                            ProgressBar progressbarBottom = ViewBindings.findChildViewById(rootView, id);
                            if (progressbarBottom != null) {
                                id = R.id.progressbarTop;
                                ProgressBar progressbarTop = ViewBindings.findChildViewById(rootView, id);
                                if (progressbarTop != null) {
                                    id = R.id.topDivider;
                                    View topDivider = ViewBindings.findChildViewById(rootView, id);
                                    if (topDivider != null) {
                                        // Reached only when all seven lookups returned non-null.
                                        // The root is cast to ConstraintLayout here, so a
                                        // different root type throws ClassCastException even
                                        // though every child was found.
                                        return new ControllerUnitHistoryBinding((ConstraintLayout) rootView, calendar, calendarFrame, eventsRecyclerView, progressBar, progressbarBottom, progressbarTop, topDivider);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only after a null lookup, since success returns from inside the block.
            break missingId;
        }
        // The full resource name, such as one ending in id/topDivider, makes the exception message
        // readable instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
