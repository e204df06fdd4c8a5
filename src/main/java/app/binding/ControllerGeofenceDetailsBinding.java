/*
 * Wraps the geofence details screen's inflated view tree in one object whose final fields give
 * typed, non-null access to twenty-one views, one of which is the root itself. Callers either call
 * inflate, which builds the tree from the layout resource and then hands it to bind, or call bind
 * directly on a tree they already hold. bind looks the views up by ID in a fixed order. It either
 * returns a fully populated instance or throws, so no half-built binding ever escapes. Instances
 * hold no other state, and the private constructor sets every field once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.geofences.geofencedetails.CircleGeoFence;
import com.jalberix.bravaro.presentation.geofences.geofencedetails.ColorSelectorView;
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayout;
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView;

public final class ControllerGeofenceDetailsBinding {
    /**
     * The layout's root, kept private and exposed through getRoot. bind casts it to
     * CoordinatorLayout without a check, so any other root type fails there with a
     * ClassCastException.
     */
    private final CoordinatorLayout rootView;

    /**
     * Every public field below is assigned only by bind after a non-null lookup, so callers can
     * use them without null checks for the life of the binding.
     */
    public final FrameLayout backView;

    public final CircleGeoFence circleGeofence;

    public final ColorSelectorView colorSelector;

    /**
     * Not a separate child: bind assigns it the root view itself, so it is the same object as
     * rootView and the value returned by getRoot().
     */
    public final CoordinatorLayout coordinator;

    public final TextView counterTextView;

    public final TitleSubtitleView descriptionTextView;

    public final LinearLayout geofenceDetailsLinearLayout;

    public final TitleSubtitleView groupTextView;

    public final RecyclerView groupsRecycler;

    /**
     * Found by ID like the others, so a Guideline with this ID must be present in the layout even
     * though it only positions other views.
     */
    public final Guideline guideline5;

    public final ImageView header;

    public final FrameLayout mapContainer;

    public final TitleSubtitleView nameTextView;

    public final TitleSubtitleView notificationTextView;

    /**
     * Declared as a FrameLayout rather than a ProgressBar, so only FrameLayout and View methods
     * are available on it.
     */
    public final FrameLayout progressBar;

    public final ImageView saveButton;

    public final ScrollView scroll;

    public final SlidingUpLayout slidingUpLayout;

    public final ConstraintLayout slidingUpPanel;

    public final Toolbar toolbar;

    public final TitleSubtitleView visibilityTextView;

    /**
     * Private so that bind is the only way to build an instance, which is what keeps every field
     * non-null. Arguments arrive in the same order as the fields are declared.
     */
    private ControllerGeofenceDetailsBinding(CoordinatorLayout rootView, FrameLayout backView,
                                             CircleGeoFence circleGeofence, ColorSelectorView colorSelector,
                                             CoordinatorLayout coordinator, TextView counterTextView,
                                             TitleSubtitleView descriptionTextView,
                                             LinearLayout geofenceDetailsLinearLayout,
                                             TitleSubtitleView groupTextView, RecyclerView groupsRecycler,
                                             Guideline guideline5, ImageView header, FrameLayout mapContainer,
                                             TitleSubtitleView nameTextView,
                                             TitleSubtitleView notificationTextView, FrameLayout progressBar,
                                             ImageView saveButton, ScrollView scroll,
                                             SlidingUpLayout slidingUpLayout, ConstraintLayout slidingUpPanel,
                                             Toolbar toolbar, TitleSubtitleView visibilityTextView) {
        this.rootView = rootView;
        this.backView = backView;
        this.circleGeofence = circleGeofence;
        this.colorSelector = colorSelector;
        this.coordinator = coordinator;
        this.counterTextView = counterTextView;
        this.descriptionTextView = descriptionTextView;
        this.geofenceDetailsLinearLayout = geofenceDetailsLinearLayout;
        this.groupTextView = groupTextView;
        this.groupsRecycler = groupsRecycler;
        this.guideline5 = guideline5;
        this.header = header;
        this.mapContainer = mapContainer;
        this.nameTextView = nameTextView;
        this.notificationTextView = notificationTextView;
        this.progressBar = progressBar;
        this.saveButton = saveButton;
        this.scroll = scroll;
        this.slidingUpLayout = slidingUpLayout;
        this.slidingUpPanel = slidingUpPanel;
        this.toolbar = toolbar;
        this.visibilityTextView = visibilityTextView;
    }

    /**
     * Returns the CoordinatorLayout root, the view a host attaches to its window or parent. It is
     * the same object as coordinator.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Builds the layout from controller_geofence_details and binds it. When attachToParent is
     * true, parent must be non-null because the root is added to it directly.
     */
    public static ControllerGeofenceDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                           boolean attachToParent) {
        // Inflating with attachToRoot false still lets the inflater use parent to create the
        // root's layout params. It also makes inflate return the layout root itself instead of the
        // parent, which is what bind needs to cast and search.
        View root = inflater.inflate(R.layout.controller_geofence_details, parent, false);
        if (attachToParent) {
            // Added only after inflation, so the same root object goes on to bind whether or not
            // it is attached.
            parent.addView(root);
        }
        // If a view is missing, bind throws here, after the root may already have been added to
        // parent.
        return bind(root);
    }

    /**
     * Resolves each required view below rootView by ID. It returns a binding only when all of them
     * are present, and otherwise throws a NullPointerException that names the first ID not found.
     */
    public static ControllerGeofenceDetailsBinding bind(View rootView) {
        // Holds the ID of the lookup currently being attempted, so after any failure it names the
        // view that was missing.
        int id;
        // Labeled block: each lookup nests inside the success branch of the one before, so a null
        // at any depth skips to the end of the block and on to the error.
        missingId: {
            // Lookups run in this fixed order. If both back_view and toolbar were absent, only
            // back_view would be reported, because the chain stops at the first null.
            id = R.id.back_view;
            // ViewBindings.findChildViewById searches the children of rootView and returns null
            // when the ID is absent or rootView is not a ViewGroup. That is why every result is
            // checked before going deeper.
            FrameLayout backView = ViewBindings.findChildViewById(rootView, id);
            if (backView != null) {
                id = R.id.circleGeofence;
                CircleGeoFence circleGeofence = ViewBindings.findChildViewById(rootView, id);
                if (circleGeofence != null) {
                    id = R.id.colorSelector;
                    ColorSelectorView colorSelector = ViewBindings.findChildViewById(rootView, id);
                    if (colorSelector != null) {
                        // findChildViewById looks only below the root, so it cannot find the root;
                        // the coordinator field is taken by casting rootView directly. This throws
                        // ClassCastException if the root is not a CoordinatorLayout.
                        CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
                        id = R.id.counterTextView;
                        TextView counterTextView = ViewBindings.findChildViewById(rootView, id);
                        if (counterTextView != null) {
                            id = R.id.descriptionTextView;
                            TitleSubtitleView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
                            if (descriptionTextView != null) {
                                id = R.id.geofenceDetailsLinearLayout;
                                LinearLayout geofenceDetailsLinearLayout = ViewBindings.findChildViewById(rootView, id);
                                if (geofenceDetailsLinearLayout != null) {
                                    id = R.id.groupTextView;
                                    TitleSubtitleView groupTextView = ViewBindings.findChildViewById(rootView, id);
                                    if (groupTextView != null) {
                                        id = R.id.groupsRecycler;
                                        RecyclerView groupsRecycler = ViewBindings.findChildViewById(rootView, id);
                                        if (groupsRecycler != null) {
                                            id = R.id.guideline5;
                                            Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
                                            if (guideline5 != null) {
                                                id = R.id.header;
                                                ImageView header = ViewBindings.findChildViewById(rootView, id);
                                                if (header != null) {
                                                    id = R.id.mapContainer;
                                                    FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
                                                    if (mapContainer != null) {
                                                        id = R.id.nameTextView;
                                                        TitleSubtitleView nameTextView = ViewBindings.findChildViewById(rootView, id);
                                                        if (nameTextView != null) {
                                                            id = R.id.notificationTextView;
                                                            TitleSubtitleView notificationTextView = ViewBindings.findChildViewById(rootView, id);
                                                            if (notificationTextView != null) {
                                                                id = R.id.progressBar;
                                                                FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
                                                                if (progressBar != null) {
                                                                    id = R.id.saveButton;
                                                                    ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
                                                                    if (saveButton != null) {
                                                                        id = R.id.scroll;
                                                                        ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
                                                                        if (scroll != null) {
                                                                            id = R.id.slidingUpLayout;
                                                                            SlidingUpLayout slidingUpLayout = ViewBindings.findChildViewById(rootView, id);
                                                                            if (slidingUpLayout != null) {
                                                                                id = R.id.slidingUpPanel;
                                                                                ConstraintLayout slidingUpPanel = ViewBindings.findChildViewById(rootView, id);
                                                                                if (slidingUpPanel != null) {
                                                                                    id = R.id.toolbar;
                                                                                    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (toolbar != null) {
                                                                                        id = R.id.visibilityTextView;
                                                                                        TitleSubtitleView visibilityTextView = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (visibilityTextView != null) {
                                                                                            // Reached only when all twenty lookups succeeded.
                                                                                            // rootView is cast again for the root field, so
                                                                                            // coordinator and the root are the same object.
                                                                                            return new ControllerGeofenceDetailsBinding((CoordinatorLayout) rootView, backView, circleGeofence, colorSelector, coordinator, counterTextView, descriptionTextView, geofenceDetailsLinearLayout, groupTextView, groupsRecycler, guideline5, header, mapContainer, nameTextView, notificationTextView, progressBar, saveButton, scroll, slidingUpLayout, slidingUpPanel, toolbar, visibilityTextView);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null, since the success path returns from
            // inside the block.
            break missingId;
        }
        // Turns the failing ID into its full resource name for the message; for example, a missing
        // colorSelector gives a name ending in id/colorSelector. The local variable may share the
        // label's name because Java keeps labels and variables in separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals a layout that does not match this binding. It is an unchecked exception, so
        // callers are not forced to handle it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
