/*
 * Binds controller_units, whose root is a FrameLayout containing an EmptyListHint, a FrameLayout
 * named progressBar, a view named scrollDisabler and the units RecyclerView. bind casts the root
 * first, then finds the four children in order. If one is missing, it throws naming the first id
 * it could not find. rootFrame and getRoot() return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.EmptyListHint;

public final class UnitsBinding {
  private final FrameLayout rootView;

  /**
   * Set from the root itself, not from an id lookup.
   */
  public final FrameLayout rootFrame;

  public final EmptyListHint noUnitsHint;

  public final FrameLayout progressBar;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  public final View scrollDisabler;

  public final RecyclerView unitsRecyclerView;

  private UnitsBinding(FrameLayout rootView, FrameLayout rootFrame,
      EmptyListHint noUnitsHint, FrameLayout progressBar,
      View scrollDisabler, RecyclerView unitsRecyclerView) {
    this.rootView = rootView;
    this.rootFrame = rootFrame;
    this.noUnitsHint = noUnitsHint;
    this.progressBar = progressBar;
    this.scrollDisabler = scrollDisabler;
    this.unitsRecyclerView = unitsRecyclerView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static UnitsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, which bind needs for its
    // cast.
    View root = inflater.inflate(R.layout.controller_units, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UnitsBinding bind(View rootView) {
    // The cast comes before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException before any child is searched.
    FrameLayout rootFrame = (FrameLayout) rootView;
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // Each break skips the return and lands on the throw, with id naming the failed lookup.
    missingId: {
      id = R.id.noUnitsHint;
      EmptyListHint noUnitsHint = ViewBindings.findChildViewById(rootView, id);
      if (noUnitsHint == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollDisabler;
      View scrollDisabler = ViewBindings.findChildViewById(rootView, id);
      if (scrollDisabler == null) {
        break missingId;
      }

      id = R.id.unitsRecyclerView;
      RecyclerView unitsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (unitsRecyclerView == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root is cast again for rootView, the same
      // object as rootFrame.
      return new UnitsBinding((FrameLayout) rootView, rootFrame, noUnitsHint, progressBar,
          scrollDisabler, unitsRecyclerView);
    }
    // Turns the failed numeric id into its readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
