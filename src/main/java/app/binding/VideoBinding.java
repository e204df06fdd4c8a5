/*
 * Binds controller_video, a CoordinatorLayout root holding a container FrameLayout, an empty-state
 * TextView, a progressBar FrameLayout, a SearchView and a units RecyclerView. inflate builds the
 * tree and passes its root to bind, which finds five children in order and throws naming the first
 * missing id. rootFrame holds the child with id contentContainer, not the root. coordinatorLayout
 * and getRoot() both return the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.SearchView;

public final class VideoBinding {
  private final CoordinatorLayout rootView;

  /**
   * Found by id contentContainer as a child of the root, so it is a different view from getRoot().
   */
  public final FrameLayout rootFrame;

  /**
   * Set to the root cast to CoordinatorLayout, never looked up by id.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final TextView noUnitsTextView;

  public final FrameLayout progressBar;

  /**
   * The project's own SearchView from the support views package, as the import shows, not the
   * framework widget.
   */
  public final SearchView searchView;

  public final RecyclerView unitsRecyclerView;

  private VideoBinding(CoordinatorLayout rootView, FrameLayout rootFrame,
      CoordinatorLayout coordinatorLayout, TextView noUnitsTextView,
      FrameLayout progressBar, SearchView searchView,
      RecyclerView unitsRecyclerView) {
    this.rootView = rootView;
    this.rootFrame = rootFrame;
    this.coordinatorLayout = coordinatorLayout;
    this.noUnitsTextView = noUnitsTextView;
    this.progressBar = progressBar;
    this.searchView = searchView;
    this.unitsRecyclerView = unitsRecyclerView;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static VideoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root rather than parent, which bind
    // relies on.
    View root = inflater.inflate(R.layout.controller_video, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order decides the error: if both contentContainer and searchView are missing, the message
   * names contentContainer because it is checked first.
   */
  public static VideoBinding bind(View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.contentContainer;
      FrameLayout rootFrame = ViewBindings.findChildViewById(rootView, id);
      if (rootFrame == null) {
        break missingId;
      }

      // The cast runs only after contentContainer has been found, so a root of the wrong type
      // raises ClassCastException at that point.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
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

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.unitsRecyclerView;
      RecyclerView unitsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (unitsRecyclerView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; rootView and coordinatorLayout receive the
      // same object.
      return new VideoBinding((CoordinatorLayout) rootView, rootFrame, coordinatorLayout,
          noUnitsTextView, progressBar, searchView, unitsRecyclerView);
    }
    // getResourceName gives the package:type/entry name of the id held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
