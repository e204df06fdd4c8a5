/*
 * Wraps the geofences content layout, a CoordinatorLayout, in an object whose final fields hold
 * its child views, so callers reach them without repeated lookups. inflate builds the tree from
 * R.layout.controller_geofences_content, optionally adds it to the parent, and hands it to bind.
 * bind finds each required child by id in a fixed order. It either returns a fully populated
 * binding or throws a NullPointerException naming the first id it could not find. The constructor
 * is private, so bind is the only way to get an instance, and every view field of an instance is
 * non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.tabs.TabLayout;
import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.SearchView;
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayout;
import com.jalberix.bravaro.presentation.support.views.SwipeViewPager;

import androidx.viewbinding.ViewBindings;

public final class GeofencesContentBinding {
  /**
   * The view that bind received, exposed through getRoot; contentRoot refers to the same object.
   */
  private final CoordinatorLayout rootView;

  public final ConstraintLayout areaContainer;

  public final TextView areaTextView;

  public final FrameLayout backView;

  public final ImageButton createGeofenceButton;

  /**
   * bind fills this from R.id.guideline5, so the field name and the layout id differ.
   */
  public final Guideline guideline;

  public final ImageView handle;

  public final ImageView imageView3;

  public final ImageView imageView4;

  public final CoordinatorLayout contentRoot;

  public final FrameLayout mapContainer;

  public final TextView noGeofencesFoundTextView;

  public final TextView perimeterTextView;

  public final FrameLayout progressBar;

  public final SearchView searchView;

  public final SlidingUpLayout slidingUpLayout;

  public final ConstraintLayout slidingUpPanel;

  public final TabLayout tabLayout;

  public final SwipeViewPager viewPager;

  /**
   * Only bind calls this. It stores each argument as given with no null checks of its own, so the
   * non-null guarantee rests on bind.
   */
  private GeofencesContentBinding(CoordinatorLayout rootView, ConstraintLayout areaContainer,
      TextView areaTextView, FrameLayout backView, ImageButton createGeofenceButton,
      Guideline guideline, ImageView handle, ImageView imageView3, ImageView imageView4,
      CoordinatorLayout contentRoot, FrameLayout mapContainer, TextView noGeofencesFoundTextView,
      TextView perimeterTextView, FrameLayout progressBar, SearchView searchView,
      SlidingUpLayout slidingUpLayout, ConstraintLayout slidingUpPanel, TabLayout tabLayout,
      SwipeViewPager viewPager) {
    this.rootView = rootView;
    this.areaContainer = areaContainer;
    this.areaTextView = areaTextView;
    this.backView = backView;
    this.createGeofenceButton = createGeofenceButton;
    this.guideline = guideline;
    this.handle = handle;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.contentRoot = contentRoot;
    this.mapContainer = mapContainer;
    this.noGeofencesFoundTextView = noGeofencesFoundTextView;
    this.perimeterTextView = perimeterTextView;
    this.progressBar = progressBar;
    this.searchView = searchView;
    this.slidingUpLayout = slidingUpLayout;
    this.slidingUpPanel = slidingUpPanel;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false and then adds the root by hand. The parent still supplies
   * layout params, and the binding is always built on the layout's own root, not on the parent.
   * parent must be non-null when attachToParent is true, or addView throws.
   */
  public static GeofencesContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_geofences_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout, or the cast throws a ClassCastException that the labeled
   * block does not catch.
   */
  public static GeofencesContentBinding bind(View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this block to the throw below; reaching the return means
    // all lookups succeeded. Lookups run in written order, so if areaContainer and viewPager are
    // both absent, the error names areaContainer.
    missingId: {
      id = R.id.areaContainer;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when none has the id.
      ConstraintLayout areaContainer = ViewBindings.findChildViewById(rootView, id);
      if (areaContainer == null) {
        break missingId;
      }

      id = R.id.areaTextView;
      TextView areaTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTextView == null) {
        break missingId;
      }

      id = R.id.back_view;
      FrameLayout backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.createGeofenceButton;
      ImageButton createGeofenceButton = ViewBindings.findChildViewById(rootView, id);
      if (createGeofenceButton == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.handle;
      ImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      // The root is bound by a cast rather than a lookup, because a child search never matches the
      // root. The cast runs only if the eight lookups above succeeded.
      CoordinatorLayout contentRoot = (CoordinatorLayout) rootView;

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.noGeofencesFoundTextView;
      TextView noGeofencesFoundTextView = ViewBindings.findChildViewById(rootView, id);
      if (noGeofencesFoundTextView == null) {
        break missingId;
      }

      id = R.id.perimeterTextView;
      TextView perimeterTextView = ViewBindings.findChildViewById(rootView, id);
      if (perimeterTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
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

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      SwipeViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new GeofencesContentBinding((CoordinatorLayout) rootView, areaContainer, areaTextView,
          backView, createGeofenceButton, guideline, handle, imageView3, imageView4, contentRoot,
          mapContainer, noGeofencesFoundTextView, perimeterTextView, progressBar, searchView,
          slidingUpLayout, slidingUpPanel, tabLayout, viewPager);
    }
    // Turns the numeric id into its full resource name for the message, using the root's
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
