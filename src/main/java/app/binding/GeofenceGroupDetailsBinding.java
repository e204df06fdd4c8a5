/*
 * Wraps the views of the controller_geofences_group_details layout in one immutable object, so
 * callers reach each child through a typed final field instead of repeated lookups. inflate builds
 * the view tree and passes its root to bind. bind searches for every required child by id in a
 * fixed order, then either builds the binding or throws naming the first id it could not find. The
 * root must be a CoordinatorLayout. It is kept privately for getRoot and is also exposed as the
 * coordinatorLayout field, so both give the same object.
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
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayout;
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView;

public final class GeofenceGroupDetailsBinding {
  /**
   * The inflated or bound root, returned by getRoot and identical to coordinatorLayout.
   */
  private final CoordinatorLayout rootView;

  public final FrameLayout backView;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it always equals
   * getRoot().
   */
  public final CoordinatorLayout coordinatorLayout;

  public final TextView counterTextView;

  public final TitleSubtitleView descriptionTextView;

  public final TitleSubtitleView geoFencesTextView;

  public final LinearLayout geofenceDetailsLinearLayout;

  public final RecyclerView groupsRecycler;

  /**
   * Bound to the view with id guideline5.
   */
  public final Guideline guideline;

  public final ImageView header;

  public final FrameLayout mapContainer;

  public final TitleSubtitleView nameTextView;

  public final TitleSubtitleView notificationTextView;

  public final FrameLayout progressBar;

  public final ImageView saveButton;

  public final ScrollView scroll;

  public final SlidingUpLayout slidingUpLayout;

  public final ConstraintLayout slidingUpPanel;

  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every looked-up view
   * against null before calling this.
   */
  private GeofenceGroupDetailsBinding(CoordinatorLayout rootView,
      FrameLayout backView, CoordinatorLayout coordinatorLayout,
      TextView counterTextView, TitleSubtitleView descriptionTextView,
      TitleSubtitleView geoFencesTextView,
      LinearLayout geofenceDetailsLinearLayout, RecyclerView groupsRecycler,
      Guideline guideline, ImageView header, FrameLayout mapContainer,
      TitleSubtitleView nameTextView, TitleSubtitleView notificationTextView,
      FrameLayout progressBar, ImageView saveButton, ScrollView scroll,
      SlidingUpLayout slidingUpLayout, ConstraintLayout slidingUpPanel,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.backView = backView;
    this.coordinatorLayout = coordinatorLayout;
    this.counterTextView = counterTextView;
    this.descriptionTextView = descriptionTextView;
    this.geoFencesTextView = geoFencesTextView;
    this.geofenceDetailsLinearLayout = geofenceDetailsLinearLayout;
    this.groupsRecycler = groupsRecycler;
    this.guideline = guideline;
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
  }

  /**
   * Returns the top-level view of the bound layout; when inflate was called with attachToParent
   * false, the caller must add this view to a hierarchy itself.
   */
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static GeofenceGroupDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters without being
    // attached. The inflater would return the parent if it attached, so attaching by hand below
    // ensures bind always receives the layout root.
    View root = inflater.inflate(R.layout.controller_geofences_group_details, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in the order written, and the error names the first missing one. For
   * example, if both saveButton and toolbar are absent, the message names saveButton's id because
   * it is looked up earlier.
   */
  public static GeofenceGroupDetailsBinding bind(View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // Every break leaves this block and skips the return, landing on the throw below with id still
    // holding the id that failed.
    missingId: {
      id = R.id.back_view;
      // findChildViewById searches the root's descendants, so an id carried by the root itself
      // does not count as found.
      FrameLayout backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      // The cast comes after the back_view check, so a root of the wrong type raises
      // ClassCastException only once back_view has been found.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
      id = R.id.counterTextView;
      TextView counterTextView = ViewBindings.findChildViewById(rootView, id);
      if (counterTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TitleSubtitleView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.geoFencesTextView;
      TitleSubtitleView geoFencesTextView = ViewBindings.findChildViewById(rootView, id);
      if (geoFencesTextView == null) {
        break missingId;
      }

      id = R.id.geofenceDetailsLinearLayout;
      LinearLayout geofenceDetailsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (geofenceDetailsLinearLayout == null) {
        break missingId;
      }

      id = R.id.groupsRecycler;
      RecyclerView groupsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (groupsRecycler == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TitleSubtitleView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.notificationTextView;
      TitleSubtitleView notificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.saveButton;
      ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.slidingUpLayout;
      SlidingUpLayout slidingUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpLayout == null) {
        break missingId;
      }

      id = R.id.slidingUpPanel;
      ConstraintLayout slidingUpPanel = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpPanel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all 17 lookups returned non-null views; the root is cast again for the
      // rootView field, which is the same object as coordinatorLayout.
      return new GeofenceGroupDetailsBinding((CoordinatorLayout) rootView, backView,
          coordinatorLayout, counterTextView, descriptionTextView, geoFencesTextView,
          geofenceDetailsLinearLayout, groupsRecycler, guideline, header, mapContainer, nameTextView,
          notificationTextView, progressBar, saveButton, scroll, slidingUpLayout, slidingUpPanel,
          toolbar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of inflate or bind need no try block; it is thrown
    // whenever the layout lacks one of the ids this class requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
