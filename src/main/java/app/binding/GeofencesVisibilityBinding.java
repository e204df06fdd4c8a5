/*
 * Holds the views of the controller_geofences_visibility layout, which has a minimum and a maximum
 * input, each an EditTextWithSuffix, next to TextInputLayouts found by their own ids. inflate
 * builds the tree and passes its root to bind. bind looks up eleven child ids in a fixed order and
 * either returns the populated binding or throws naming the first missing id. The root has to be a
 * CoordinatorLayout; it backs both getRoot and the public coordinatorLayout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.EditTextWithSuffix;

public final class GeofencesVisibilityBinding {
  private final CoordinatorLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  public final View bottomDivider;

  public final ImageView editDone;

  public final TextInputLayout inputLayoutMax;

  public final TextInputLayout inputLayoutMin;

  /**
   * Found by its own id; bind does not check that it sits inside inputLayoutMax.
   */
  public final EditTextWithSuffix maxVisibilityTextView;

  public final EditTextWithSuffix minVisibilityTextView;

  /**
   * Not found by id but set to the root cast to CoordinatorLayout, so it is identical to
   * getRoot().
   */
  public final CoordinatorLayout coordinatorLayout;

  public final Toolbar toolbar;

  public final View topDivider;

  public final ConstraintLayout visibilityConstraint;

  public final FrameLayout visibilityFrame;

  public final TextView visibilityTextView;

  /**
   * Receives only views that bind has already found; the final fields tie the binding to this one
   * inflated tree.
   */
  private GeofencesVisibilityBinding(CoordinatorLayout rootView,
      View bottomDivider, ImageView editDone,
      TextInputLayout inputLayoutMax, TextInputLayout inputLayoutMin,
      EditTextWithSuffix maxVisibilityTextView,
      EditTextWithSuffix minVisibilityTextView,
      CoordinatorLayout coordinatorLayout, Toolbar toolbar,
      View topDivider, ConstraintLayout visibilityConstraint,
      FrameLayout visibilityFrame, TextView visibilityTextView) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.editDone = editDone;
    this.inputLayoutMax = inputLayoutMax;
    this.inputLayoutMin = inputLayoutMin;
    this.maxVisibilityTextView = maxVisibilityTextView;
    this.minVisibilityTextView = minVisibilityTextView;
    this.coordinatorLayout = coordinatorLayout;
    this.toolbar = toolbar;
    this.topDivider = topDivider;
    this.visibilityConstraint = visibilityConstraint;
    this.visibilityFrame = visibilityFrame;
    this.visibilityTextView = visibilityTextView;
  }

  /**
   * Returns the top-level CoordinatorLayout, which the caller must attach itself when inflate was
   * given attachToParent false.
   */
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static GeofencesVisibilityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root rather than parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.controller_geofences_visibility, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order decides the error: if bottomDivider and toolbar are both missing, the exception names
   * bottomDivider's id because it is checked first.
   */
  public static GeofencesVisibilityBinding bind(View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // Any break skips the return and falls through to the throw, with id naming the lookup that
    // failed.
    missingId: {
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.editDone;
      ImageView editDone = ViewBindings.findChildViewById(rootView, id);
      if (editDone == null) {
        break missingId;
      }

      id = R.id.inputLayoutMax;
      TextInputLayout inputLayoutMax = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutMax == null) {
        break missingId;
      }

      id = R.id.inputLayoutMin;
      TextInputLayout inputLayoutMin = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutMin == null) {
        break missingId;
      }

      id = R.id.maxVisibilityTextView;
      EditTextWithSuffix maxVisibilityTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxVisibilityTextView == null) {
        break missingId;
      }

      id = R.id.minVisibilityTextView;
      EditTextWithSuffix minVisibilityTextView = ViewBindings.findChildViewById(rootView, id);
      if (minVisibilityTextView == null) {
        break missingId;
      }

      // The cast is placed after the six lookups above, so a root of the wrong type raises
      // ClassCastException only once those ids have been found.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.visibilityConstraint;
      ConstraintLayout visibilityConstraint = ViewBindings.findChildViewById(rootView, id);
      if (visibilityConstraint == null) {
        break missingId;
      }

      id = R.id.visibilityFrame;
      FrameLayout visibilityFrame = ViewBindings.findChildViewById(rootView, id);
      if (visibilityFrame == null) {
        break missingId;
      }

      id = R.id.visibilityTextView;
      TextView visibilityTextView = ViewBindings.findChildViewById(rootView, id);
      if (visibilityTextView == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null views; rootView and
      // coordinatorLayout receive the same object.
      return new GeofencesVisibilityBinding((CoordinatorLayout) rootView, bottomDivider, editDone,
          inputLayoutMax, inputLayoutMin, maxVisibilityTextView, minVisibilityTextView,
          coordinatorLayout, toolbar, topDivider, visibilityConstraint, visibilityFrame,
          visibilityTextView);
    }
    // getResourceName converts the failed numeric id into its readable package:type/entry form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it surfaces at the inflate or bind call whenever the layout lacks a required
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
